/*
 * Gives each thread its own lazily created attribute map, which LogMessage reads into the
 * supplemental attributes of an ODL record. Values set on one thread are not seen by others, and
 * the map stays with the thread until it is replaced.
 */
package oracle.cluster.jwc.tomcat.logging;

import java.util.HashMap;
import java.util.Map;

public class ExecutionContext {

    /**
     * No initial value is supplied, so get() creates and stores the instance on a thread's first
     * call.
     */
    private static ThreadLocal<ExecutionContext> s_tLocal =
        new ThreadLocal<ExecutionContext>();

    private Map<String, Object> m_attMap = new HashMap<String, Object>();

    public static ExecutionContext get() {
        
        ExecutionContext instance = s_tLocal.get();
        
        if (instance == null) {
            instance = new ExecutionContext();
            s_tLocal.set(instance);
        }
        
        return instance;
    }
    
    private ExecutionContext() {
        
    }

    /**
     * Returns the live map, so entries put into it show up in later records on this thread.
     */
    public Map<String, Object> getAttributeMap() {
        return m_attMap;
    }

    /**
     * A null argument is ignored and the current map kept; otherwise the given map itself is
     * stored.
     */
    public void setAttributeMap(Map<String, Object> attributeMap) {
        
        if (attributeMap != null) {
            m_attMap = attributeMap;
        }
    }
    
    public void setAttribute(String key, Object value) {
        m_attMap.put(key, value);
    }
    
    public Object getAttribute(String key) {
        return m_attMap.get(key);
    }
}
