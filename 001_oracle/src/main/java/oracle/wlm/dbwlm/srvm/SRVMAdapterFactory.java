/*
 * Supplies SRVMAdapter instances, and creating one can fail with InfrastructureException.
 */
package oracle.wlm.dbwlm.srvm;

/**
 *  Factory for SRVMAdapter.
 *
 *
 */
public interface SRVMAdapterFactory {

    public SRVMAdapter getSRVMAdapter() throws InfrastructureException;
}
