/* Stand-in for the IPD/OS client's row: the values of one node, by column name (null for a column it lacks). */
package oracle.evc.client;

import java.util.Collections;
import java.util.Map;

public class IPDOSRow {
    private final Map<String, Object> m_values;

    public IPDOSRow(Map<String, Object> values) {
        m_values = Collections.unmodifiableMap(values);
    }

    public Object getValue(String column) {
        return m_values.get(column);
    }

    @Override
    public String toString() {
        return m_values.toString();
    }
}
