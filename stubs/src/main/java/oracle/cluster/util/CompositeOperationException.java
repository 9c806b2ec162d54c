/* Stand-in for the clusterware API's exception for an operation on several entities of which some failed. */
package oracle.cluster.util;

import oracle.cluster.common.ManageableEntityException;

public class CompositeOperationException extends ManageableEntityException {
    public CompositeOperationException(String message, boolean crsConnectionIssue) {
        super(message, crsConnectionIssue);
    }
}
