/* Stand-in for the clusterware API's common factory: hands out the cluster of the cluster model. */
package oracle.cluster.common;

import oracle.cluster.standin.ClusterModel;

public class CommonFactory {

    private CommonFactory() {
    }

    public static CommonFactory getInstance() throws ManageableEntityException {
        ClusterModel.installed(ManageableEntityException::new);
        return new CommonFactory();
    }

    public Cluster getCluster() throws ClusterException {
        return new Cluster(ClusterModel.live(ClusterException::new));
    }
}
