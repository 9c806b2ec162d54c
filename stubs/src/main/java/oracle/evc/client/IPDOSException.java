/* Stand-in for the IPD/OS client's exception: no connection to the node metrics source. */
package oracle.evc.client;

public class IPDOSException extends Exception {
    private static final long serialVersionUID = 1L;

    public IPDOSException(String message, Throwable cause) {
        super(message, cause);
    }
}
