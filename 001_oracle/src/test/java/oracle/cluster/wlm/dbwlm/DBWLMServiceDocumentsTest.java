/*
 * Before each test, start() runs a real WLM instance of cluster c1 through DBWLMFactoryCommonImpl,
 * and after each test stop() tears it down. In between, the tests exercise the XML documents of
 * DBWLMServiceCommonImpl. start() writes the cluster description CLUSTER into a temporary folder
 * via TestFixture and builds the persistence manager, the factory context and the controller. It
 * also subclasses the factory so that the created DBWLM is kept in the instance field, and
 * service() reaches the service only through that field. The API version handshake in start() runs
 * before every test body. attrs() turns a returned document into a sorted map from one attribute
 * to another, so that a test can compare a whole group of elements at once.
 */
package oracle.cluster.wlm.dbwlm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.management.MBeanServerFactory;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.cluster.wlm.container.framework.Version;
import oracle.cluster.wlm.container.framework.WLMBaseContextImpl;
import oracle.cluster.wlm.container.framework.WLMCommonInstance;
import oracle.cluster.wlm.container.framework.WLMFactoryContextImpl;
import oracle.cluster.wlm.container.persistence.WLMPersistenceMgr;
import oracle.wlm.dbwlm.persistence.DBWLMPersistenceMgr;
import oracle.wlm.servercommon.exceptions.WLMException;
import oracle.wlm.servercommon.util.TestHookDispatcherImpl;
import oracle.wlm.util.PolicySets;
import oracle.wlm.util.TestFixture;
import oracle.wlm.util.WLMLoggerImpl;
import oracle.wlm.util.WLMSchemaHelper;
import oracle.wlm.util.WLMValidator;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The XML documents of the WLM service as a started instance gives and takes them, over the
 * clusterware stand-in's cluster c1 (pools pool1 and pool2, a policy-managed database in pool1):
 * default policy set, policy set stored and fetched back, refused policy sets, status and resource
 * allocation settings.
 */
class DBWLMServiceDocumentsTest {

    /**
     * Each entry is a key=value line of the cluster description written by TestFixture.useCluster.
     * There are three nodes: n1 in pool1, n2 in pool2 and n3 in Free. The entries also set the
     * sizes and importances of pool1 and pool2. Policy-managed database pol has instance pol_1 on
     * n1, with services sales and orders running there. The expected values in the tests below
     * follow from these lines, and WhatIfActionTest reuses the array.
     */
    static final String[] CLUSTER = {
        "cluster.name=c1", "cluster.version=12.2.0.1.0", "scan.name=localhost", "scan.port=1521",
        "nodes=n1,n2,n3", "node.n1.pool=pool1", "node.n2.pool=pool2", "node.n3.pool=Free",
        "pools=Free,Generic,pool1,pool2",
        "pool.pool1.min=1", "pool.pool1.max=2", "pool.pool1.importance=10",
        "pool.pool2.min=1", "pool.pool2.max=3", "pool.pool2.importance=5",
        "databases=pol", "database.pol.managed=policy", "database.pol.pools=pool1",
        "database.pol.instances=pol_1", "database.pol.services=sales,orders",
        "instance.pol.pol_1.node=n1", "instance.pol.pol_1.state=Open",
        "service.pol.sales.running=n1", "service.pol.orders.running=n1",
        "wallet.APPQOSDB/pol/APPQOSSYS=secret1"};

    /**
     * PS and PS_LOC select the policy set schema, both for validation and for the canonical string
     * form used to compare documents.
     */
    private static final WLMSchemaHelper.WLMSchemaType PS = WLMSchemaHelper.WLMSchemaType.POLICYSET;
    private static final String PS_LOC = WLMSchemaHelper.WLMSchemaLocation.POLICYSET_KEY.value();

    /**
     * JUnit gives each test a fresh folder, which start() passes to TestFixture.useCluster for the
     * cluster description.
     */
    @TempDir
    Path dir;

    WLMLoggerImpl logger;
    List<String> logged;
    DBWLMFactoryCommonImpl factory;
    DBWLM instance;

    /** Starts the WLM instance of cluster c1 through the factory, as the factory MBean does. */
    @BeforeEach
    void start() throws Exception {
        TestFixture.useCluster(dir, CLUSTER);
        logger = new WLMLoggerImpl("dbwlm.service.test");
        // logged collects the messages written to logger, so a test can check the refusal reason
        // the service logs.
        logged = TestFixture.capture(logger);
        WLMLoggerImpl gom = new WLMLoggerImpl("dbwlm.service.test.gom");
        // With parent handlers switched off, GOM messages are not passed on to the handlers of the
        // parent loggers.
        gom.setUseParentHandlers(false);
        // The same persistence manager is handed to the factory context.
        // enabledPolicySetIsStoredAndFetchedBack builds a second manager later to read back what
        // this one stored.
        WLMPersistenceMgr pm = new DBWLMPersistenceMgr(new WLMBaseContextImpl(new Version(), logger, gom,
            new TestHookDispatcherImpl(), Collections.<String, String>emptyMap()));
        WLMFactoryContextImpl ctx = new WLMFactoryContextImpl(new Version(), pm, logger, gom, logger);
        DBWLMController controller = new DBWLMController(ctx, MBeanServerFactory.newMBeanServer());
        // The factory and the controller each get their own new MBean server, apart from the
        // platform one, so their registrations do not meet across tests.
        factory = new DBWLMFactoryCommonImpl(ctx, MBeanServerFactory.newMBeanServer(), controller) {
            // The override only captures the created DBWLM. The instance field is filled when
            // startWLMInstance calls it, and service() cannot be used before that.
            @Override
            public WLMCommonInstance createWLMInstance(String systemID, Version version, WLMPersistenceMgr p)
                throws WLMException {
                instance = (DBWLM) super.createWLMInstance(systemID, version, p);
                return instance;
            }
        };
        factory.startWLMInstance("c1");
        service().exchangeAPIVersionInfo(1, 1);
    }

