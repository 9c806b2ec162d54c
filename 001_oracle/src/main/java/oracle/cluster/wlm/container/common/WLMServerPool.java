/*
 * Holds fixed server pool attributes: a name, an importance, and maximum and minimum sizes, with
 * an optional current size and a map from service names to Boolean flags. Subclasses pick one of
 * two constructors, and the getters return the stored values unchanged.
 */
package oracle.cluster.wlm.container.common;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Represents a server pool.
 */
public abstract class WLMServerPool 
{
    private final String m_spName;
    private final int m_spImportance;
    private final int m_spMaxSize;
    private final int m_spMinSize;
    private final int m_spCurSize;
    private final Map<String, Boolean> m_spServices;
    
    protected WLMServerPool(String name, int importance, int maxSize, int minSize, int curSize, Map<String, Boolean> services) {
        m_spName = name;
        m_spImportance = importance;
        m_spMaxSize = maxSize;
        m_spMinSize = minSize;
        m_spCurSize = curSize;
        // The map is copied before it is wrapped, so later changes to the caller's map do not show
        // here. A null services argument makes the HashMap copy throw NullPointerException.
        m_spServices = Collections.unmodifiableMap(new HashMap<String, Boolean>(services));
    }

    protected WLMServerPool(String name, int importance, int maxSize, int minSize) {
        m_spName = name;
        m_spImportance = importance;
        m_spMaxSize = maxSize;
        m_spMinSize = minSize;
        // A current size of -1 and a null services map mark a pool described only by its limits.
        // getSPCurSize and getSPServices return these as they are, so callers must check for them.
        m_spCurSize = -1;
        m_spServices = null;
    }
    
    public String getSPName() {
        return m_spName;
    }

    public int getSPImportance() {
        return m_spImportance;
    }
    
    public int getSPMaxSize() {
        return m_spMaxSize;
    }
    
    public int getSPMinSize() {
        return m_spMinSize;
    }
    
    public int getSPCurSize() {
        return m_spCurSize;
    }
    
    public Map<String, Boolean> getSPServices() {
        return m_spServices;
    }
}
