/*
 * Holds the per-instance settings a DBWLM or MPA instance reads at run time: its system ID, two
 * test flags, a time source, sensor value writers keyed by data class, and a registry of dynamic
 * properties. The three constructors differ in how the base context is built. Only the first fills
 * the writer map from a supplied set; the other two leave it empty, so every writer lookup on them
 * yields a discarding DevNullWriter. Access to the dynamic property registry is synchronized.
 * Registration rejects a duplicate name, and lookup rejects an unknown one.
 */
package oracle.cluster.wlm.dbwlm;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import oracle.cluster.wlm.container.framework.Version;
import oracle.cluster.wlm.container.framework.WLMFactoryContextImpl;
import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.container.persistence.WLMPersistenceMgr;
import oracle.cluster.wlm.dbwlm.config.ConfigHelper;
import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.servercommon.exceptions.WLMClientErrorException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInstallProblemException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;
import oracle.wlm.servercommon.util.DynamicProperty;
import oracle.wlm.servercommon.util.TestHookDispatcher;
import oracle.wlm.util.DevNullWriter;
import oracle.wlm.util.SensorValueWriter;
import oracle.wlm.util.TimeSource;

public class DBWLMInstanceContextImpl extends WLMFactoryContextImpl
        implements WLMInstanceContext {

    private final String m_SystemID;
    private boolean m_singleStepEnabled;    // dbwlm.singlestep.enabled
    private boolean m_testMBeanEnabled;     // dbwlm.testmbean.enabled
    private final TimeSource m_timeSource;
    /**
     * Each writer is stored under the class its getDataClass reports, and the map is not changed
     * after construction.
     */
    private final Map<Class<?>, SensorValueWriter<?>> m_sensorWriterMap;
    /**
     * Only read or written inside the synchronized registerDynamicProperty and getDynamicProperty,
     * so both use this object's lock.
     */
    private final Map<String, DynamicProperty> m_dynamicPropertyMap = 
            new HashMap<String, DynamicProperty>();

    public DBWLMInstanceContextImpl(String systemID,
                                    Version version,
                                    WLMPersistenceMgr persistenceMgr,
                                    WLMLogger dbwlmlogger,
                                    WLMLogger gomlogger,
                                    boolean singleStepEnabled,
                                    boolean testMBeanEnabled,
                                    TimeSource timeSource,
                                    Set<SensorValueWriter<?>> sensorWriters) {
        // This constructor passes no test hook dispatcher or initial config to the base class; the
        // factory builds its contexts this way and asserts that the base still supplies a
        // TestHookDispatcherImpl.
        super(version, persistenceMgr, dbwlmlogger, gomlogger);
        m_SystemID = systemID;
        m_singleStepEnabled = singleStepEnabled;
        m_testMBeanEnabled = testMBeanEnabled;
        m_timeSource = timeSource;
        m_sensorWriterMap = buildWriterMap(sensorWriters);
    }

    public DBWLMInstanceContextImpl(String systemID,
                                    Version version,
                                    WLMPersistenceMgr persistenceMgr,
                                    WLMLogger dbwlmlogger,
                                    WLMLogger gomlogger,
                                    Map<String, String> initialConfig,
                                    boolean singleStepEnabled,
                                    boolean testMBeanEnabled,
                                    TestHookDispatcher testHookDispatcher,
                                    TimeSource timeSource) {
        // The initial config is given by the caller, and no sensor writers can be supplied, so the
        // map starts empty.
        super(version, persistenceMgr, dbwlmlogger, gomlogger, testHookDispatcher, initialConfig);
        m_SystemID = systemID;
        m_singleStepEnabled = singleStepEnabled;
        m_testMBeanEnabled = testMBeanEnabled;
        m_timeSource = timeSource;
        m_sensorWriterMap = new HashMap<Class<?>, SensorValueWriter<?>>();
    }

    @Deprecated
    public DBWLMInstanceContextImpl(String systemID,
                                    Version version,
                                    WLMPersistenceMgr persistenceMgr,
                                    WLMLogger dbwlmlogger,
                                    WLMLogger gomlogger,
                                    boolean singleStepEnabled,
                                    boolean testMBeanEnabled,
                                    TestHookDispatcher testHookDispatcher,
                                    TimeSource timeSource) {
        // Same as the previous constructor, except that the initial config comes from
        // ConfigHelper.getInitialConfigMap().
        super(version, persistenceMgr, dbwlmlogger, gomlogger, testHookDispatcher, ConfigHelper.getInitialConfigMap());
        m_SystemID = systemID;
        m_singleStepEnabled = singleStepEnabled;
        m_testMBeanEnabled = testMBeanEnabled;
        m_timeSource = timeSource;
        m_sensorWriterMap = new HashMap<Class<?>, SensorValueWriter<?>>();
    }
    
    @Override
    public String getSystemID() {
        return m_SystemID;
    }
    
    @Override
    public boolean singleStepEnabled() {
        return m_singleStepEnabled;
    }
    
    @Override
    public boolean testMBeanEnabled() {
        return m_testMBeanEnabled;
    }
    
    @Override
    public TimeSource getTimeSource() {
        return m_timeSource;
    }
    
    // convenience function: puts SVWs in the map keyed by its dataClass
    private Map<Class<?>, SensorValueWriter<?>> buildWriterMap(Set<SensorValueWriter<?>> writers) {
        // If two writers report the same data class, the one put last replaces the other. HashSet
        // iteration order is unspecified, so which one survives is not defined.
        Map<Class<?>, SensorValueWriter<?>> rv = new HashMap<Class<?>, SensorValueWriter<?>>();
        for (SensorValueWriter<?> svw : writers)
            rv.put(svw.getDataClass(), svw);
        return rv;
    }

    @Override
    public <T> SensorValueWriter<T> getSensorValueWriter(Class<T> cls) {
        // The check after the lookup guards the unchecked cast: a writer whose reported data class
        // differs from the requested class raises Wlmf-3016 instead of being returned.
        if (m_sensorWriterMap.containsKey(cls)) {
            @SuppressWarnings("unchecked")
            SensorValueWriter<T> svw = (SensorValueWriter<T>) m_sensorWriterMap.get(cls);
            if (!svw.getDataClass().equals(cls))
                throw new WLMUncheckedInternalErrorException("Wlmf-3016");
            return svw;
        } else
            return (SensorValueWriter) new DevNullWriter(cls, this.getLogger());
    }
    
    @Override
    public synchronized void registerDynamicProperty(DynamicProperty prop) throws WLMUncheckedInstallProblemException {
        String propName = prop.getPropertyName();
        // A second registration under the same name throws Wlmf-3005, and the first property stays
        // in place.
        if (m_dynamicPropertyMap.containsKey(propName))
            throw new WLMUncheckedInstallProblemException("Wlmf-3005");
        m_dynamicPropertyMap.put(propName, prop);
    }

    @Override
    public synchronized DynamicProperty getDynamicProperty(String propName) throws WLMClientErrorException {
        // An unknown name throws Wlmf-3008 with the arguments "property name" and the name, the
        // same code the factory uses for a bad system ID.
        if (!m_dynamicPropertyMap.containsKey(propName)) {
            throw new WLMClientErrorException("Wlmf-3008",
                                              new Object[] {"property name", propName});
        }
        return m_dynamicPropertyMap.get(propName);
    }
}
