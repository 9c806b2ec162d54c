/* Stand-in for the clusterware API's install information: the cluster classification of the cluster description. */
package oracle.cluster.deployment;

import java.io.IOException;

import oracle.cluster.common.ClusterClassification;
import oracle.cluster.install.InstallException;
import oracle.cluster.standin.ClusterModel;

public class ClusterwareInfo {

    public ClusterwareInfo() {
    }

    public ClusterClassification getClusterClassification() throws InstallException {
        try {
            return ClusterClassification.valueOf(ClusterModel.load().get("cluster.classification", "STANDALONE_CLUSTER"));
        } catch (IOException | IllegalArgumentException e) {
            throw new InstallException("cannot tell the cluster classification: " + e.getMessage());
        }
    }
}
