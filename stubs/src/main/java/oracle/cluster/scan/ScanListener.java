/* Stand-in for the clusterware API's SCAN listener: its port. */
package oracle.cluster.scan;

public class ScanListener {

    private final int m_port;

    ScanListener(int port) {
        m_port = port;
    }

    public int getPort() throws ScanListenerException {
        return m_port;
    }
}
