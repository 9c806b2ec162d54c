/* Stand-in for the clusterware API's wallet exception: the alias does not exist in the wallet. */
package oracle.cluster.wallet;

public class CLSWAliasNotExistException extends CLSWException {
    public CLSWAliasNotExistException(String message) {
        super(message);
    }
}
