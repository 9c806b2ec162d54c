/* Stand-in for the clusterware API's listener exception. */
package oracle.cluster.nodeapps;

import oracle.cluster.common.SoftwareModuleException;

public class ListenerException extends SoftwareModuleException {
    public ListenerException(String message, boolean crsConnectionIssue) {
        super(message, crsConnectionIssue);
    }
}
