/* Stand-in for the IPD/OS client's exception: a metrics source held text that is not a metric. */
package oracle.evc.client;

public class IPDOSParseException extends Exception {
    private static final long serialVersionUID = 1L;

    public IPDOSParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
