/* Stand-in for the clusterware API's exception for an entity that does not exist. */
package oracle.cluster.util;

import oracle.cluster.common.ManageableEntityException;

public class NotExistsException extends ManageableEntityException {
    public NotExistsException(String message, boolean crsConnectionIssue) {
        super(message, crsConnectionIssue);
    }
}
