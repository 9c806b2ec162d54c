/* Stand-in for the clusterware API's cluster: its name and server pools, from the cluster model. */
package oracle.cluster.common;

import java.util.ArrayList;
import java.util.List;

import oracle.cluster.server.ServerPool;
import oracle.cluster.standin.ClusterModel;
import oracle.cluster.util.NotExistsException;

public class Cluster {

    private final ClusterModel m_model;

    Cluster(ClusterModel model) {
        m_model = model;
    }

    public String getName() throws ClusterException {
        return m_model.check(ClusterException::new).name();
    }

    public List<ServerPool> fetchServerPools() throws ClusterException, NotExistsException {
        List<ServerPool> l = new ArrayList<ServerPool>();
        for (String p : m_model.check(ClusterException::new).pools()) {
            l.add(new ServerPool(m_model, p));
        }
        return l;
    }
}
