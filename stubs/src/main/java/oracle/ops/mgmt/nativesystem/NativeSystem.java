/*
 * Stand-in for the clusterware's native-system loader. It loads the two JNI stand-in libraries that the
 * stubs module builds from stubs/src/main/c (libclsce.so, libclscred.so) from the folder named by the
 * system property oracle.wlm.stubs.native.dir, else from java.library.path.
 */
package oracle.ops.mgmt.nativesystem;

import java.io.File;

public class NativeSystem {

    public static final String NATIVE_DIR_PROPERTY = "oracle.wlm.stubs.native.dir";

    public void loadCLSCEJNILibrary() throws NativeException {
        load("clsce");
    }

    public void loadCLSCREDJNILibrary() throws NativeException {
        load("clscred");
    }

    private void load(String name) throws NativeException {
        try {
            String dir = System.getProperty(NATIVE_DIR_PROPERTY);
            if (dir != null) {
                System.load(new File(dir, System.mapLibraryName(name)).getAbsolutePath());
            } else {
                System.loadLibrary(name);
            }
        } catch (UnsatisfiedLinkError e) {
            throw new NativeException("cannot load native library " + name, e);
        }
    }
}
