package oracle.cluster.wlm.container.framework;

import javax.management.ObjectName;

import oracle.wlm.servercommon.exceptions.WLMException;

/**
 * All common methods of the factory. The methods defined in this
 * interface is called by the controller indirectly.
 *
 */
public interface WLMFactoryCommon
{
    /**
     * Start a WLM instance. 
     * 
     * @param systemID the managed system identification
     * @return ObjectName of the MBean representing this Managed System
     */
    ObjectName startWLMInstance(String systemID)
        throws WLMException;

    /**
     * Destroy a WLM instance
     *
     * @param systemID the managed system identification
     */
    void destroyWLMInstance(String systemID)
        throws WLMException;

    /**
     * Stop the WLMService against the system {@code systemID}
     * @param systemID the managed system identification
     */
    void stopWLMInstance(String systemID)
        throws WLMException;

    /**
     * Stop all WLM instance inside a WLM factory.
     *
     */
    void stopAllWLMInstances()
        throws WLMException;

    /**
     * Fetch all the WLM Managed Systems registered in this Factory.
     * 
     * @return systemID the managed system identifications. If no WLM Instances
     *                  have been registered, then an empty array is returned.
     */
    String[] fetchWLMManagedSystems()
        throws WLMException;

    /**
     * Get the version relative to this WLM factory.
     * @return Version  of the WLM Factory.
     */
    String getWLMVersion()
        throws WLMException;

    /**
     * Check the state of all WLMInstance running in this system.
     */
    void wlmInstancesOK();
}
