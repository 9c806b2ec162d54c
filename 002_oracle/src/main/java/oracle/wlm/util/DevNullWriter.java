/*
 * Implements the SensorValueWriter calls as no-ops that discard all data and report the writer as
 * never enabled. Its only effect is a single FINE log entry the first time enable is called.
 */
package oracle.wlm.util;

import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.common.log.WLMLogger.WLMLogLevel;

/** 
 * A no-op SensorValueWriter that discards all written data.
 */
public class DevNullWriter<T> implements SensorValueWriter<T> {

    private final Class<T> m_dataClass;
    private final WLMLogger m_logger;
    private boolean m_everEnabled = false;

    public DevNullWriter(Class<T> cls, WLMLogger logger) {
        m_dataClass = cls;
        m_logger = logger;
    }

    @Override
    public boolean isEnabled() {
        // always reports disabled, since data is discarded
        return false;
    }

    @Override
    public synchronized DevNullWriter<T> enable() {
        // m_everEnabled is never reset, and the method is synchronized, so concurrent or repeated
        // calls log only once.
        if (!m_everEnabled) {
            m_everEnabled = true;
            m_logger.log(WLMLogLevel.FINE, "DevNullWriter enabled for class " + m_dataClass.getSimpleName());
        }
        return this;
    }

    @Override
    public DevNullWriter<T> disable() {
        // noop
        return this;
    }

    @Override
    public DevNullWriter<T> write(T t) {
        // noop
        return this;
    }

    @Override
    public DevNullWriter<T> flush() {
        // noop
        return this;
    }

    @Override
    public Class<T> getDataClass() {
        return m_dataClass;
    }

}
