/* Stand-in for the IPD/OS client's view: one sample of a kind of metrics, its tables and the nodes it covers. */
package oracle.evc.client;

import java.util.Collections;
import java.util.Set;

public class IPDOSView {
    public enum ViewKind {
        MemoryMetrics
    }

    private final int m_sampleId;
    private final ViewKind m_kind;
    private final String m_name;
    private final Set<IPDOSTable> m_tables;
    private final Set<String> m_nodes;

    public IPDOSView(int sampleId, ViewKind kind, String name, Set<IPDOSTable> tables, Set<String> nodes) {
        m_sampleId = sampleId;
        m_kind = kind;
        m_name = name;
        m_tables = Collections.unmodifiableSet(tables);
        m_nodes = Collections.unmodifiableSet(nodes);
    }

    public Set<IPDOSTable> getTables() {
        return m_tables;
    }

    @Override
    public String toString() {
        return m_kind + " sample " + m_sampleId + " (" + m_name + ") of nodes " + m_nodes + ": " + m_tables;
    }
}
