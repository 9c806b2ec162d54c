/* Stand-in for the clusterware API's server factory: pools and nodes of the cluster model, and local (unregistered) pools. */
package oracle.cluster.server;

import oracle.cluster.standin.ClusterModel;
import oracle.cluster.util.NotExistsException;
import oracle.ops.mgmt.nodeapps.NodeException;

public class ServerFactory {

    private ServerFactory() {
    }

    public static ServerFactory getInstance() throws ServerException {
        ClusterModel.installed(ServerException::new);
        return new ServerFactory();
    }

    public ServerPool getServerPool(String name) throws ServerGroupException, NotExistsException {
        ClusterModel m = ClusterModel.live(ServerGroupException::new);
        if (!m.pools().contains(name)) {
            throw new NotExistsException("server pool " + name + " does not exist", false);
        }
        return new ServerPool(m, name);
    }

    public Node getNode(String name) throws NodeException {
        ClusterModel m = ClusterModel.live((msg, crs) -> new NodeException(msg));
        if (!m.nodes().contains(name)) {
            throw new NodeException("node " + name + " does not exist");
        }
        return new Node(name);
    }

    /** A pool description that is not registered in the cluster, e.g. for a configuration policy. */
    public ServerPool createLocalServerPool(String name) throws ServerGroupException {
        ClusterModel.reachable(ServerGroupException::new);
        ServerPool.validName(name);
        return new ServerPool(name);
    }
}
