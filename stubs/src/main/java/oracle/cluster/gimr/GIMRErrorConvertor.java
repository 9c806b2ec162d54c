/*
 * Stand-in for the clusterware API's management-repository error convertor: turns a database or
 * clusterware failure into an error number and an action. Numbers: 1001 repository unreachable,
 * 1002 repository not configured or not usable, 1003 no listener, 1004 credentials refused,
 * 1005 failure while running a statement.
 */
package oracle.cluster.gimr;

import java.sql.SQLException;
import java.util.Locale;

import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.nodeapps.ListenerException;

public class GIMRErrorConvertor {

    public enum GIMROperation {
        RUNTIME, CONNECT
    }

    public GIMRErrorConvertor(Locale locale) {
    }

    public ErrorAction produceGIMRError(SQLException e, GIMROperation op) {
        switch (e.getErrorCode()) {
            case 1017: // invalid user name or password
            case 28000: // account locked
                return new ErrorAction(1004, "Check the password of the management database user in the wallet: " + e.getMessage());
            case 12514: // service unknown to the listener
            case 12541: // no listener
                return new ErrorAction(1003, "Check the listener of the management database: " + e.getMessage());
            default:
                return op == GIMROperation.CONNECT
                    ? new ErrorAction(1001, "Check that the management database is running: " + e.getMessage())
                    : new ErrorAction(1005, "Check the management database: " + e.getMessage());
        }
    }

    public ErrorAction produceGIMRError(SoftwareModuleException e, GIMROperation op) {
        if (e.hasCRSConnectionIssue()) {
            return new ErrorAction(1001, "Check that the clusterware stack is up: " + e.getMessage());
        }
        for (Throwable c = e; c != null; c = c.getCause()) {
            if (c instanceof ListenerException) {
                return new ErrorAction(1003, "Check the SCAN listener: " + c.getMessage());
            }
        }
        return new ErrorAction(1002, "Check the management database configuration: " + e.getMessage());
    }
}
