/* Stand-in for the clusterware API's CRS exception. */
package oracle.cluster.crs;

import oracle.cluster.common.SoftwareModuleException;

public class CRSException extends SoftwareModuleException {
    public CRSException(String message, boolean crsConnectionIssue) {
        super(message, crsConnectionIssue);
    }
}
