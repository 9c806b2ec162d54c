/*
 * Snapshot of node memory metrics: a Date plus an unmodifiable set of NodeMemoryMetrics, along
 * with the JtsImpl time. Constructors that take a set copy it into a new unmodifiable set.
 * Constructors that take another instance reuse that instance's Date object.
 */
package oracle.wlm.rulefacts;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class MemoryMetrics extends JtsImpl {

    private final Date m_timestamp;
    private final Set<NodeMemoryMetrics> m_nodeMetrics;

    public MemoryMetrics(Date timestamp, Set<NodeMemoryMetrics> nodeMemoryMetrics) {
        // Copying the Date keeps later changes to the caller's Date out of this snapshot. A null
        // timestamp or set throws NullPointerException.
        m_timestamp = new Date(timestamp.getTime());
        m_nodeMetrics = Collections.unmodifiableSet(new HashSet<NodeMemoryMetrics>(nodeMemoryMetrics));
    }
    
    public MemoryMetrics(MemoryMetrics other, Set<NodeMemoryMetrics> nmmSet) {
        m_timestamp = other.m_timestamp;
        m_nodeMetrics = Collections.unmodifiableSet(new HashSet<NodeMemoryMetrics>(nmmSet));
    }

    /**
     * Changes only the time stamp; the Date object is shared with other.
     */
    public MemoryMetrics(int time, MemoryMetrics other) {
        super(time);
        m_timestamp = other.m_timestamp;
        m_nodeMetrics = other.m_nodeMetrics; // immutable already, ok to share
    }

    /**
     * Stamped with the current clock time, holding no node metrics, with the JtsImpl time left at
     * 0.
     */
    public static MemoryMetrics getEmptySample() {
        return new MemoryMetrics(new Date(), new HashSet<NodeMemoryMetrics>());
    }

    public Set<NodeMemoryMetrics> getNodeMetrics() {
        return m_nodeMetrics;
    }

    public Date getTimestamp() {
        return m_timestamp;
    }

    @Override
    public String toString() {
        return "MemoryMetrics [m_nodeMetrics=" + m_nodeMetrics + ", m_timestamp=" +  m_timestamp + "]";
    }

}
