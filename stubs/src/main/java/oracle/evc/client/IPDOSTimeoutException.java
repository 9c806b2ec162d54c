/* Stand-in for the IPD/OS client's exception: a sample was not ready within the connection's timeout. */
package oracle.evc.client;

public class IPDOSTimeoutException extends Exception {
    private static final long serialVersionUID = 1L;

    public IPDOSTimeoutException(String message) {
        super(message);
    }
}
