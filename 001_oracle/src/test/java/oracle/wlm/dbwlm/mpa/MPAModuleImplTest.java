/*
 * Drives the MPA module one cycle at a time against a cluster model written into a temporary
 * directory. start writes the description, builds an instance context answering only the calls the
 * module needs, and captures posted alerts, test hooks and the GOM log in lists. It then registers
 * the module with a mediator and starts that mediator. Each runTask rates the nodes of pool1 from
 * their memory figures and posts RED or GREEN alerts. With automatic actions on, it also stops or
 * starts the database service on rated servers, which the tests read back from the model.
 */
package oracle.wlm.dbwlm.mpa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.cluster.standin.ClusterModel;
import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.container.framework.WLMMediator;
import oracle.cluster.wlm.container.framework.WLMServiceCommon.WLMDeployment;
import oracle.wlm.dbwlm.event.AlertEvent;
import oracle.wlm.dbwlm.event.WLMEventManager;
import oracle.wlm.dbwlm.servicemgmt.CRSCluster;
import oracle.wlm.dbwlm.servicemgmt.ServiceMgrAssemblyHelperImpl;
import oracle.wlm.servercommon.log.GOMLoggingHelper;
import oracle.wlm.servercommon.util.TestHookDispatcher;
import oracle.wlm.servercommon.util.TestHookLocation;
import oracle.wlm.util.TestFixture;
import oracle.wlm.util.TimeSource;
import oracle.wlm.util.TimeSourceImpl;
import oracle.wlm.util.WLMLoggerImpl;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * MPA cycles, one runTask each (single-step mode), on a cluster model whose description states the
 * memory figures of its nodes other than this machine; services follow the ratings (automatic actions).
 */
class MPAModuleImplTest {

    @TempDir
    Path dir;

    /**
     * Filled by the event manager built in start. MPAModuleLostClusterTest also reads this list
     * through its own instance of this class.
     */
    final List<AlertEvent> posted = new ArrayList<>();
    /**
     * Each hook location the module passes through, in order, including repeats.
     */
    final List<TestHookLocation> hooks = new ArrayList<>();
    List<String> gomLog;
    WLMMediator mediator;
    MPAModuleImpl mpa;

    /** A policy-managed database with an instance and its service running on each node of pool1. */
    static String description(List<String> nodes, String... memory) {
        // pool1's min and max both equal the node count, so every node listed belongs in pool1.
        List<String> l = new ArrayList<>(List.of(
            "cluster.name=mpacluster",
            "cluster.version=12.2.0.1.0",
            "nodes=" + String.join(",", nodes),
            "pools=Free,Generic,pool1",
            "pool.pool1.min=" + nodes.size(),
            "pool.pool1.max=" + nodes.size(),
            "pool.pool1.importance=10",
            "databases=poldb",
            "database.poldb.managed=policy",
            "database.poldb.pools=pool1",
            "database.poldb.services=polsvc",
            "service.poldb.polsvc.running=" + String.join(",", nodes)));
        List<String> instances = new ArrayList<>();
        // Each node gets an open instance named poldb_<node>; the instance names are collected so
        // the database line can list them after the loop.
        for (String n : nodes) {
            l.add("node." + n + ".pool=pool1");
            l.add("instance.poldb.poldb_" + n + ".node=" + n);
            l.add("instance.poldb.poldb_" + n + ".state=Open");
            instances.add("poldb_" + n);
        }
        l.add("database.poldb.instances=" + String.join(",", instances));
        // Memory lines go last and may name nodes of the list or be empty.
        l.addAll(List.of(memory));
        return String.join("\n", l) + "\n";
    }

    /** The memory lines of a node (KB); with free memory and caches given, the detailed form. */
    static String[] memory(String node, long physical, long free, long... freeAndCaches) {
        List<String> l = new ArrayList<>(List.of(
            "node." + node + ".memory.physical_memory=" + physical,
            "node." + node + ".memory.free_memory=" + free,
            "node." + node + ".memory.swap_total=0",
            "node." + node + ".memory.swap_in_use=0"));
        // Only exactly three extra values give the detailed form. With none, as in memory("n2",
        // 8388608, 511999), just the four basic lines are written, and other counts are ignored.
        if (freeAndCaches.length == 3) {
            l.add("node." + node + ".memory.physical_memory_free=" + freeAndCaches[0]);
            l.add("node." + node + ".memory.page_cache=" + freeAndCaches[1]);
            l.add("node." + node + ".memory.buffer_cache=" + freeAndCaches[2]);
        }
        return l.toArray(new String[0]);
    }

    static String[] concat(String[]... parts) {
        List<String> l = new ArrayList<>();
        for (String[] p : parts) {
            l.addAll(List.of(p));
        }
        return l.toArray(new String[0]);
    }

