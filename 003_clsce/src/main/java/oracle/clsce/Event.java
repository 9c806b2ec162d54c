/*
 * Holds an event type plus two string-to-string maps, properties and data, which
 * ClusterEventsNative flattens into text when publishing. Every accessor rejects a null name, and
 * the setters also reject a null value, by throwing ClusterEventsException with code 2 and a
 * distinct loc tag in the message.
 */
package oracle.clsce;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

public class Event
{
  private Map<String, String> m_properties;
  private Map<String, String> m_data;
  private String m_type;
  
  public Event(String eventType)
    throws ClusterEventsException
  {
    if (null == eventType) {
      throw new ClusterEventsException(2, "Internal error(loc 1)", "No extended error message");
    }
    this.m_type = eventType;
    // With the one-argument constructor both maps are TreeMaps, so keys iterate in sorted order
    // and that order fixes the published string.
    this.m_properties = new TreeMap<>();
    this.m_data = new TreeMap<>();
  }
  
  public Event(String eventType, Map<String, String> properties, Map<String, String> data)
    throws ClusterEventsException
  {
    this(eventType);
    if ((null == properties) || (null == data)) {
      throw new ClusterEventsException(2, "Internal error(loc 2)", "No extended error message");
    }
    // The caller's maps are kept as given, not copied, so later setProperty or setData calls write
    // into them and the caller's own changes show up in the event.
    this.m_properties = properties;
    this.m_data = data;
  }
  
  public void setProperty(String name, String val)
    throws ClusterEventsException
  {
    if ((null == name) || (null == val)) {
      throw new ClusterEventsException(2, "Internal error(loc 3)", "No extended error message");
    }
    this.m_properties.put(name, val);
  }
  
  public String getProperty(String name)
    throws ClusterEventsException
  {
    if (null == name) {
      throw new ClusterEventsException(2, "Internal error(loc 4)", "No extended error message");
    }
    return (String)this.m_properties.get(name);
  }
  
  public void setData(String name, String val)
    throws ClusterEventsException
  {
    if ((null == name) || (null == val)) {
      throw new ClusterEventsException(2, "Internal error(loc 5)", "No extended error message");
    }
    this.m_data.put(name, val);
  }
  
  public String getData(String name)
    throws ClusterEventsException
  {
    if (null == name) {
      throw new ClusterEventsException(2, "Internal error(loc 6)", "No extended error message");
    }
    return (String)this.m_data.get(name);
  }
  
  public String getType()
  {
    return this.m_type;
  }
  
  /**
   * Returns a read-only view that still reflects later setData calls.
   */
  public Map<String, String> getDataMap()
  {
    return Collections.unmodifiableMap(this.m_data);
  }
  
  public Map<String, String> getPropertyMap()
  {
    return Collections.unmodifiableMap(this.m_properties);
  }
}
