/* Stand-in for the clusterware API's install exception. */
package oracle.cluster.install;

public class InstallException extends Exception {
    public InstallException(String message) {
        super(message);
    }
}
