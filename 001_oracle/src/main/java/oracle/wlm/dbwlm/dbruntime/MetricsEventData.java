package oracle.wlm.dbwlm.dbruntime;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * This class implements the data that the the DBRuntime will return
 * in an event. A single collection cycle should produce the data fetched
 * from one database and return the event to a DBRuntime object. The
 * DBRuntime object will consume the event by updating policy factory
 * with the new data. No event is returned if there is data from
 * no database in the token space The system is designed to allow
 * flexible modification of timing of event.
 */
public class MetricsEventData
{
    /** Time/Id of this event. */
    private Date m_time;

    /**
     * Number of database sessions attached to each server pool.
     */
    private Map<String, Integer> m_SvrPoolConn;
    
    /**
     * Create a new MetricsEventData object with an empty map
     * for the server pool dbsessions detail.
     * @param t - Time/Id, that can be used for comparison later.
     */
    MetricsEventData(Date t)
        {
            m_time = t;
            // The map starts empty rather than null, so getSvrPoolConn never returns null unless
            // setSvrPoolConn is given null.
            m_SvrPoolConn = new HashMap<>();
        }

    /**
     * Gets the server pool DB session details for the DBCollection event.
     * @return the SvrPoolConns map
     */
    public Map<String, Integer> getSvrPoolConn()
        {
            // Returns the live map; changes made by a caller are visible in this event.
            return m_SvrPoolConn;
        }

    /**
     * Sets the server pool DB sessions detail for the DBCollection event.
     * @param svrPoolConn - Map of server to session count map
     */
    void setSvrPoolConn(Map<String, Integer> svrPoolConn)
        {
            // Stores the caller's map itself, so later changes the caller makes to it show up
            // here.
            m_SvrPoolConn = svrPoolConn;
        }

    /**
     * Gets the time.
     * @return The time
     */
    public Date getTime()
        {
            return m_time;
        }

    /**
     * Overridden toString method.
     */
    @Override
    public String toString()
        {
            // The time and the map are joined with no separator.
            return ("New metrics event : " + m_time.toString() + m_SvrPoolConn.toString());
        }
}
