/* Stand-in for the clusterware API's software-module exception (root of the database, server, CRS, policy and snapshot exceptions). */
package oracle.cluster.common;

public class SoftwareModuleException extends ManageableEntityException {
    public SoftwareModuleException(String message, boolean crsConnectionIssue) {
        super(message, crsConnectionIssue);
    }

    public SoftwareModuleException(String message, Throwable cause) {
        super(message, cause);
    }

    public SoftwareModuleException(Throwable cause) {
        super(String.valueOf(cause.getMessage()), cause);
    }
}
