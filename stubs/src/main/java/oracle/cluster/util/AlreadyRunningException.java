/* Stand-in for the clusterware API's exception for starting what already runs. */
package oracle.cluster.util;

public class AlreadyRunningException extends Exception {
    public AlreadyRunningException(String message) {
        super(message);
    }
}
