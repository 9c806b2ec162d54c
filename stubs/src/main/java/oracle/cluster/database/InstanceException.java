/* Stand-in for the clusterware API's database instance exception. */
package oracle.cluster.database;

import oracle.cluster.common.SoftwareModuleException;

public class InstanceException extends SoftwareModuleException {
    public InstanceException(String message, boolean crsConnectionIssue) {
        super(message, crsConnectionIssue);
    }
}
