/* Stand-in for the IPD/OS client's table: the rows of one metric group of a sample. */
package oracle.evc.client;

import java.util.Collection;
import java.util.Collections;

public class IPDOSTable {
    private final String m_name;
    private final Collection<IPDOSRow> m_rows;

    public IPDOSTable(String name, Collection<IPDOSRow> rows) {
        m_name = name;
        m_rows = Collections.unmodifiableCollection(rows);
    }

    public Collection<IPDOSRow> getRows() {
        return m_rows;
    }

    @Override
    public String toString() {
        return m_name + m_rows;
    }
}
