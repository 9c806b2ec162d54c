/* Stand-in for the clusterware API's version: the cluster.version of the cluster description (default 12.2.0.1.0). */
package oracle.ops.mgmt.cluster;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;

import oracle.cluster.standin.ClusterModel;

public class Version {

    private final String m_text;
    private final int[] m_parts;

    public Version() {
        try {
            m_text = ClusterModel.load().version();
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read the cluster version", e);
        }
        String[] f = m_text.split("\\.");
        m_parts = new int[Math.max(5, f.length)];
        for (int i = 0; i < f.length; i++) {
            m_parts[i] = Integer.parseInt(f[i]);
        }
    }

    public static boolean isPre11202(Version v) {
        return v.before(11, 2, 0, 2);
    }

    public static boolean isPre122(Version v) {
        return v.before(12, 2, 0, 0);
    }

    private boolean before(int... other) {
        return Arrays.compare(Arrays.copyOf(m_parts, 4), other) < 0;
    }

    public String getMajorVersion() {
        return String.valueOf(m_parts[0]);
    }

    public String toString4() {
        return m_parts[0] + "." + m_parts[1] + "." + m_parts[2] + "." + m_parts[3];
    }

    @Override
    public String toString() {
        return m_text;
    }
}
