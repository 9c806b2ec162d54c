/* Stand-in for the clusterware API's cluster exception. */
package oracle.cluster.common;

public class ClusterException extends ManageableEntityException {
    public ClusterException(String message, boolean crsConnectionIssue) {
        super(message, crsConnectionIssue);
    }
}
