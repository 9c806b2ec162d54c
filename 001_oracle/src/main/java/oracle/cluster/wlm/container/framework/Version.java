/*
 * Wraps one release string that must be one of six supported values, and offers an exact-match
 * test for each value. Both constructors store the string and then call assertSupportedVersion, so
 * no object is ever left holding an unlisted value. The no-argument form uses 12.2.0.1.0. equals
 * and hashCode compare only the string, so two Version objects for the same release can stand in
 * for each other as map keys.
 */
package oracle.cluster.wlm.container.framework;

import java.util.HashSet;
import java.util.Set;

/**
 * DBWLM Version information
 *
 */
public class Version
{
    private static final String S_VER_112020 = "11.2.0.2.0"; //$NON-NLS-1$
    private static final String S_VER_112030 = "11.2.0.3.0"; //$NON-NLS-1$
    private static final String S_VER_112040 = "11.2.0.4.0"; //$NON-NLS-1$
    private static final String S_VER_121000 = "12.1.0.0.0"; //$NON-NLS-1$
    private static final String S_VER_121020 = "12.1.0.2.0"; //$NON-NLS-1$
    private static final String S_VER_122010 = "12.2.0.1.0"; //$NON-NLS-1$

    private static final String S_DEF_VERSION = S_VER_122010;
    private static final Set<String> S_SUPPORTED_VERSIONS = new HashSet<String>();
    static
    {
        S_SUPPORTED_VERSIONS.add(S_VER_112020);
        S_SUPPORTED_VERSIONS.add(S_VER_112030);
        S_SUPPORTED_VERSIONS.add(S_VER_112040);
        S_SUPPORTED_VERSIONS.add(S_VER_121000);
        S_SUPPORTED_VERSIONS.add(S_VER_121020);
        S_SUPPORTED_VERSIONS.add(S_VER_122010);
    }

    private final String m_version;

    public Version()
    {
        m_version = S_DEF_VERSION;
        assertSupportedVersion();
    }

    public Version(String version)
    {
        m_version = version;
        assertSupportedVersion();
    }

    private void assertSupportedVersion()
    {
        // HashSet.contains(null) returns false, so a null version is also refused with
        // IllegalArgumentException.
        if (!S_SUPPORTED_VERSIONS.contains(m_version))
        {
            throw new IllegalArgumentException("Invalid Version"); //$NON-NLS-1$
        }
    }

    public boolean is112020Version()
    {
        // m_version cannot be null once construction has finished, because null fails the
        // supported check, so this call cannot throw.
        return m_version.equals(S_VER_112020);
    }

    public boolean is112030Version()
    {
        return m_version.equals(S_VER_112030);
    }

    public boolean is112040Version()
    {
        return m_version.equals(S_VER_112040);
    }

    public boolean is121000Version()
    {
        return m_version.equals(S_VER_121000);
    }

    public boolean is121020Version()
    {
        return m_version.equals(S_VER_121020);
    }

    public boolean is122010Version()
    {
        return m_version.equals(S_VER_122010);
    }

    @Override
    public String toString()
    {
        return m_version;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // For any constructed object this gives 31 plus the string's hash. The null branch keeps
        // the result consistent with equals.
        result = prime * result + ((m_version == null) ? 0 : m_version.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (!(obj instanceof Version))
        {
            return false;
        }
        Version other = (Version) obj;
        if (m_version == null)
        {
            if (other.m_version != null)
            {
                return false;
            }
        }
        else if (!m_version.equals(other.m_version))
        {
            return false;
        }
        return true;
    }
}
