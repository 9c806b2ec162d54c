/*
 * Stand-in for the clusterware API's SCAN factory: one SCAN VIP per address of the cluster model's SCAN
 * (scan.name, scan.port, scan.addresses; without addresses, those scan.name resolves to). No scan.name
 * means no SCAN.
 */
package oracle.cluster.scan;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.standin.ClusterModel;

public class ScanFactory {

    private ScanFactory() {
    }

    public static ScanFactory getInstance() throws SoftwareModuleException {
        ClusterModel.installed(SoftwareModuleException::new);
        return new ScanFactory();
    }

    public List<ScanVIP> getScanVIPs() throws ScanVIPException {
        ClusterModel m = ClusterModel.live(ScanVIPException::new);
        List<ScanVIP> vips = new ArrayList<ScanVIP>();
        String name = m.get("scan.name");
        if (name == null) {
            return vips;
        }
        List<String> addrs = m.list("scan.addresses");
        try {
            if (addrs.isEmpty()) {
                for (InetAddress a : InetAddress.getAllByName(name)) {
                    addrs.add(a.getHostAddress());
                }
            }
            for (String a : addrs) {
                // an address without a host name, as the clusterware gives it
                vips.add(new ScanVIP(m, InetAddress.getByAddress(InetAddress.getByName(a).getAddress())));
            }
        } catch (UnknownHostException e) {
            throw new ScanVIPException("cannot resolve the SCAN " + name + ": " + e.getMessage(), false);
        }
        return vips;
    }
}
