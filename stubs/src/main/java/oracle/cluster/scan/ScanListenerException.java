/* Stand-in for the clusterware API's SCAN listener exception. */
package oracle.cluster.scan;

import oracle.cluster.common.ManageableEntityException;

public class ScanListenerException extends ManageableEntityException {
    public ScanListenerException(String message, boolean crsConnectionIssue) {
        super(message, crsConnectionIssue);
    }
}
