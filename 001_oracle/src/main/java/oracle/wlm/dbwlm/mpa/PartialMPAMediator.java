package oracle.wlm.dbwlm.mpa;

import java.util.HashSet;
import java.util.Set;

import oracle.cluster.wlm.container.framework.WLMComponent;
import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.container.framework.WLMMediator;
import oracle.cluster.wlm.container.framework.WLMServiceCommon;
import oracle.wlm.dbwlm.event.AlertEvent;
import oracle.wlm.dbwlm.event.WLMEventManager;
import oracle.wlm.dbwlm.servicemgmt.MPARunningInstances;
import oracle.wlm.dbwlm.servicemgmt.ServiceManager;
import oracle.wlm.helpers.ProxyHelper;
import oracle.wlm.rulefacts.NewConnectionsKnobSensor;
import oracle.wlm.rulefacts.StopWorkKnobSensor;
import oracle.wlm.rulefacts.TopologySnapshot;
import oracle.wlm.servercommon.topology.WLMTopoSnapProvider;

/**
 * This class is wrapped by a dynamic proxy created through the ProxyHelper
 * that implements all "needed" WLMMediator functionality towards the MPA
 * modules.
 * It uses the ServiceManager to run the basic functionality
 */
public class PartialMPAMediator {
    /** The WLMInstanceContext for the containing creator WLMContainerMediator */
    protected final WLMInstanceContext m_instCtx;

    protected final WLMTopoSnapProvider m_topologySnapProvider;

    protected final ServiceManager m_srvMgr;
    protected final WLMEventManager m_eventManager;

    /**
     * In a HashSet, components run in no fixed order. Registering the same component twice keeps
     * only one entry.
     */
    protected Set<WLMComponent> m_components = new HashSet();

    /**
     * Create the proxy instance using the ProxyHelper
     *
     * @param ctx containing WLMInstanceContext
     * @param topoSnapProvider delegate for providing the topology snapshot
     * @param srvMgr the ServiceManager to use for service manipulations
     * @param eventMgr the WLMEventManager to post alert events to
     *
     * @return WLMMediator The proxy instance
     */
    public static WLMMediator createPartialMPAMediator(WLMInstanceContext ctx, WLMTopoSnapProvider topoSnapProvider, ServiceManager srvMgr, WLMEventManager eventMgr){
        // The array is empty, so the proxy implements no interface other than WLMMediator.
        return (WLMMediator) ProxyHelper.createPartialProxy( new PartialMPAMediator(ctx, topoSnapProvider, srvMgr, eventMgr), WLMMediator.class, new Class[0]);
    }

    /**
     * Create the proxy instance using the ProxyHelper
     *
     * @param ctx containing WLMInstanceContext
     * @param srvMgr the ServiceManager to use for service manipulations, also
     *        used as the topology snapshot provider
     * @param eventMgr the WLMEventManager to post alert events to
     *
     * @return WLMMediator The proxy instance
     */
    public static WLMMediator createPartialMPAMediator(WLMInstanceContext ctx, ServiceManager srvMgr, WLMEventManager eventMgr){
        // The ServiceManager also serves as the topology snapshot provider here.
        return (WLMMediator) ProxyHelper.createPartialProxy( new PartialMPAMediator(ctx, srvMgr, srvMgr, eventMgr), WLMMediator.class, new Class[0]);
    }

    /**
     * See createPartialMPAMediator(), main code
     *
     * @param ctx containing WLMInstanceContext
     * @param topoSnapProvider delegate for providing the topology snapshot
     * @param srvMgr the ServiceManager to use for service manipulations
     * @param eventMgr the WLMEventManager to post alert events to
     */
    public PartialMPAMediator(WLMInstanceContext ctx, WLMTopoSnapProvider topoSnapProvider, ServiceManager srvMgr, WLMEventManager eventMgr){
        m_instCtx = ctx;
        m_topologySnapProvider = topoSnapProvider;
        m_srvMgr = srvMgr;
        m_eventManager = eventMgr;
    }

