/*
 * Builds the workload-management instances for the cluster. createWLMInstance assembles a DBWLM
 * from an instance context, a service manager and an event manager. startMPAInstance builds and
 * starts an MPA instance, then registers it under the system ID with "MPA" appended. Both paths
 * accept only the cluster name, or that name plus "MPA", as the system ID. Both read two boolean
 * flags from the runtime properties and get their service manager from the same assembly helper.
 * MPA instances go into the shared instance map and are also recorded in m_hiddenInstances, which
 * fetchWLMManagedSystems uses to drop them from the list the base class returns.
 */
package oracle.cluster.wlm.dbwlm;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.management.MBeanServer;

import oracle.cluster.wlm.container.framework.Version;
import oracle.cluster.wlm.container.framework.WLMCommonInstance;
import oracle.cluster.wlm.container.framework.WLMController;
import oracle.cluster.wlm.container.framework.WLMFactoryCommonImplBase;
import oracle.cluster.wlm.container.framework.WLMFactoryContext;
import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.container.framework.WLMMediator;
import oracle.cluster.wlm.container.framework.WLMServiceCommon;
import oracle.cluster.wlm.container.persistence.WLMPersistenceMgr;
import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.dbwlm.dbruntime.DBRuntimeProperties;
import oracle.wlm.dbwlm.dbruntime.RawDBInstMetrics;
import oracle.wlm.dbwlm.event.WLMEventManagerFactory;
import oracle.wlm.dbwlm.event.WLMEventManagerFactoryImpl;
import oracle.wlm.dbwlm.mpa.MPA;
import oracle.wlm.dbwlm.mpa.PartialMPAMediator;
import oracle.wlm.dbwlm.servicemgmt.ServiceManager;
import oracle.wlm.dbwlm.servicemgmt.ServiceMgrAssemblyHelper;
import oracle.wlm.dbwlm.servicemgmt.ServiceMgrAssemblyHelperImpl;
import oracle.wlm.servercommon.exceptions.WLMClientErrorException;
import oracle.wlm.servercommon.exceptions.WLMException;
import oracle.wlm.servercommon.log.GOMLoggingHelper;
import oracle.wlm.servercommon.util.TestHookDispatcherImpl;
import oracle.wlm.util.CsvWriter;
import oracle.wlm.util.SensorValueWriter;
import oracle.wlm.util.TimeSourceImpl;

public class DBWLMFactoryCommonImpl extends WLMFactoryCommonImplBase {

    // set of systemIDs which must be hidden from the caller
    // (ie not returned by fetchWLMManagedSystems)
    protected Set<String> m_hiddenInstances = new HashSet<String>();
    
    /**
     * Constructs a new DBWLMFactoryCommonImpl.
     * @param factoryCtx
     */
    public DBWLMFactoryCommonImpl(WLMFactoryContext factoryCtx, MBeanServer mbeanServer, WLMController controller) {
        super(factoryCtx, mbeanServer, controller);
    }

    @Override
    public WLMCommonInstance createWLMInstance(String systemID,
                                                Version version, 
                                                WLMPersistenceMgr persistenceMgr)
            throws WLMException {

        // Validation runs before anything is built, so an unknown system ID fails with Wlmf-3008
        // and no context or manager is created.
        validateSystemID(systemID);

        // The context indexes writers by data class, so metrics of class RawDBInstMetrics go to a
        // CSV writer under dbwlm/logging. Any other class looked up later gets a discarding
        // DevNullWriter.
        Set<SensorValueWriter<?>> sensorValueWriters = new HashSet<SensorValueWriter<?>>() {{
            add(new CsvWriter(RawDBInstMetrics.class, new File("dbwlm", "logging")));
        }};

        // Both flags come from getProperty, which yields false when the property is absent or the
        // properties cannot be read.
        WLMInstanceContext wlmInstanceContext = new DBWLMInstanceContextImpl(systemID, version, 
                persistenceMgr, m_WLMFactoryContext.getLogger(), 
                m_WLMFactoryContext.getGOMLogger(),
                getProperty("dbwlm.singlestep.enabled"), 
                getProperty("dbwlm.testmbean.enabled"),
                new TimeSourceImpl(), 
                sensorValueWriters);
        // This check only runs when assertions are enabled in the JVM.
        assert wlmInstanceContext.getTestHookDispatcher() instanceof TestHookDispatcherImpl;
    
        // The service manager, the event manager factory and the mediator are all built on the
        // same context, so they share one system ID, logger and time source.
        ServiceManager dbServMgr = createDBServMgr(wlmInstanceContext);
        WLMEventManagerFactory evtMgrFactory = new WLMEventManagerFactoryImpl(wlmInstanceContext);
        DBWLMMediator dbwlmMediator = new DBWLMMediator(wlmInstanceContext,
                                                        dbServMgr,
                                                        evtMgrFactory.getEventManager());

        // The instance is returned without being started or registered here.
        return new DBWLM(dbwlmMediator, wlmInstanceContext, m_MBeanServer);
    }

    /**
     * Shared by createWLMInstance and createMPAInstance. It checks the service manager version
     * through the helper, logs the cluster major version at CONFIG level, and returns a manager
     * bound to the given context.
     */
    private ServiceManager createDBServMgr(WLMInstanceContext wlmInstanceContext) {
        // create the ServiceMgr
        ServiceMgrAssemblyHelper srvMgrHlp = new ServiceMgrAssemblyHelperImpl();
        // assert required version is installed
        srvMgrHlp.assertSRVMVersionOK();
        wlmInstanceContext.getLogger().log(WLMLogger.WLMLogLevel.CONFIG,
                "Service mgr version is " + srvMgrHlp.getClusterMajorVersionStr());
        return srvMgrHlp.getServiceMgr(wlmInstanceContext);
    }        
    
