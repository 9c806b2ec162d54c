package oracle.wlm.servercommon.datacollection;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Caches the latest row per id. Each cycle, it re-emits every cached row not older than maxAge,
 * restamped with the current cycle.
 */
public class MaskUsingOldData<R extends RowId, P extends RowId> {
    
    private final long m_maxAge; // in milliseconds
    private final Map<String, R/*Row Id*/> m_oldData;
    private final TimestampUpdater<R,P> m_updater;
    /**
     * Formats the current cycle date into the stamp passed to the updater. Its pattern is applied
     * in the constructor.
     */
    private final SimpleDateFormat m_tsf = (SimpleDateFormat) DateFormat.getDateTimeInstance();
    
    public MaskUsingOldData(long maxAge, TimestampUpdater<R,P> updater) {
        m_maxAge = maxAge;
        m_updater = updater;
        m_oldData = new HashMap<String, R>();
        m_tsf.applyPattern(CycleId.CYCLE_ID_FORMAT_PATTERN); 
    }
       
    // The "inputList" is allowed to be empty, in case there is "old data" (up to "m_maxAge") of which the corresponding  
    // updates need to be returned in the resulting list.
    public List<P> filter(List<R> inputList, Date curCycleDate) {
        List<P> rv = new ArrayList<P>();

        // Iterate over the "inputList" and, for each element, push it into the internal cache. Doing so, each
        // Row Id will be pointing to that element, ensuring we'll retain only the latest version of each.
        Date curCycleDateMinusMillis = getDateMinusMillis(curCycleDate);
        // Rows are checked one at a time while caching, so a rejected row leaves the earlier rows
        // of the same list already cached.
        for (R newElem : inputList) {
            String id = newElem.getId();
            String newElemCycleId = newElem.getCycleId(); 
            Date newElemDate = getDateFromStringCycleId(newElemCycleId);
            // A known id with an earlier cycle than its cached row is rejected. An equal or later
            // cycle replaces the cached row.
            if (m_oldData.keySet().contains(newElem.getId())) {
                R oldElem = m_oldData.get(id);
                Date oldElemDate = getDateFromStringCycleId(oldElem.getCycleId());
                if (oldElemDate.after(newElemDate)) {
                    throw new IllegalArgumentException();
                }
            } else {
                if (!(newElemDate.equals(curCycleDateMinusMillis))) {
                    // A previously unseen Row Id must carry the current cycle's date (truncated to the second)
                    throw new IllegalArgumentException();
                }
            }
            m_oldData.put(id, newElem);
        }
        
        // Finally, remove old data from the internal cache and, for each of the "not so old" data elements, return the
        // (projected onto) updated version thereof if not beyond maxAge when updated, ignore otherwise
        Date maxDate = new Date(curCycleDate.getTime() - m_maxAge);
        Iterator<Map.Entry<String, R>> iter = m_oldData.entrySet().iterator();
        while (iter.hasNext()) {
            R elem = iter.next().getValue();
            Date oldDate = getDateFromStringCycleId(elem.getCycleId());
            if (oldDate.before(maxDate)) {
                iter.remove();
            } else {
                rv.add(m_updater.getUpdatedCopy(m_tsf.format(curCycleDate), elem));
            }
       }
        
       return rv;
    }
    
    private Date getDateMinusMillis(Date d) {
        long tInMillis = d.getTime();
        // Example: 12345 ms becomes 12000 ms, matching the second precision of a cycle id.
        return new Date(tInMillis - (tInMillis % 1000));
    }
    
    private Date getDateFromStringCycleId(String cycleId) {
        try {
            return new SimpleDateFormat(CycleId.CYCLE_ID_FORMAT_PATTERN).parse(cycleId);
        } catch(ParseException pe) {
            throw new IllegalArgumentException(pe);
        }
    }
}
