/* Stand-in for the clusterware API's snapshot: pools and databases of the cluster model as they were when it was taken. */
package oracle.cluster.snapshot;

import java.util.ArrayList;
import java.util.List;

import oracle.cluster.database.Database;
import oracle.cluster.server.ServerPool;
import oracle.cluster.standin.ClusterModel;
import oracle.cluster.util.NotExistsException;

public class Snapshot {

    private final ClusterModel m_model;

    Snapshot(ClusterModel frozen) {
        m_model = frozen;
    }

    public List<ServerPool> serverPools() {
        List<ServerPool> l = new ArrayList<ServerPool>();
        for (String p : m_model.pools()) {
            l.add(new ServerPool(m_model, p));
        }
        return l;
    }

    public Database database(String name) throws NotExistsException {
        if (!m_model.databases().contains(name)) {
            throw new NotExistsException("database " + name + " does not exist", false);
        }
        return new Database(m_model, name);
    }

    public List<Database> databases() {
        List<Database> l = new ArrayList<Database>();
        for (String d : m_model.databases()) {
            l.add(new Database(m_model, d));
        }
        return l;
    }
}
