/* Stand-in for the clusterware API's CRS factory: the sequence number of the cluster model. */
package oracle.cluster.crs;

import oracle.cluster.standin.ClusterModel;

public class CRSFactory {

    private CRSFactory() {
    }

    public static CRSFactory getInstance() throws CRSException {
        ClusterModel.installed(CRSException::new);
        return new CRSFactory();
    }

    /** Moves on each change of the cluster; fails while the cluster ready services are unreachable. */
    public long getSeqNumber() throws CRSException {
        return ClusterModel.live(CRSException::new).seq();
    }
}
