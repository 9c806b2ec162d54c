/* Stand-in for the clusterware API's node of the cluster model; equal by name. */
package oracle.cluster.server;

import oracle.ops.mgmt.nodeapps.NodeException;

public class Node {

    private final String m_name;

    public Node(String name) {
        m_name = name;
    }

    public String getName() throws NodeException {
        return m_name;
    }

    public Server server() throws NodeException {
        return new Server(m_name);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Node && ((Node) o).m_name.equals(m_name);
    }

    @Override
    public int hashCode() {
        return m_name.hashCode();
    }

    @Override
    public String toString() {
        return m_name;
    }
}
