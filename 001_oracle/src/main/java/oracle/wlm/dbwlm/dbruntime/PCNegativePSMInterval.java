/*
 * Turns a snapshot of each PC's last negative-PSM time into the whole seconds elapsed since then,
 * measured against the supplied time source when the object is built.
 */
package oracle.wlm.dbwlm.dbruntime;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import oracle.wlm.util.TimeSource;

/**
 * Representation of a PC negative PSM intervals
 */
class PCNegativePSMInterval {
    private final Date m_timestamp;
    private final Map<String,Long> m_negativeIntervals;

    PCNegativePSMInterval (PCNegativePSMTimestamp negPSMTS, TimeSource timeSource) {
        m_timestamp = negPSMTS.getTimestamp();
        m_negativeIntervals = new HashMap<>();
        Map<String,Date> negPSMTSMap = negPSMTS.getNegativePSMs();
        long currentTimeMS = timeSource.getTimeInMillis();
        for (String pc : negPSMTSMap.keySet()) {
            Date negDate = negPSMTSMap.get(pc);
            if (negDate != null) {
                // Integer division truncates: a time 2500 ms before now gives 2 seconds, and a
                // null time (no negative PSM) maps to 0 below.
                m_negativeIntervals.put(pc, new Long((currentTimeMS - negDate.getTime())/1000));
            } else {
                m_negativeIntervals.put(pc, new Long(0));
            }
        }
    }
      
    Date getTimestamp() {
        return m_timestamp;
    }
    
    Map<String,Long> getNegativePSMs() {
        return m_negativeIntervals;
    }
}
