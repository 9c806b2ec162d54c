/* Stand-in for the clusterware API's SCAN VIP of the cluster model. */
package oracle.cluster.scan;

import java.net.InetAddress;

import oracle.cluster.standin.ClusterModel;
import oracle.cluster.util.NotExistsException;

public class ScanVIP {

    private final ClusterModel m_model;
    private final InetAddress m_address;

    ScanVIP(ClusterModel model, InetAddress address) {
        m_model = model;
        m_address = address;
    }

    public InetAddress address() throws ScanVIPException {
        return m_address;
    }

    public ScanListener listener() throws ScanListenerException, NotExistsException {
        String port = m_model.check(ScanListenerException::new).get("scan.port");
        if (port == null) {
            throw new NotExistsException("no SCAN listener is configured", false);
        }
        return new ScanListener(Integer.parseInt(port));
    }

    public String getScanName() throws ScanVIPException {
        return m_model.check(ScanVIPException::new).get("scan.name");
    }

    /** The SCAN name with the cluster's domain (cluster.domain) when it has none. */
    public String getFQDNScanName() throws ScanVIPException {
        String name = getScanName();
        String domain = m_model.get("cluster.domain");
        return name.contains(".") || domain == null ? name : name + "." + domain;
    }
}
