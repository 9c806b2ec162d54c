/* Stand-in for the clusterware API's SCAN VIP exception. */
package oracle.cluster.scan;

import oracle.cluster.common.ManageableEntityException;

public class ScanVIPException extends ManageableEntityException {
    public ScanVIPException(String message, boolean crsConnectionIssue) {
        super(message, crsConnectionIssue);
    }
}
