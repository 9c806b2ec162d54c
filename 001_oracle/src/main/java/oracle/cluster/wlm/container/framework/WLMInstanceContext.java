package oracle.cluster.wlm.container.framework;

import oracle.wlm.servercommon.exceptions.WLMClientErrorException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInstallProblemException;
import oracle.wlm.servercommon.util.DynamicProperty;
import oracle.wlm.util.SensorValueWriter;
import oracle.wlm.util.TimeSource;

/**
 * Interface Context for WLMInstance.
 *
 * There are situations where an implementation may want to be
 * independent of the runtime environment (e.g. DB or Cluster)
 * when performing some functionality.
 *
 */
public interface WLMInstanceContext extends WLMFactoryContext
{
    /**
     * Return the system that is associated with this WLM instance.
     *
     * @return String
     */
    public String getSystemID();

    /**
     * Allow the single step mode of WLM (DBRM).
     *
     * @return boolean
     */
    public boolean singleStepEnabled();

    /**
     * Whether the testing hooks should be enabled or not.
     *
     * @return boolean
     */
    public boolean testMBeanEnabled();

    /**
     * Get Time source.
     *
     * @return time source.
     */
    public TimeSource getTimeSource();

    /**
     * Get a new sensor value writer.
     * @param <T> Type of value the sensor value writer writes.
     *
     * @return Sensor value writer.
     */
    public <T>
        SensorValueWriter<T>
        getSensorValueWriter(Class<T> clazz
                             /**
                              * Type of data value the sensor value writer writes.
                              */);
    
    /**
     * Register a new property with the system by providing the property handler.
     *
     * @param property New property to register with the dynamic property system.
     *
     * @throws WLMUncheckedInstallProblemException Could not register.
     */
    public void registerDynamicProperty(DynamicProperty property)
        throws WLMUncheckedInstallProblemException;

    /**
     * Get a dynamic property from the dynamic property system by name.
     *
     * @param propertyName Name of the property.
     *
     * @return The requested property.
     *
     * @throws WLMClientErrorException Could not find.
     */
    public DynamicProperty getDynamicProperty(String propertyName)
        throws WLMClientErrorException;
}
