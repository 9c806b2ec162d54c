/* Stand-in for the clusterware API's CRS resource of a database: its state from the cluster model's instances. */
package oracle.cluster.crs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.cluster.server.Node;
import oracle.cluster.standin.ClusterModel;
import oracle.cluster.util.NotExistsException;

public class CRSResource {

    public enum ResourceStatus {
        ONLINE_ONLINE, OFFLINE_OFFLINE
    }

    private final ClusterModel m_model;
    private final String m_db;

    public CRSResource(ClusterModel model, String db) {
        m_model = model;
        m_db = db;
    }

    /** Per node running an instance, that instance's state detail (e.g. "Open"). */
    public Map<String, String> getStateDetails() throws CRSException, NotExistsException {
        ClusterModel m = model();
        Map<String, String> details = new HashMap<String, String>();
        for (String i : m.instances(m_db)) {
            if (m.instState(m_db, i) != null) {
                details.put(m.instNode(m_db, i), m.instState(m_db, i));
            }
        }
        return details;
    }

    public List<Node> fetchRunningNodes() throws CRSException, NotExistsException {
        List<Node> nodes = new ArrayList<Node>();
        for (String n : getStateDetails().keySet()) {
            nodes.add(new Node(n));
        }
        return nodes;
    }

    /** Online while any instance runs. */
    public ResourceStatus getStatus() throws CRSException {
        ClusterModel m = m_model.check(CRSException::new);
        for (String i : m.instances(m_db)) {
            if (m.instState(m_db, i) != null) {
                return ResourceStatus.ONLINE_ONLINE;
            }
        }
        return ResourceStatus.OFFLINE_OFFLINE;
    }

    private ClusterModel model() throws CRSException, NotExistsException {
        ClusterModel m = m_model.check(CRSException::new);
        if (!m.hasDb(m_db)) {
            throw new NotExistsException("resource of database " + m_db + " does not exist", false);
        }
        return m;
    }
}
