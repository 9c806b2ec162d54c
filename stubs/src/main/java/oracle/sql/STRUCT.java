/*
 * Stand-in for the database maker's structured SQL value: an object type instance with ordered attributes,
 * e.g. one (name, value) element of a capability array.
 */
package oracle.sql;

import java.sql.SQLException;
import java.sql.Struct;
import java.util.Map;

public class STRUCT extends Datum implements Struct {

    private final String m_typeName;
    private final Object[] m_attributes;

    public STRUCT(String typeName, Object[] attributes) {
        m_typeName = typeName;
        m_attributes = attributes.clone();
    }

    @Override
    public String getSQLTypeName() {
        return m_typeName;
    }

    @Override
    public Object[] getAttributes() {
        return m_attributes.clone();
    }

    @Override
    public Object[] getAttributes(Map<String, Class<?>> map) {
        return getAttributes();
    }
}