    /** Starts the MPA module in single-step mode on the cluster described. */
    void start(String description) throws Exception {
        // Writes the description into dir and makes it the current cluster until clearCluster runs
        // in stop.
        TestFixture.useCluster(dir, description);

        WLMLoggerImpl logger = new WLMLoggerImpl("wlm.mpa.test");
        // Keeps the module's log records away from the parent handlers, so they do not reach the
        // console.
        logger.setUseParentHandlers(false);
        WLMLoggerImpl gom = new WLMLoggerImpl("wlm.mpa.test.gom");
        gomLog = TestFixture.capture(gom);
        GOMLoggingHelper.init(logger, gom);

        Map<String, String> config = new HashMap<>();
        // Without this flag the module would rate servers but leave their services alone, and the
        // running() checks would fail.
        config.put("oracle.wlm.servercommon.rulesengine.automatic_actions_enabled", "true");
        TestHookDispatcher dispatcher = (location, origin, args) -> hooks.add(location);
        TimeSource time = new TimeSourceImpl();
        // Any method other than these six throws UnsupportedOperationException with the method's
        // name, so a new dependency of the module surfaces as a test failure. singleStepEnabled
        // returning true means cycles run only when runTask is called.
        WLMInstanceContext ctx = (WLMInstanceContext) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] { WLMInstanceContext.class }, (proxy, m, args) -> {
                switch (m.getName()) {
                case "getSystemID": return "mpacluster";
                case "getLogger": return logger;
                case "getInitialConfig": return config;
                case "getTestHookDispatcher": return dispatcher;
                case "getTimeSource": return time;
                case "singleStepEnabled": return true;
                default: throw new UnsupportedOperationException(m.getName());
                }
            });
        // Records every alert instead of delivering it; destroy has nothing to release.
        WLMEventManager events = new WLMEventManager() {
            public void post(AlertEvent e) {
                posted.add(e);
            }
            public void destroy() { }
        };
        // The module is registered before init and start, so the mediator initialises and starts
        // it with the rest.
        mediator = PartialMPAMediator.createPartialMPAMediator(ctx,
            new ServiceMgrAssemblyHelperImpl().getServiceMgr(ctx), events);
        mpa = new MPAModuleImpl(mediator, ctx, new CRSCluster("mpacluster", ""));
        mediator.registerWLMComponent(mpa);
        mediator.init();
        mediator.start(WLMDeployment.LOCAL);
    }

    @AfterEach
    void stop() {
        // mpa stays null when start failed before building it; the module leaves single-step mode
        // before the mediator stops.
        if (mpa != null) {
            mpa.setFreeRunning();
            mediator.stop();
        }
        TestFixture.clearCluster();
    }

    /**
     * Loads the model afresh from its file on each call, so it sees what the module's actions
     * wrote.
     */
    static List<String> running() throws Exception {
        return ClusterModel.load().svcList("poldb", "polsvc", "running");
    }

    @Test
    void lowFreeMemoryRatesTheServerRedUntilItClears() throws Exception {
        // this machine: its own metrics; n2: 100 MB free and 50 MB page cache; n3: no metrics
        String host = ClusterModel.hostName();
        // n2 uses the detailed form: 102400 KB free, 51200 KB page cache and no buffer cache,
        // 153600 KB in all, below the 512000 KB threshold.
        start(description(List.of(host, "n2", "n3"), memory("n2", 8388608, 102400, 102400, 51200, 0)));
        mpa.runTask();

        // Exactly one alert: the host reports through its own metrics and n3 states no figures, so
        // neither is rated.
        assertEquals(1, posted.size(), posted.toString());
        AlertEvent red = posted.get(0);
        assertEquals("QOSM_MPA_RISK", red.get("Event Type"));
        assertEquals("ora.mpa.pool1.n2", red.get("KEY"));
        assertEquals("RED", red.get("STATE"));
        assertTrue(hooks.contains(TestHookLocation.MPAModuleImpl_MPARisk));
        assertTrue(gomLog.stream().anyMatch(m -> m.contains("n2")), gomLog.toString());
        // automatic actions: the services of the RED server stop, the others keep running
        assertEquals(List.of(host, "n3"), running());

        // Raising n2's free memory to 2097152 KB lifts it above the threshold, so the next cycle
        // clears the risk and starts the service there again.
        ClusterModel.load().set("node.n2.memory.physical_memory_free", "2097152");
        mpa.runTask();

        assertEquals(2, posted.size(), posted.toString());
        assertEquals("ora.mpa.pool1.n2", posted.get(1).get("KEY"));
        assertEquals("GREEN", posted.get(1).get("STATE"));
        assertTrue(hooks.contains(TestHookLocation.MPAModuleImpl_MPARiskCleared));
        assertTrue(running().contains("n2"), running().toString());
    }

    @Test
    void ratingFollowsThresholdCachesAndDataQuality() throws Exception {
        // threshold 512000 KB: n2 one KB below it; n3 exactly at it once its caches count; n4's
        // figures exceed its physical memory; n5 states none
        start(description(List.of("n2", "n3", "n4", "n5"), concat(
            memory("n2", 8388608, 511999),
            memory("n3", 8388608, 312000, 312000, 150000, 50000),
            memory("n4", 1000000, 900000, 900000, 200000, 0))));
        // n2 at 511999 is RED, while n3's 312000 + 150000 + 50000 = 512000 sits exactly on the
        // threshold and is not, so only a value below the threshold counts.
        mpa.runTask();

        assertEquals(1, posted.size(), posted.toString());
        assertEquals("ora.mpa.pool1.n2", posted.get(0).get("KEY"));
        assertEquals("RED", posted.get(0).get("STATE"));
        // Only n2 loses the service; the list keeps the order stored in the model.
        assertEquals(List.of("n3", "n4", "n5"), running());
    }
}
