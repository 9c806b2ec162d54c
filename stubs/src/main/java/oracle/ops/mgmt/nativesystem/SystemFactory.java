/* Stand-in for the clusterware's native-system factory: hands out the stand-in NativeSystem. */
package oracle.ops.mgmt.nativesystem;

public class SystemFactory {
    public NativeSystem CreateSystem() {
        return new NativeSystem();
    }
}
