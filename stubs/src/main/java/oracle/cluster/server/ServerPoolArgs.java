/* Stand-in for the clusterware API's server pool arguments: the sizes and importance a modify sets. */
package oracle.cluster.server;

public class ServerPoolArgs {

    Integer m_min;
    Integer m_max;
    Integer m_importance;

    public ServerPoolArgs() {
    }

    public void setMinSize(int min) {
        m_min = min;
    }

    public void setMaxSize(int max) {
        m_max = max;
    }

    public void setImportance(int importance) {
        m_importance = importance;
    }
}
