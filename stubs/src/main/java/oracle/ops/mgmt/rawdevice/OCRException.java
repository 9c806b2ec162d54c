/* Stand-in for the clusterware API's cluster registry (OCR) exception. */
package oracle.ops.mgmt.rawdevice;

public class OCRException extends Exception {
    public OCRException(String message) {
        super(message);
    }

    public OCRException(String message, Throwable cause) {
        super(message, cause);
    }
}
