/*
 * Holds one event as a string-keyed map copied from the given map.
 */
package oracle.wlm.dbwlm.event;

import java.util.HashMap;
import java.util.Map;

public class AlertEvent extends HashMap<String, String>
{
  AlertEvent(Map<String, String> eventData)
  {
    super(eventData);
  }
}
