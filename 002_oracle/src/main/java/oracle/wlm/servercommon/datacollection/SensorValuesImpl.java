/*
 * Holds sensor rows grouped by their class and hands them out as typed lists, with lookups by
 * physical domain id for the error and report row kinds. The no-argument constructor registers an
 * empty list for each of four row classes, and the map constructor takes the caller's map as
 * given. For a registered class, getRowsForType returns the stored list itself, so changes to that
 * list change this object. For an unregistered class it returns a new empty list that is not
 * stored.
 */
package oracle.wlm.servercommon.datacollection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.wlm.rulefacts.CpuInfoError;
import oracle.wlm.rulefacts.Jts;
import oracle.wlm.rulefacts.MachineCpuInfo;
import oracle.wlm.rulefacts.PDReportsCpuInfo;
import oracle.wlm.rulefacts.RawMachineOSMetrics;

public class SensorValuesImpl implements SensorValues {  
    
    private final Map<Class<? extends Jts>, List<? extends Jts>> m_sensorValues;
    
    public SensorValuesImpl() {
        m_sensorValues = new HashMap<Class<? extends Jts>, List<? extends Jts>>();
        m_sensorValues.put(PDReportsCpuInfo.class, new ArrayList<>());
        m_sensorValues.put(MachineCpuInfo.class, new ArrayList<>());
        m_sensorValues.put(CpuInfoError.class, new ArrayList<>());
        m_sensorValues.put(RawMachineOSMetrics.class, new ArrayList<>());
    }
    
    /**
     * Keeps a reference to the given map rather than copying it, and any class absent from it
     * reads as an empty list.
     */
    public SensorValuesImpl(Map<Class<? extends Jts>, List<? extends Jts>> sensorValues) {
        m_sensorValues = sensorValues;
    }

    @Override
    public <T> List<T> getRowsForType(Class<T> type) {
        if (m_sensorValues.get(type) == null) {
            return new ArrayList<T>();
        }
        // This unchecked cast depends on each list having been stored under the class of its own
        // elements.
        return (List<T>) m_sensorValues.get(type);
    }
    
    /**
     * Joins every row's toString with no separator, in the map's iteration order, which a HashMap
     * does not fix.
     */
    private String getClassesStr() {
        StringBuilder sb = new StringBuilder(" [");
        for (Class<?> cl: m_sensorValues.keySet()) {
            List<?> valuesList = m_sensorValues.get(cl);
            for (Object obj: valuesList) {
                sb.append(obj.toString());
            }
        }
        sb.append("]");
        return sb.toString();
    }  
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SensorValues [classes are " + m_sensorValues.keySet() + ", " + getClassesStr() + "]");
        return sb.toString();
    }
    
    /**
     * Returns the first error row whose physical domain id equals the argument, or null when none
     * matches or no rows are stored.
     */
    public CpuInfoError getCpuInfoErrorObj(String physDomainId) {
        for (CpuInfoError infoItem: getRowsForType(CpuInfoError.class)) {
            if (infoItem.getPhysDomainId().equals(physDomainId))
                return infoItem;
        }
        return null;
    }
    
    public PDReportsCpuInfo getPDReportsCpuInfoObj(String physDomainId) {
        for (PDReportsCpuInfo infoItem: getRowsForType(PDReportsCpuInfo.class)) {
            if (infoItem.getPhysDomainId().equals(physDomainId))
                return infoItem;
        }
        return null;
    }
    
}
