package oracle.wlm.dbwlm.servicemgmt;

import java.util.Map;
import java.util.Set;

import oracle.wlm.rulefacts.NewConnectionsKnobSensor;
import oracle.wlm.rulefacts.StopWorkKnobSensor;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;

/**
 * MPA caches this information based on a CRS seq number change.
 */

public class MPAKnobSensors
{
  /**
   * Follows the CRS sequence number
   */
  private final long                                       m_crsSeqNum;
  /**
   * The new connections knob sensor map
   * Key: SpId, value: NewConnectionsKnobSensor instance
   */
  private final Map<String, NewConnectionsKnobSensor>      m_newConnMap;
  /**
   * The stop work knob sensor map
   * Key: SpId, value: StopWorkKnobSensor instance
   */
  private final Map<String, StopWorkKnobSensor>            m_stopWorkMap;
  /**
   * Key: SpId, value: <Key: InstId, value: InstanceGoals>
   */
  private final Map<String, Map<String, Integer>>          m_cardinalityMap;
        
  /**
   * Constructor ensures that the two sensor maps have identical key sets
   * @param crsSeqNum - the associated CRS sequence number
   * @param newConnMap - the new connections map
   * @param stopWorkMap - the stop work map
   * @param cardinalityMap - the cardinality map
   */
  public MPAKnobSensors
  (
    long                                  crsSeqNum,
    Map<String, NewConnectionsKnobSensor> newConnMap,
    Map<String, StopWorkKnobSensor>       stopWorkMap,
    Map<String, Map<String, Integer>>     cardinalityMap
  )
  {
    // The maps are stored as given, not copied, so later changes by the caller show through the
    // getters.
    m_crsSeqNum      = crsSeqNum;
    m_newConnMap     = newConnMap;
    m_stopWorkMap    = stopWorkMap;
    m_cardinalityMap = cardinalityMap;
    
    //To be sure that every input sps STW map has its corresponding sps NC map created
    if( ! (m_newConnMap.keySet().containsAll(m_stopWorkMap.keySet()) &&
        (m_newConnMap.size() == m_stopWorkMap.size())) )
    {
      // Thrown unless both sensor maps have exactly the same keys; containsAll plus equal size
      // implies equal key sets. The cardinality map is not checked.
      throw new WLMUncheckedInternalErrorException( "Wlmf-3016" );
    }
  }
  
  /**
   * Get all sps for which sensors could have been created.
   * 
   * @return - set of SpIds
   */
  public Set<String> getAllSps()
  {
    // Live key view of the new-connections map. By the constructor check, it equals the stop-work
    // keys.
    return m_newConnMap.keySet();
  }
  
  /**
   * Get the cardinality map for SpId.
   * The map is variable and not fully static.
   * @param spId - sp for which the cardinality map is required
   * @return - Map<InstId, InstGoals for SpId>
   */
  public Map<String, Integer> getCardinalityMapForSpId( String spId )
  {
    // Null for an sp with no entry, as with the sensor getters below.
    return m_cardinalityMap.get(spId);
  }
  
  public long getCrsSeqNum()
  {
    return m_crsSeqNum;
  }
  
  /**
   * Get the new connections knob sensor for SpId.
   * The map is variable and not fully static.
   * @param spId - sp for which the sensor is required
   * @return - the sensor
   */
  public NewConnectionsKnobSensor getNewConnectionsKnobSensor( String spId )
  {
    return m_newConnMap.get(spId);
  }

  /**
   * Get the stop work knob sensor for SpId.
   * The map is variable and not fully static.
   * @param spId - sp for which the sensor is required
   * @return - the sensor
   */
  public StopWorkKnobSensor getStopWorkKnobSensor( String spId )
  {
    return m_stopWorkMap.get(spId);
  }
}
