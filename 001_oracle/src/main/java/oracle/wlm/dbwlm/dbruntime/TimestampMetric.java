package oracle.wlm.dbwlm.dbruntime;

import java.io.Serializable;
import java.util.Date;

/**
 * Base class of metrics that records their creation date.
 */
public abstract class TimestampMetric implements Serializable {
    private static final long serialVersionUID = 1L;
    private final Date m_creationDate;

    public TimestampMetric() {
        // Set once, at construction. Objects built by from() or the fromCopy methods therefore
        // carry their own copy time, not the source's. The getter returns this same mutable Date
        // instance.
        m_creationDate = new Date();        
    }

    /**
     * Get creation date.
     * 
     * @return creation date.
     */
    public Date getCreationDate() {
        return m_creationDate;
    }
}
