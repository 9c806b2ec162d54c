/* Stand-in for the clusterware's native-system exception: a JNI library could not be loaded. */
package oracle.ops.mgmt.nativesystem;

public class NativeException extends Exception {
    public NativeException(String message, Throwable cause) {
        super(message, cause);
    }
}
