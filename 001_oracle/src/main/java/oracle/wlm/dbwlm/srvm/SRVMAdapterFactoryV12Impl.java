/*
 * Builds a fresh SRVMAdapterV12Impl on each call, passing any InfrastructureException to the
 * caller.
 */
package oracle.wlm.dbwlm.srvm;

public class SRVMAdapterFactoryV12Impl implements SRVMAdapterFactory {
    @Override
    public SRVMAdapter getSRVMAdapter() throws InfrastructureException {
        return new SRVMAdapterV12Impl();
    }
}
