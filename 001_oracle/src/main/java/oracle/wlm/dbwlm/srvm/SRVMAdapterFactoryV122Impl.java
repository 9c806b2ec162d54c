/*
 * Builds a fresh SRVMAdapterV122Impl on each call; constructor failures surface as
 * InfrastructureException.
 */
package oracle.wlm.dbwlm.srvm;

public class SRVMAdapterFactoryV122Impl implements SRVMAdapterFactory {

    @Override
    public SRVMAdapter getSRVMAdapter() throws InfrastructureException {
        return new SRVMAdapterV122Impl();
    }
}
