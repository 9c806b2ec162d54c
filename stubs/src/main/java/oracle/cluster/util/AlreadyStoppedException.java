/* Stand-in for the clusterware API's exception for stopping what already is stopped. */
package oracle.cluster.util;

public class AlreadyStoppedException extends Exception {
    public AlreadyStoppedException(String message) {
        super(message);
    }
}
