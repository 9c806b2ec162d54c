/*
 * Deserializes objects whose class names in the stream may differ from local ones. A class is
 * resolved first by an exact name and serialVersionUID match to a new package, then by replacing a
 * package prefix, and only then by the default ObjectInputStream lookup. The maps are stored as
 * given and only read during resolution.
 */
package oracle.wlm.servercommon.log;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Map;

class WLMObjectInputStream extends ObjectInputStream
{
    private final Map<String, String> m_pkgNameMap;
    private final Map<String, Long> m_classUIDMap;
    private final Map<String, String> m_classNameMap;

    WLMObjectInputStream(InputStream in, Map<String, String> inPkgNameMap,
                         Map<String, Long> inClassUIDMap, Map<String, String> inClassNameMap)
            throws IOException
    {
        super(in);

        m_pkgNameMap = inPkgNameMap;
        m_classUIDMap = inClassUIDMap;
        m_classNameMap = inClassNameMap;
    }


    /**
     * Called by ObjectInputStream for each class descriptor met while reading, so every nested
     * class goes through the same mapping.
     */
    @Override
    protected Class<?> resolveClass(ObjectStreamClass desc)
            throws ClassNotFoundException, IOException
    {
        String streamClsName = desc.getName();
        long streamSVUID = desc.getSerialVersionUID();

        // Check using strict rules
        if (m_classUIDMap.containsKey(streamClsName) &&
            ((long)m_classUIDMap.get(streamClsName) == streamSVUID))
        {
            // The class name map supplies the target package. Keeping the substring from the last
            // dot gives, for example, "a.b.Foo" with mapped "x.y" becoming "x.y.Foo".
            String newPkgName = m_classNameMap.get(streamClsName);
            int start = streamClsName.lastIndexOf('.');
            int end = streamClsName.length();
            String clsName = streamClsName.substring(start, end);

            return Class.forName(newPkgName + clsName);
        }

        // Lenient check
        for (String pkg : m_pkgNameMap.keySet())
        {
            // The first prefix that matches, in the supplied map's iteration order, wins.
            if (streamClsName.startsWith(pkg))
            {
                // replaceFirst treats the prefix as a regular expression; for example, {"old.pkg"
                // -> "new.pkg"} turns "old.pkg.Foo" into "new.pkg.Foo".
                final String clsName = streamClsName.replaceFirst(pkg, m_pkgNameMap.get(pkg));
                return Class.forName(clsName);
            }
        }

        // No local class found
        return super.resolveClass(desc);
    }
}
