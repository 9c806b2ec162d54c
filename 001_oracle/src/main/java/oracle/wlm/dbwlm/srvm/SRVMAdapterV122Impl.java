/*
 * Adapter that inherits SRVMAdapterV12102Impl and overrides only scan-name lookup, reading the
 * fully qualified scan name from a ScanVIP.
 */
package oracle.wlm.dbwlm.srvm;

import oracle.cluster.scan.ScanVIP;
import oracle.cluster.scan.ScanVIPException;

public class SRVMAdapterV122Impl extends SRVMAdapterV12102Impl {

    SRVMAdapterV122Impl() throws InfrastructureException {
    }

    @Override
    protected String getScanName(ScanVIP sv) throws StateChangeException, CommunicationException {
        try {
            return sv.getFQDNScanName();
        } catch (ScanVIPException sve) {
            // Communication failures become CommunicationException, which callers may retry; any
            // other ScanVIP failure becomes StateChangeException.
            if (isCommunicationIssue(sve)) {
                throw new CommunicationException(sve);
            }
            throw new StateChangeException(sve);
        }
    }
}
