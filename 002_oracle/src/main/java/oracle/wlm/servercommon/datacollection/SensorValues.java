/*
 * Lets callers fetch every sensor row of a given class as a typed list.
 */
package oracle.wlm.servercommon.datacollection;

import java.util.List;

public interface SensorValues {  
    public <T> List<T> getRowsForType(Class<T> type);
}