    /**
     * Synchronized, so calls on the same factory do not interleave their creation and registration
     * steps. Any exception, including a validation failure, is passed to
     * m_WLMController.handleException rather than thrown straight out of the try block.
     */
    public synchronized void startMPAInstance(String systemID) throws WLMException {

        try {
            m_WLMController.gateOperation();
            
            validateStringParam(systemID, "systemID");
            // validateSystemID calls systemID.equals, so the generic string check runs first.
            validateSystemID(systemID);

            WLMLogger logger = m_WLMFactoryContext.getMPALogger();
            logger.log(WLMLogger.WLMLogLevel.FINEST, "Creating a new MPA service for system <"+ systemID +">");
            
            // The instance is built from the plain ID, for example "c1", but is stored under
            // "c1MPA". The instance itself starts before its mediator, which starts in LOCAL
            // deployment.
            WLMCommonInstance mpaInstance = createMPAInstance(systemID, m_Version);
            mpaInstance.start();
            mpaInstance.getWLMMediator().start(WLMServiceCommon.WLMDeployment.LOCAL);
            
            // separate instance for mpa.
            String mpaSysId = systemID + "MPA";
            // The instance is registered only after both starts have returned, so a failed start
            // leaves the map and the hidden set unchanged.
            m_WLMInstances.put(mpaSysId, mpaInstance);
            m_hiddenInstances.add(mpaSysId);
        }
        catch (Exception e) {
            m_WLMController.handleException(e);
        }
    }

    public boolean isMPALoadable() {
        return MPA.isMPALoadable(m_WLMFactoryContext.getGOMLogger());
    }
    
    /**
     * The context has no persistence manager and uses the MPA logger. Its sensor writer set is
     * empty, so every getSensorValueWriter call on it returns a DevNullWriter.
     */
    public WLMCommonInstance createMPAInstance(String systemID, Version version) throws WLMException       
    {
        WLMCommonInstance ret = null;
        WLMInstanceContext wlmInstanceContext = new DBWLMInstanceContextImpl(systemID,
                                                                version, 
                                                                null, 
                                                                m_WLMFactoryContext.getMPALogger(), 
                                                                m_WLMFactoryContext.getGOMLogger(),
                                                                getProperty("dbwlm.singlestep.enabled"),
                                                                getProperty("dbwlm.testmbean.enabled"),
                                                                new TimeSourceImpl(), 
                                                                Collections.<SensorValueWriter<?>>emptySet());
        assert wlmInstanceContext.getTestHookDispatcher() instanceof TestHookDispatcherImpl;
        // The context above set the MPA logger as the GOM messages' DBWLM logger; give it back.
        GOMLoggingHelper.init(m_WLMFactoryContext.getLogger(), m_WLMFactoryContext.getGOMLogger());
        
        // The partial MPA mediator gets its own service manager and event manager, both built on
        // this MPA context.
        WLMMediator wlmMediator =
                PartialMPAMediator.createPartialMPAMediator(
                      wlmInstanceContext,
                      createDBServMgr(wlmInstanceContext),
                      new WLMEventManagerFactoryImpl(wlmInstanceContext).getEventManager());
        // Returned unstarted; startMPAInstance starts it.
        ret = new MPA(wlmMediator, wlmInstanceContext);
        return ret;
    }

    /**
     * Boolean.valueOf is true only for "true" in any letter case. A missing property falls back to
     * "false", and a missing config file or an IOException also leaves false. For example, a value
     * of "yes" gives false.
     */
    private boolean getProperty(String property) {
        boolean propValue = false; // false by default

        try {
            propValue = Boolean.valueOf(DBRuntimeProperties.getInstance().getProperty(property, "false"));
        } catch (ConfigFileNotFoundException e) {
        } catch (IOException e) {
        }
        return propValue;
    }
    
    @Override
    public void validateSystemID(String systemID) throws WLMClientErrorException {
    
        // The cluster name is fetched from a new helper on each call. With cluster "c1", the IDs
        // "c1" and "c1MPA" pass, while "c2" throws Wlmf-3008 with the arguments "systemID" and
        // "c2".
        String clusterName = new ServiceMgrAssemblyHelperImpl().getClusterName();
        if (!systemID.equals(clusterName)
                && !systemID.equals(clusterName + "MPA")) {
            throw new WLMClientErrorException("Wlmf-3008",
                                              new Object[] {"systemID", systemID});
        }
    }
    
    @Override
    public String[] fetchWLMManagedSystems() throws WLMException {
        // The list is copied into an ArrayList because the list from Arrays.asList has a fixed
        // size, and iterator.remove on it would throw UnsupportedOperationException.
        List<String> ret = new ArrayList<String>(Arrays.asList(super.fetchWLMManagedSystems()));
        Iterator<String> it = ret.iterator();
        while (it.hasNext()) {
            String systemID = it.next();
            if (m_hiddenInstances.contains(systemID))
                it.remove();
        }
        // For example, after startMPAInstance("c1") the base class might return {"c1", "c1MPA"};
        // this method then returns {"c1"}.
        return ret.toArray(new String[ret.size()]);
    }
}
