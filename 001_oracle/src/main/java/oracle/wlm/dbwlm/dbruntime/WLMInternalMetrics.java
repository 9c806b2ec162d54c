/*
 * Adds a system name, start and end timestamps and an sp display-id map to the per-pc metrics list
 * of WLMPartialMetrics, whose constructor copies every PCMetrics entry. The copy constructor also
 * copies both timestamps into new Date objects. The display map is always wrapped as a read-only
 * view rather than copied, so later changes to the source map show through. compress() compresses
 * every pc entry in place.
 */
package oracle.wlm.dbwlm.dbruntime;

import java.util.Collections;
import java.util.Date;
import java.util.Map;

public class WLMInternalMetrics extends WLMPartialMetrics
{
    private static final long serialVersionUID = -7746692077025254218L;
    private final String m_SystemName;
    private final Date m_StartTimestamp;
    private final Date m_EndTimestamp;
    private final Map<String, String> m_spDisplayIdMap;

    /**
     * The timestamps are stored as given, and displayMap must be non-null because
     * Collections.unmodifiableMap rejects null.
     */
    public WLMInternalMetrics(String systemName, Date st, Date et, WLMPartialMetrics metrics,
                              Map<String, String> displayMap)
    {
        super(metrics);
        m_SystemName = systemName;
        m_StartTimestamp = st;
        m_EndTimestamp = et;
        m_spDisplayIdMap = Collections.unmodifiableMap(displayMap);
    }

    public WLMInternalMetrics(WLMInternalMetrics metrics)
    {
        super(metrics);
        m_SystemName = metrics.getSystemName();
        // The source timestamps must be non-null, since getTime() is called on them.
        m_StartTimestamp = new Date(metrics.getStartTimestamp().getTime());
        m_EndTimestamp = new Date(metrics.getEndTimestamp().getTime());
        m_spDisplayIdMap = Collections.unmodifiableMap(metrics.getSpDisplayIdMap());
    }

    public String getSystemName()
    {
        return m_SystemName;
    }
    public Date getStartTimestamp()
    {
        return m_StartTimestamp;
    }
    public Date getEndTimestamp()
    {
        return m_EndTimestamp;
    }
    public Map<String, String> getSpDisplayIdMap() {
    	return m_spDisplayIdMap;
    }

    void compress()
    {
        for (PCMetrics pcMetrics : getPCMetrics()) {
            pcMetrics.compress();
        }
    }

    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("System: ").append(m_SystemName).append(", ").
        append(" StartTimestamp: ").append(m_StartTimestamp).append(", ").
        append(" EndTimestamp: ").append(m_EndTimestamp).
        append(" SpDisplayID: ").append(m_spDisplayIdMap).
        append(System.lineSeparator()).
        append(super.toString());
        return sb.toString();
    }
}
