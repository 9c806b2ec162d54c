/*
 * Wraps a version string that must belong to a fixed set of supported versions, which holds one
 * value here. Either constructor throws IllegalArgumentException for any other string, including
 * null, because the set holds no null. Equality and hashing depend only on the string, so Version
 * objects can serve as set or map keys.
 */
package oracle.cluster.jwc.tomcat.utl;

import java.util.HashSet;
import java.util.Set;

public class Version {

    private static final String         S_VER_122000                   = "12.2.0.0.0";
    private static final String         S_DEF_VERSION                  = S_VER_122000;
    
    private static final Set<String>    S_SUPPORTED_VERSIONS           = new HashSet<String>();
    static {
        S_SUPPORTED_VERSIONS.add(S_VER_122000);
    }

    private final String                m_version;

    public Version() {

        m_version = S_DEF_VERSION;
        assertSupportedVersion();
    }

    public Version(final String version) {

        m_version = version;
        assertSupportedVersion();
    }

    /**
     * Called after m_version is assigned in each constructor, so a Version holding an unsupported
     * value can never be created.
     */
    private void assertSupportedVersion() {

        if (!S_SUPPORTED_VERSIONS.contains(m_version)) {
            throw new IllegalArgumentException("Invalid Version");
        }
    }

    public boolean is122000Version() {

        return m_version.equals(S_VER_122000);
    }

    @Override
    public String toString() {

        return m_version;
    }

    @Override
    public int hashCode() {

        final int prime = 31;
        int result = 1;

        // With prime 31 and a start of 1, the result is 31 plus the string's hash, consistent with
        // equals, which compares the same field.
        result = prime * result + ((m_version == null) ? 0 : m_version.hashCode());

        return result;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof Version))
            return false;
        
        final Version other = (Version) obj;
        
        if (m_version == null) {
            if (other.m_version != null)
                return false;
        } else if (!m_version.equals(other.m_version))
            return false;
        
        return true;
    }
}
