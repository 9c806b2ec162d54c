/* Stand-in for the clusterware API's database service exception. */
package oracle.cluster.database;

import oracle.cluster.common.SoftwareModuleException;

public class ServiceException extends SoftwareModuleException {
    public ServiceException(String message, boolean crsConnectionIssue) {
        super(message, crsConnectionIssue);
    }
}
