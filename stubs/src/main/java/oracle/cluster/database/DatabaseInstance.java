/* Stand-in for the clusterware API's database instance of the cluster model. */
package oracle.cluster.database;

import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.server.Node;
import oracle.cluster.standin.ClusterModel;

public class DatabaseInstance {

    private final ClusterModel m_model;
    private final String m_db;
    private final String m_name;

    public DatabaseInstance(ClusterModel model, String db, String name) {
        m_model = model;
        m_db = db;
        m_name = name;
    }

    public String getUserAssignedName() {
        return m_name;
    }

    public Node node() throws InstanceException {
        String n = m_model.check(InstanceException::new).instNode(m_db, m_name);
        if (n == null) {
            throw new InstanceException("instance " + m_name + " of database " + m_db + " has no node", false);
        }
        return new Node(n);
    }

    public boolean isRunning(Node node) throws SoftwareModuleException {
        ClusterModel m = m_model.check(SoftwareModuleException::new);
        return m.instState(m_db, m_name) != null && node.toString().equals(m.instNode(m_db, m_name));
    }

    public Database database() {
        return new Database(m_model, m_db);
    }
}
