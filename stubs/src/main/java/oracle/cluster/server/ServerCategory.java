/* Stand-in for the clusterware API's server category of a pool (pool.NAME.category of the cluster description). */
package oracle.cluster.server;

import oracle.cluster.common.NodeRole;

public class ServerCategory {

    private final NodeRole m_role;

    ServerCategory(NodeRole role) {
        m_role = role;
    }

    public NodeRole activeCSSRole() {
        return m_role;
    }
}
