/* Stand-in for the clusterware API's snapshot factory: a frozen copy of the cluster model. */
package oracle.cluster.snapshot;

import oracle.cluster.crs.CRSException;
import oracle.cluster.server.ServerException;
import oracle.cluster.standin.ClusterModel;

public class SnapshotFactory {

    private SnapshotFactory() {
    }

    public static SnapshotFactory getInstance() throws CRSException, ServerException {
        ClusterModel.installed(CRSException::new);
        return new SnapshotFactory();
    }

    public Snapshot getSimpletSnapshot() throws SnapshotException {
        return new Snapshot(ClusterModel.live(SnapshotException::new).copy());
    }
}
