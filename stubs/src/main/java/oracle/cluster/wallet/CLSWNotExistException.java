/* Stand-in for the clusterware API's wallet exception: the wallet does not exist. */
package oracle.cluster.wallet;

public class CLSWNotExistException extends CLSWException {
    public CLSWNotExistException(String message) {
        super(message);
    }
}
