/* Stand-in for the clusterware API's database exception. */
package oracle.cluster.database;

import oracle.cluster.common.SoftwareModuleException;

public class DatabaseException extends SoftwareModuleException {
    public DatabaseException(String message, boolean crsConnectionIssue) {
        super(message, crsConnectionIssue);
    }

    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
