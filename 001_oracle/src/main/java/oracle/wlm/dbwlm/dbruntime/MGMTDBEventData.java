package oracle.wlm.dbwlm.dbruntime;

import oracle.wlm.servercommon.datacollection.SensorValues;

/**
 * This class implements the data that the the MGMTDBRuntime will return
 * in an event.
 */
public class MGMTDBEventData
{
    /** Machine info data returned by event. */
    SensorValues m_data = null;

    /** cycle id. */
    String m_cycleId;

    /**
     * Creates EventData for machine info.
     * @param cycleId - cycle id
     * @param data - data as sensor values
     */
    public MGMTDBEventData(String cycleId, SensorValues data)
    {
        m_data = data;
        m_cycleId = cycleId;
    }

    /**
     * Gets the cpu info data.
     * @return the cpu info data
     */
    public SensorValues getMachineInfo()
        {
            return m_data;
        }

    /**
     * Gets the error info data.
     * @return the error info data
     */
    public SensorValues getErrorInfo()
        {
            // Returns the same object as getMachineInfo; machine data and error data share one
            // field.
            return m_data;
        }

    /**
     * Gets the cycle Id.
     * @return cycle id
     */
    public String getCycleId()
        {
            return m_cycleId;
        }

    /**
     * Overridden toString method.
     */
    @Override
    public String toString()
        {
            // m_data must be non-null, or toString throws.
            return ("New mgmtdb collection event for cycle id " + m_cycleId + ": " + m_data.toString());
        }
}
