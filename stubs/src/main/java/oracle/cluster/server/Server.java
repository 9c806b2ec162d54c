/* Stand-in for the clusterware API's server: a node of the cluster model seen as a member of a pool. */
package oracle.cluster.server;

public class Server {

    public enum ServerState {
        ONLINE, OFFLINE
    }

    private final String m_name;

    Server(String name) {
        m_name = name;
    }

    public String getUserAssignedName() {
        return m_name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Server && ((Server) o).m_name.equals(m_name);
    }

    @Override
    public int hashCode() {
        return m_name.hashCode();
    }
}