    /**
     * getTopologySnapshot() implementation
     *
     * @param proxy self reference
     *
     * @return TopologySnapshot object
     */
    public TopologySnapshot getTopologySnapshot(WLMMediator proxy) {
        m_instCtx.getLogger().entering(PartialMPAMediator.class.getName(), "getTopologySnapshot()",
                                       "system ID " + m_instCtx.getSystemID());
        return m_topologySnapProvider.getTopologySnapshot();
    }

    /**
     * init() implementation, initializes all registered components
     *
     * @param proxy self reference
     */
    public void init(WLMMediator proxy){
        // Nothing stops init from running twice, and each call initializes every registered
        // component again.
        for (WLMComponent component : m_components) {
            component.initComponent();
        }
    }

    /**
     * start() implementation, cross registers all registered components
     * and then activates their tasks
     *
     * @param proxy self reference
     */
    public void start(WLMMediator proxy, WLMServiceCommon.WLMDeployment deployment){
        // Every component is cross-registered before any component activates its tasks, so
        // activation can rely on all peers being registered.
        for (WLMComponent component : m_components) {
            component.crossRegisterComponent();
        }
        for (WLMComponent component : m_components) {
            component.activateComponentTasks();
        }
    }

    /**
     * stop() implementation, deactivates the tasks of all registered
     * components and then unregisters them
     *
     * @param proxy self reference
     */
    public void stop(WLMMediator proxy){
        // The order here is the reverse of start: all tasks are deactivated before any component
        // unregisters.
        for (WLMComponent component : m_components) {
            component.deactivateComponentTasks();
        }
        for (WLMComponent component : m_components) {
            component.unRegisterComponent();
        }
    }

    /**
     * registerWLMComponent() implementation
     *
     * @param proxy self reference
     * @param component the component to register
     *
     * @return always true
     */
    public boolean registerWLMComponent(WLMMediator proxy, WLMComponent component){
        // Returns true even when the component was already registered.
        m_components.add(component);

        return true;
    }

    /**
     * startDBServicesOnServer() implementation
     *
     * Starts the DB services on a server
     *
     * @param proxy self reference
     * @param serverName name of the server
     *
     * @return true on success, false otherwise
     */
    public boolean startDBServicesOnServer(WLMMediator proxy, String serverName){
        // Service start, stop and instance queries go straight to the ServiceManager, as do the
        // sensor lookups below.
        return m_srvMgr.startDBServicesOnServer(serverName);
    }

    /**
     * getRunningDBInstances implementation
     *
     * @param proxy self reference
     *
     * @return MPARunningInstances object
     */
    public MPARunningInstances getRunningDBInstances(WLMMediator proxy){
        return m_srvMgr.getRunningDBInstances();
    }

    /**
     * stopDBServicesOnServer implementation
     *
     * Stops the DB services on a server
     *
     * @param proxy self reference
     * @param serverName name of the server
     *
     * @return true on success, false otherwise
     */
    public boolean stopDBServicesOnServer(WLMMediator proxy, String serverName){
        return m_srvMgr.stopDBServicesOnServer(serverName);
    }

    public void assertComponentsStillOK(WLMMediator proxy) {
        // Components are checked in set order, so no component is checked first by design.
        for (WLMComponent component : m_components) {
            component.assertStillOK();
        }
    }

    public void postAlertEvent(WLMMediator proxy, AlertEvent event) {
        // Alerts go to the event manager unchanged.
        m_eventManager.post(event);
    }

    public NewConnectionsKnobSensor getSPNewConnectionsSensor(WLMMediator proxy, String spId, String nodeName) {
        return m_srvMgr.getSPNewConnectionsSensor(spId, nodeName);
    }

    public StopWorkKnobSensor getSPStopWorkSensor(WLMMediator proxy, String spId, String nodeName) {
        return m_srvMgr.getSPStopWorkSensor(spId, nodeName);
    }
}