    @AfterEach
    void stop() throws Exception {
        // Disable and destroy sit in try so that clearCluster runs even when stopping the instance
        // throws.
        try {
            service().disable();
            factory.destroyWLMInstance("c1");
        } finally {
            TestFixture.clearCluster();
        }
    }

    DBWLMServiceCommonImpl service() {
        return instance.getDBWLMServiceCommonImpl();
    }

    /** For each element of the given local name in the document: its key attribute and the value of attr. */
    static Map<String, String> attrs(String xml, String element, String key, String attr) throws Exception {
        // Namespace awareness is needed for getElementsByTagNameNS. With "*" an element matches by
        // local name in any namespace, because the documents mix namespaces.
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        NodeList nodes = f.newDocumentBuilder().parse(new InputSource(new StringReader(xml)))
                          .getElementsByTagNameNS("*", element);
        // TreeMap keeps the keys sorted, and equality with Map.of compares content only. Under a
        // duplicate key the last element wins. An element without the key attribute is stored
        // under the empty-string key, since DOM returns that for an absent attribute; this is how
        // the status tests read WLMSystemStatus.
        Map<String, String> m = new TreeMap<String, String>();
        for (int i = 0; i < nodes.getLength(); i++) {
            Element e = (Element) nodes.item(i);
            m.put(e.getAttribute(key), e.getAttribute(attr));
        }
        return m;
    }

    @Test
    void defaultPolicySetOfTheClusterValidates() throws Exception {
        // The default policy set is derived from the cluster description alone; no policy set has
        // been enabled yet.
        String ps = service().generateDefaultPolicySet();
        // Validation against the policy set schema throws if the generated document does not
        // conform.
        WLMValidator.validate(ps, PS_LOC, null, PS);
        // a directive for each pool of the cluster but Generic, with its sizes
        assertEquals(Map.of("Free", "1000", "pool1", "10", "pool2", "5"), attrs(ps, "SPDirective", "spRef", "importance"));
        // Importances 10 and 5 above, and max sizes 2 and 3 here, come directly from the
        // pool.pool1 and pool.pool2 entries of CLUSTER; Free's values are not given in CLUSTER.
        assertEquals(Map.of("Free", "-1", "pool1", "2", "pool2", "3"), attrs(ps, "SPDirective", "spRef", "maxSize"));
        // a measure-only class for each service of the cluster, and the default class
        assertEquals(Map.of("orders_pc", "true", "sales_pc", "true", "Default_pc", "true"),
                     attrs(ps, "PerfObjective", "pcRef", "measureOnly"));
        // and the service takes it
        service().enablePolicySet(ps, "DefaultPolicy");
    }

    @Test
    void enabledPolicySetIsStoredAndFetchedBack() throws Exception {
        // VALID is enabled with night as the current policy.
        service().enablePolicySet(PolicySets.VALID, "night");

        String fetched = service().fetchPolicySet();
        // Both documents are reduced to the same unformatted form, so differences in whitespace or
        // formatting do not fail the comparison.
        assertEquals(WLMSchemaHelper.toStringWithFormatOption(PS, PolicySets.VALID, false),
                     WLMSchemaHelper.toStringWithFormatOption(PS, fetched, false));
        // A fresh persistence manager that loads c1 shows that the policy set and the current
        // policy were persisted, not only held by the running instance.
        DBWLMPersistenceMgr after = new DBWLMPersistenceMgr(new WLMBaseContextImpl(new Version(), logger, logger,
            new TestHookDispatcherImpl(), Collections.<String, String>emptyMap()));
        after.loadInstanceInfo("c1");
        assertEquals("night", after.getCurrentPolicy());
        // VALID contains two policies, the night and day policies enabled in these tests.
        assertEquals(2, after.getCachedPolicySetHelper().getNumPolicies());
    }

