/* Stand-in for the clusterware API's utility (CRS home) exception. */
package oracle.ops.mgmt.has;

public class UtilException extends Exception {
    public UtilException(String message) {
        super(message);
    }
}
