package oracle.cluster.wlm.container.framework;

import java.util.Hashtable;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.ObjectInstance;
import javax.management.ObjectName;

import oracle.cluster.wlm.container.persistence.WLMInstanceStatusInfo;
import oracle.cluster.wlm.container.persistence.WLMPersistenceMgr;
import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.common.log.WLMLogger.WLMLogLevel;
import oracle.wlm.servercommon.exceptions.WLMClientErrorException;
import oracle.wlm.servercommon.exceptions.WLMException;
import oracle.wlm.servercommon.exceptions.WLMFactoryInternalErrorException;
import oracle.wlm.servercommon.exceptions.WLMIncorrectStateException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedClientErrorException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedIncorrectStateException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInfrastructureProblemException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedStableStoreException;
import oracle.wlm.servercommon.log.GOMLoggingHelper;
import oracle.wlm.servercommon.util.MBeanHelper;

/**
 * This is the base implementation of WLM Factory for common behaviors. All common
 * methods defined in the interface WLMFactoryCommon have the concrete implementation.
 * For some specialized methods, they are in the specialized cluster or database factory.
 *
 */
public abstract class WLMFactoryCommonImplBase
   implements WLMFactoryCommon
{
    /**
     * field to stored values across requests as well as
     * context (e.g. logger) needed to process a request.
     */
    protected WLMFactoryContext m_WLMFactoryContext = null;

    /**
     * MBean Server
     */
    protected MBeanServer m_MBeanServer = null;

    /**
     * Version
     */
    protected Version m_Version = null;
    
    /**
     * Managed System to WLM Managed System instances.
     * WLM can control multiple instances of database systems or database instances
     * running in a Cluster.
     */
    protected Hashtable<String, WLMCommonInstance> m_WLMInstances
        = new Hashtable<String, WLMCommonInstance>();

    /*
     * The controller is where the fatal exception is stored.
     * Queried from the controller if any exception occurred.
     */
    protected final WLMController m_WLMController;

    /**
     * Enum for WLM instance operations
     */
    public static enum WLMInstanceOperationType
    {
    	/**
    	 * The string is only used in log text. START is not handled by stopDestroyWLMInstance and
    	 * falls to its default branch.
    	 */
    	START("start"),
    	STOP("stop"),
        DESTROY("destroy");

        private final String m_operation;

        WLMInstanceOperationType(String operation)
        {
            m_operation = operation;
        }

        final String operation()
        {
            return m_operation;
        }
    }

    /**
     * The version is copied once from the context. It keys every service MBean lookup in this
     * class.
     */
    public WLMFactoryCommonImplBase(WLMFactoryContext ctxt, MBeanServer mbeanServer,
                         WLMController controller)
    {
        m_WLMFactoryContext = ctxt;
        m_MBeanServer = mbeanServer;
        m_Version = ctxt.getVersion();
        m_WLMController = controller;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized ObjectName startWLMInstance(String systemID)
        throws WLMException
    {
        // mbean stays null if anything fails. handleException always throws, so the final return
        // only runs on success.
        ObjectInstance mbean = null;
        
        try
        {
            /**
             * Gate operations if there is already something wrong with factory.
             */
            m_WLMController.gateOperation();
            
            /**
             * Some consistency checks
             */
            validateStringParam(systemID, "systemID");
            // validateStringParam rejects null and empty IDs before the subclass rule is applied.
            validateSystemID(systemID);

            WLMLogger logger = m_WLMFactoryContext.getLogger();

            /**
             * Return the existing mbean if one already exists for the service.
             */
            mbean = MBeanHelper.findServiceMBean(m_MBeanServer,
                                                 systemID,
                                                 m_Version);
            // Starting an already running system returns its existing MBean name. Persistence and
            // m_WLMInstances are left untouched.
            if (mbean != null)
                return mbean.getObjectName();

            WLMPersistenceMgr wlmPersistenceMgr = m_WLMFactoryContext.getPersistenceMgr();

            /**
             * Check to see system info of this system has been stored in the persistence storage.
             */
            if (wlmPersistenceMgr.isSystemInfoStored())
            {
                logger.log(WLMLogLevel.INFO,
                           "There is a WLM Managed System. WLM has been started.");

                // Try to load the system information. If the status information is
                // corrupted, just log the error and create a new WLM instance for this
                // system
                try
                {
                    wlmPersistenceMgr.loadManagedSystemInfo(systemID);
                }
                catch (WLMUncheckedStableStoreException wusse)
                {
                    logger.log(WLMLogLevel.SEVERE,
                               "The status information for this system <" +
                               systemID + "> is corrupted. ", wusse);

                    // A corrupted record does not block the start. It is overwritten with a fresh
                    // record whose deployment is NONE.
                    createNewWLMInstance(systemID, wlmPersistenceMgr);
                }
            }
            else
            {
                logger.log(WLMLogLevel.INFO,
                           "The status information for this system <" + systemID +
                           "> from the " + "persistent storage is not found. A new WLM " +
                           "instance configuration will be created.");
                createNewWLMInstance(systemID, wlmPersistenceMgr);
            }

            /**
             * Create the WLM Service
             */
            logger.log(WLMLogLevel.FINEST,
                       "Creating a new WLMService for system <" + systemID + ">");
            // The persistent record is ensured first, because the new instance gets the
            // persistence manager.
            WLMCommonInstance wlmInstance
                = createWLMInstance(systemID, m_Version, m_WLMFactoryContext.getPersistenceMgr());

            // The entry is added before start(). If start throws, the entry remains and later stop
            // calls will visit it.
            m_WLMInstances.put(systemID, wlmInstance);

            // Start WLM instance
            wlmInstance.start();

            /**
             * Return it's mbean object name.
             */
            mbean = MBeanHelper.findServiceMBean(m_MBeanServer,
                                                 systemID,
                                                 m_Version);

            // start() is expected to register the service MBean. Its absence is treated as an
            // internal error, not a client error.
            if (mbean == null)
            {
                // mbean to be returned should always be there ...
                throw new WLMFactoryInternalErrorException("Wlmf-3016");
            }
            
            logger.log(WLMLogLevel.FINE,
                       "Successfully created a new WLMService for system <" + systemID + ">");

            GOMLoggingHelper.log(WLMLogLevel.INFO, "Wlmg-1001", new Object[]{ systemID });
        }
        catch (Exception e)
        {
            /**
             * Handle any exception
             */
            m_WLMController.handleException(e);
        }
            
        // mbean is non-null here, because every failure path above ends in a throw.
        return mbean.getObjectName();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void destroyWLMInstance(String systemID)
        throws WLMException
    {
        // There is no gateOperation call here, so destroy still runs after a fatal error.
        try
        {
            validateStringParam(systemID, "systemID");
            validateSystemID(systemID);

            // With no running instance, only the stored information is removed. A system known
            // only to persistence can still be destroyed.
            if (m_WLMInstances.get(systemID) != null)
            {
                // DESTROY the WLMService for the system <systemID>
                stopDestroyWLMInstance(systemID, WLMInstanceOperationType.DESTROY);
            }

            // Stored information is removed only after the instance is destroyed. A failure in
            // destroy keeps the stored record.
            m_WLMFactoryContext.getPersistenceMgr().destroyAllManagedSystemInfo(systemID);
            
            GOMLoggingHelper.log(WLMLogLevel.INFO, "Wlmg-1004", new Object[]{ systemID });
        }
        catch (Exception e)
        {
            m_WLMController.handleException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void stopWLMInstance(String systemID)
        throws WLMException
    {        
        try
        {
            validateStringParam(systemID, "systemID");
            validateSystemID(systemID);

            if (m_WLMInstances.get(systemID) != null)
            {
                // STOP the ManagedSystemCommon for system <system>
                stopDestroyWLMInstance(systemID, WLMInstanceOperationType.STOP);
            }
            else
            {
                // An unknown system is reported as an incorrect-state error, not as the client
                // error used by stopDestroyWLMInstance.
                throw new WLMIncorrectStateException("Wlmf-3008", new Object[] {"systemID", systemID});
            }
            
            GOMLoggingHelper.log(WLMLogLevel.INFO, "Wlmg-1003", new Object[]{ systemID });
        }
        catch (Exception e)
        {
            m_WLMController.handleException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void stopAllWLMInstances()
        throws WLMException
    {
        WLMLogger logger = m_WLMFactoryContext.getLogger();
        // This is a snapshot array. stopDestroyWLMInstance removes entries from m_WLMInstances
        // while the loop runs, and the snapshot keeps the iteration valid. The nested synchronized
        // call reenters the lock this thread already holds.
        String [] systems = retrieveManagedSystems();

        // Stop all WLM instances of systems registered in this WLM factory.
        Exception exDuringShutdown = null;
        try
        {
            for (String system : systems)
            {
                // The two unchecked error types below are rethrown from inside a catch clause.
                // That skips the generic catch, ends the loop, and leaves the remaining systems
                // running.
                try
                {
                    // Stop the ManagedSystemCommon for system <system>
                    stopWLMInstance(system);

                    logger.log(WLMLogLevel.FINEST,
                               "WLM Service instance of the system <" + system + "> has been " +
                               "shutdown successfully.");
                }
                catch (WLMUncheckedClientErrorException wlmucee)
                {
					/* This should never happen since we know the
					 * system exists
					 */
                    throw new WLMFactoryInternalErrorException(wlmucee);
                }
                catch (WLMUncheckedIncorrectStateException wlmuise)
                {
                    /*This should never happen since we all systems
                     * shutdown are valid
                     */
                    throw new WLMFactoryInternalErrorException(wlmuise);
                }
                catch (Exception e)
                {
                    /*
                     * We are trying to shutdown all system. An
                     * exception during one shutdown should not prevent
                     * us from shutting down other systems. We note the
                     * exception log a message and continue shutting down
                     * others. At the end of the try we throw this
                     * exception. Note we only keep the last exception
                     * encountered and not all.
                     */
                    exDuringShutdown = e;
                    // Other failures do not stop the loop. Only the last one is rethrown after
                    // every system has been tried.
                    logger.log(WLMLogLevel.SEVERE,
                               "An error occurred during shutdown the WLM instance of the system <" +
                               system + ">", e);
                }
            }
            /*
             * We throw the last exception.
             */
            if(exDuringShutdown!=null) throw exDuringShutdown;
        }
        catch (Exception e)
        {
            /* Handle any exception
             */
            m_WLMController.handleException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String[] fetchWLMManagedSystems()
        throws WLMException
    {
        return retrieveManagedSystems();
    }


    /**
     * Retrieve all the WLM managed systems.
     *
     * @return empty array if no WLMService instances are registered.
     *         otherwise, array of systemIDs where the WLMService
     *         Instances are running against.
     */
    private String[] retrieveManagedSystems()
        throws WLMException
    {
        String[] keysArray = null;
        
        try
        {
            // Hashtable.keySet is a synchronized view, so toArray copies the keys under the
            // table's lock.
            Set<String> keys = m_WLMInstances.keySet();
            // The array is presized so toArray fills it in place. Zero systems give an empty
            // array, never null.
            keysArray = new String[keys.size()];
            keysArray = keys.toArray(keysArray);
        }
        catch (Exception e)
        {
            m_WLMController.handleException(e);
        }

        // This is null only if handleException returned, and it always throws.
        return keysArray;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getWLMVersion()
        throws WLMException
    {
        try
        {
            return m_Version.toString();
        }
        catch (Exception e)
        {
            /* Handle any exception
             */
            m_WLMController.handleException(e);
            // This line is unreachable, because handleException always throws. It only satisfies
            // the compiler.
            return null;
        }
    }

    /**
     * {@inheritDoc}
     */
    /*
     * Not declared with >throws WLMException< to simplify internal usage.
     * It catches WLMException and throw an unchecked exception. These exception
     * will be caught by the WLMController.
     */
    @Override
    public void wlmInstancesOK()
    {
        WLMLogger logger = m_WLMFactoryContext.getLogger();
        
        try
        {
            // Check all WLM instances of systems registered in this WLM factory.
            String[] systems = retrieveManagedSystems();

            for (String system: systems)
            {
                logger.log(WLMLogLevel.FINEST, "Checking system=" + system);
                WLMCommonInstance wlmInstance = m_WLMInstances.get(system);
                if (wlmInstance != null)
                    wlmInstance.wlmInstanceOK();
            }
        }
        catch (WLMException wlme)
        {
            /* Handle any exception
             */
            throw new WLMUncheckedInternalErrorException("Wlmf-3016", wlme);
        }
    }

    /**
     * Creates WLM instance and returns it.
     * 
     * @param systemID The system identifier for which to create WLMInstance
     *
     * @param version of WLM Factory of which this instance is a part. 
     *
     * @param persistenceMgr The persistence manager to be used by the instance.
     *
     * @return The created WLMInstance
     */
    protected abstract WLMCommonInstance
        createWLMInstance(String systemID,
                          Version version,
                          WLMPersistenceMgr persistenceMgr)
        throws WLMException;
    
    /**
     * Validate systemID. This is overridden by the factories extending this class.
     *
     * @param systemID The system identifier
     */
    protected abstract void validateSystemID(String systemID)
        throws WLMClientErrorException;

    /**
     * Stop or destroy a WLMService against a managed system
     * @param systemID  of the managed system
     * @param opType Operation type: STOP or DESTROY
     */
    private void stopDestroyWLMInstance(String systemID,
                                        WLMInstanceOperationType opType)
        throws WLMException, WLMFactoryInternalErrorException
    {
        // Callers hold this object's lock, so the map lookup and the removal below do not
        // interleave with other start or stop calls.
        WLMLogger logger = m_WLMFactoryContext.getLogger();
        logger.entering(this.getClass().getName(),
                        "stopDestroyWLMInstance",
                        systemID + " operation <" + opType.operation() + ">");
        
        ObjectInstance mbean = MBeanHelper.findServiceMBean(m_MBeanServer,
                                                            systemID,
                                                            m_Version);

        if (mbean == null)
        {
            logger.log(WLMLogLevel.FINEST,
                       "There is no WLM service MBean for this system <" +
                        systemID  + ">");
        }
        else
        {
            logger.log(WLMLogLevel.FINEST,
                       "Found the WLM Service Mbean for system <" +
                       systemID + "> return ObjectName <" +
                       mbean.getObjectName().toString() + ">");
        }

        WLMCommonInstance wlmInstance = m_WLMInstances.get(systemID);

        // An MBean without a map entry means the two registries disagree, so this is an internal
        // error. Both missing means the caller named an unknown system.
        if (wlmInstance == null && mbean != null)
        {
            throw new WLMFactoryInternalErrorException("Wlmf-3016");
        }
        else if (wlmInstance == null)
        {
            throw new WLMClientErrorException("Wlmf-3008", new Object[] {"systemID", systemID });
        }
        // START matches no case, so nothing is done, but the entry is still removed below.
        switch (opType)
        {
        case DESTROY:
            wlmInstance.destroy();
            break;
        case STOP:
            wlmInstance.stop();
            break;
        default:
            break;
        }

        logger.log(WLMLogLevel.FINE, "Operation: " + opType.operation() +
                   ", for the WLM instance for the system <" + systemID +
                   "> has been done.");
            
        // The entry is removed only after stop or destroy returned. If either throws, the system
        // stays in the map.
        m_WLMInstances.remove(systemID);
    }

    /* Support methods */
    protected void validateStringParam(String parameter,
                                       String name)
        throws WLMClientErrorException
    {
        // Null and empty are both rejected. The name and the bad value are passed as message
        // arguments.
        if (parameter == null || parameter.length() == 0)
        {
            throw new WLMClientErrorException("Wlmf-3008", new Object[] {name, parameter });
        }
    }
    
    /**
     * This record always uses deployment NONE, false, and the context's version. A start after a
     * corrupt or missing record begins from this fixed state.
     */
    private void createNewWLMInstance(String systemID,
                                      WLMPersistenceMgr wlmPersistenceMgr)
        throws WLMUncheckedInfrastructureProblemException
    {
        // NO WLM instance exists for this managed system.
        // A new WLM instance status info will be created with
        // WLMDeployment.NONE.
        WLMInstanceStatusInfo info
            = new WLMInstanceStatusInfo(systemID,
                                        WLMServiceCommon.WLMDeployment.NONE,
                                        false,
                                        m_WLMFactoryContext.getVersion(),
                                        null, null);
        wlmPersistenceMgr.storeManagedSystemInfo(info);
    }
}
