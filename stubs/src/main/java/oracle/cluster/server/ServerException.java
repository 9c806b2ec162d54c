/* Stand-in for the clusterware API's server exception. */
package oracle.cluster.server;

import oracle.cluster.common.SoftwareModuleException;

public class ServerException extends SoftwareModuleException {
    public ServerException(String message, boolean crsConnectionIssue) {
        super(message, crsConnectionIssue);
    }
}
