/* Stand-in for a property of a class declared in rule text. */
package oracle.rules.rl;

import oracle.rules.rl.exceptions.RLIllegalArgumentException;

public class RLProperty {
    private final String m_name;
    private final RLClass m_owner;

    RLProperty(String name, RLClass owner) {
        m_name = name;
        m_owner = owner;
    }

    /** The value of this property in the object; the object must be of the declaring class or a subclass. */
    public Object get(RLObject object) throws RLIllegalArgumentException {
        if (object == null || !object.getRLClass().isSubclassOf(m_owner)) {
            throw new RLIllegalArgumentException("Object is not a " + m_owner.getName() + ": property " + m_name);
        }
        return object.value(this);
    }
}
