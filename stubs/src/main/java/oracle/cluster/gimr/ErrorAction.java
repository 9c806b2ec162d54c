/* Stand-in for the clusterware API's management-repository error: an error number and the action it calls for. */
package oracle.cluster.gimr;

public class ErrorAction {

    private final int m_error;
    private final String m_action;

    ErrorAction(int error, String action) {
        m_error = error;
        m_action = action;
    }

    public int getError() {
        return m_error;
    }

    public String getAction() {
        return m_action;
    }
}
