/* Stand-in for an instance of a class declared in rule text: its class and property values. */
package oracle.rules.rl;

import java.util.HashMap;
import java.util.Map;

public class RLObject {
    private final RLClass m_class;
    private final Map<RLProperty, Object> m_values = new HashMap<>();

    RLObject(RLClass rlClass) {
        m_class = rlClass;
    }

    public RLClass getRLClass() {
        return m_class;
    }

    Object value(RLProperty property) {
        return m_values.get(property);
    }
}
