/* Stand-in for the clusterware API's server pool exception. */
package oracle.cluster.server;

public class ServerGroupException extends ServerException {
    public ServerGroupException(String message, boolean crsConnectionIssue) {
        super(message, crsConnectionIssue);
    }
}