    @Test
    void invalidPolicySetIsRefusedWithItsMessageAndNoneIsStored() throws Exception {
        // the day policy overrides pool1, for which the tier has no directive
        String invalid = PolicySets.with("<SPDirective spRef='pool1' importance='10' minSize='1' maxSize='2'/>", "");
        // The refusal carries the 3008 invalid-argument message that names the policyset argument.
        WLMException e = assertThrows(WLMException.class, () -> service().enablePolicySet(invalid, "day"));
        assertTrue(e.getMessage().contains("WLMF-3008 : Invalid argument. Argument policyset"), e.getMessage());
        // The detailed reason, the day override of pool1, appears only in the log, not in the
        // exception message.
        assertTrue(String.join("\n", logged).contains("PerfPolicy 'day' contains an SPOverride with spRef 'pool1'"), logged.toString());
        // Nothing was stored by the refused call, so fetching a policy set still fails, with 3007.
        e = assertThrows(WLMException.class, () -> service().fetchPolicySet());
        assertTrue(e.getMessage().contains("3007"), e.getMessage());
    }

    @Test
    void statusFollowsTheClusterAndThePolicySet() throws Exception {
        // pool2 of the cluster is not in this policy set, pool9 of the policy set is not in the cluster
        service().enablePolicySet(PolicySets.with("pool2", "pool9"), "night");
        // The service is not enabled yet, so the status reports enabled false, with night as the
        // current policy.
        String status = service().fetchStatus();
        // WLMSystemStatus has no name attribute, so attrs files it under the empty key.
        assertEquals("false", attrs(status, "WLMSystemStatus", "name", "enabled").get(""));
        assertEquals("night", attrs(status, "WLMSystemStatus", "name", "curPolicy").get(""));
        // Each size follows CLUSTER: one node each in Free (n3), pool1 (n1) and pool2 (n2), and
        // none in Generic.
        assertEquals(Map.of("Free", "1", "Generic", "0", "pool1", "1", "pool2", "1"),
                     attrs(status, "KnownSvrPool", "name", "curSize"));
        // pool2 is reported as not WLM-managed because this policy set leaves it out; Generic is
        // also reported false.
        assertEquals(Map.of("Free", "true", "Generic", "false", "pool1", "true", "pool2", "false"),
                     attrs(status, "KnownSvrPool", "name", "WLMManaged"));
        // The running service sales of database pol is listed as the resource pol:sales.
        assertTrue(status.contains("<CRSResource rescName=\"pol:sales\"/>"), status);
        // a pool unknown to the cluster is named by its id
        assertEquals(Set.of("/CRSCluster/c1/Pool/pool9"), attrs(status, "UnknownSvrPool", "name", "name").keySet());

        // enabled with the day policy: its override (pool1 at least 2) took n3 from Free
        service().enablePolicySet(PolicySets.VALID, "day");
        // Enabling in local mode applies the day policy to the cluster, after which the sizes
        // below are checked.
        service().enable("local");
        status = service().fetchStatus();
        assertEquals("LOCAL", attrs(status, "WLMSystemStatus", "name", "deployType").get(""));
        // The day override asks for at least 2 in pool1, so n3 moves out of Free: Free goes from 1
        // to 0 and pool1 from 1 to 2.
        assertEquals(Map.of("Free", "0", "Generic", "0", "pool1", "2", "pool2", "1"),
                     attrs(status, "KnownSvrPool", "name", "curSize"));
        // The day policy's importance for pool1, 20, replaces the 10 from the cluster description.
        assertEquals("20", attrs(status, "KnownSvrPool", "name", "importance").get("pool1"));
    }

    @Test
    void resourceAllocationSettingsOfTheEnabledService() throws Exception {
        service().enablePolicySet(PolicySets.VALID, "day");
        // Before the service is enabled, allocation settings are refused with 3011.
        WLMException e = assertThrows(WLMException.class, () -> service().fetchResourceAllocationSettings());
        assertTrue(e.getMessage().contains("3011"), e.getMessage());

        service().enable("local");
        String alloc = service().fetchResourceAllocationSettings();
        // pool sizes of the cluster after the day policy's override, every class in consumer group 2
        assertEquals(Map.of("Free", "0.0", "pool1", "2.0", "pool2", "1.0",
                            "gold_pc", "2.0", "silver_pc", "2.0", "Default_pc", "2.0"),
                     attrs(alloc, "Allocation", "name", "setting"));
        // The impSetting of pool1 carries the day policy's importance of 20.
        assertEquals("20", attrs(alloc, "Allocation", "name", "impSetting").get("pool1"));
        // Only pool1 appears as a ServerPool, the one pool that hosts database pol, and pol is its
        // only slice.
        assertEquals(Set.of("pool1"), attrs(alloc, "ServerPool", "name", "name").keySet());
        assertEquals(Set.of("pol"), attrs(alloc, "Slice", "name", "name").keySet());
    }

    @Test
    void stoppingAStoppedSystemNamesIt() throws Exception {
        // The first stop succeeds. The second stop throws because c1 is no longer running.
        factory.stopWLMInstance("c1");
        Exception e = assertThrows(Exception.class, () -> factory.stopWLMInstance("c1"));
        // The message must name c1 and must not contain "[Ljava", the prefix of a Java array's
        // default toString.
        assertTrue(e.getMessage().contains("c1") && !e.getMessage().contains("[Ljava"), e.getMessage());
        // The restart and handshake put the instance back, so that stop() after the test can
        // disable and destroy it.
        factory.startWLMInstance("c1");
        service().exchangeAPIVersionInfo(1, 1);
    }
}
