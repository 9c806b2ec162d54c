/* Stand-in for the clusterware API's wallet (CLSW) exception. */
package oracle.cluster.wallet;

public class CLSWException extends Exception {
    public CLSWException(String message) {
        super(message);
    }
}
