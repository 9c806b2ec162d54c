/* Stand-in for the clusterware API's wallet exception: the wallet cannot be read. */
package oracle.cluster.wallet;

public class CLSWAccessDeniedException extends CLSWException {
    public CLSWAccessDeniedException(String message) {
        super(message);
    }
}
