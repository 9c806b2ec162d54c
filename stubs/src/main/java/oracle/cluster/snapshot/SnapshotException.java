/* Stand-in for the clusterware API's snapshot exception. */
package oracle.cluster.snapshot;

import oracle.cluster.common.SoftwareModuleException;

public class SnapshotException extends SoftwareModuleException {
    public SnapshotException(String message, boolean crsConnectionIssue) {
        super(message, crsConnectionIssue);
    }
}
