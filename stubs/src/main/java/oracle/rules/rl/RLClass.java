/* Stand-in for a class declared in rule text (as opposed to a Java class): its name, superclass and properties. */
package oracle.rules.rl;

import java.util.LinkedHashMap;
import java.util.Map;

public class RLClass {
    private final String m_name;
    private final RLClass m_superclass;
    private final Map<String, RLProperty> m_properties = new LinkedHashMap<>();

    RLClass(String name, RLClass superclass, String... propertyNames) {
        m_name = name;
        m_superclass = superclass;
        for (String p : propertyNames) {
            m_properties.put(p, new RLProperty(p, this));
        }
    }

    public String getName() {
        return m_name;
    }

    public RLClass getSuperclass() {
        return m_superclass;
    }

    /** The property this class itself declares under that name, or null. */
    public RLProperty getDeclaredProperty(String name) {
        return m_properties.get(name);
    }

    boolean isSubclassOf(RLClass other) {
        for (RLClass c = this; c != null; c = c.m_superclass) {
            if (c == other) {
                return true;
            }
        }
        return false;
    }
}
