package oracle.wlm.dbwlm.dbruntime;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Representation of a PC's last time with negative PSM.
 * A null value means that the PC doesn't have negative PSM at that time.
 */
class PCNegativePSMTimestamp {
    private final Date m_timestamp;
    private final Map<String,Date> m_negativeTS;

    PCNegativePSMTimestamp (Date ts, Map<String,Date> tsMap) {
        m_timestamp = ts;
        // Copied so that later changes to the caller's map do not show here. Null dates are kept
        // as they are.
        m_negativeTS = new HashMap<>(tsMap);
    }
    
    Date getTimestamp() {
        return m_timestamp;
    }
    
    Map<String,Date> getNegativePSMs() {
        // Returns the internal map, not a copy.
        return m_negativeTS;
    }
}
