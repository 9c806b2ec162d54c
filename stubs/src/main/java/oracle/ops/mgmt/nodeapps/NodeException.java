/* Stand-in for the clusterware API's node exception. */
package oracle.ops.mgmt.nodeapps;

public class NodeException extends Exception {
    public NodeException(String message) {
        super(message);
    }
}
