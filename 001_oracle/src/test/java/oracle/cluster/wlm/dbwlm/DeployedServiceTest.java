/*
 * Deploys the web app in an embedded Tomcat the way the container does and drives it as a remote
 * JMX client. The test copies the cluster description resource into the temporary folder and sets
 * system properties that point the app at free ports and at state files in that folder. It then
 * stores a container admin credential and starts Tomcat. Over JMX it starts the instance, does the
 * handshake, enables the generated default policy set, enables local mode and checks the status.
 * Finally it invokes the Shutdown MBean and checks that no dbwlm MBeans remain, while
 * clearProperties() removes every property the test set.
 */
package oracle.cluster.wlm.dbwlm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.io.Reader;
import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.management.MBeanServer;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.apache.catalina.core.StandardContext;
import org.apache.catalina.startup.ContextConfig;
import org.apache.catalina.startup.Tomcat;
import org.apache.catalina.webresources.DirResourceSet;
import org.apache.catalina.webresources.StandardRoot;
import org.apache.tomcat.util.scan.StandardJarScanner;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import oracle.cluster.jwc.tomcat.lifecycle.OracleServerLifecycleListener;
import oracle.cluster.jwc.tomcat.lifecycle.OracleTLSLifecycleListener;
import oracle.cluster.jwc.tomcat.lifecycle.StartEventLifecycleListener;
import oracle.cluster.jwccred.users.CRSCredManager;

/**
 * The web app as start.sh deploys it: its web.xml in a Tomcat container with the three listeners of
 * 005 on loopback ports, the stand-ins' state in a fresh folder, and the service driven by a JMX
 * client through the container's JMX server.
 */
class DeployedServiceTest {

	private static final String[] PROPERTIES = { "oracle.http.port", "oracle.jmx.port", "oracle.wlm.stubs.clscred.file",
			"oracle.wlm.stubs.cluster", "oracle.wlm.stubs.data", "oracle.wlm.stubs.db.dir" };
	/**
	 * STRING is the JMX signature for one String parameter; STRING[0] is reused where an operation
	 * takes two strings.
	 */
	private static final String[] STRING = { String.class.getName() };

	@TempDir
	Path base;

	@AfterEach
	void clearProperties() {
		for (String p : PROPERTIES) {
			System.clearProperty(p);
		}
	}

	/**
	 * Binding port 0 lets the operating system choose a free port. The socket closes on return so
	 * that Tomcat or the JMX server can bind the port.
	 */
	private static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** The container with the web app at /dbwlm: web.xml from src/main/webapp, the classes as WEB-INF/classes. */
	private Tomcat container(int httpPort) throws Exception {
		// The logs folder is created under the container's base directory before Tomcat starts.
		Files.createDirectories(base.resolve("logs"));
		Tomcat tomcat = new Tomcat();
		tomcat.setBaseDir(base.toString());
		tomcat.setHostname("localhost");
		tomcat.setPort(httpPort);
		// The HTTP connector listens on the loopback address only.
		tomcat.getConnector().setProperty("address", "localhost");
		// These are the three server lifecycle listeners the deployment registers, added in the
		// same order.
		tomcat.getServer().addLifecycleListener(new StartEventLifecycleListener());
		tomcat.getServer().addLifecycleListener(new OracleTLSLifecycleListener());
		tomcat.getServer().addLifecycleListener(new OracleServerLifecycleListener());

		StandardContext ctx = new StandardContext();
		ctx.setPath("/dbwlm");
		// The document base resolves src/main/webapp against the working directory, so the test
		// must run from the module folder.
		ctx.setDocBase(Paths.get("src/main/webapp").toAbsolutePath().toString());
		ContextConfig config = new ContextConfig();
		// No default web.xml applies, so only the app's own web.xml configures it.
		config.setDefaultWebXml(tomcat.noDefaultWebXmlPath());
		ctx.addLifecycleListener(config);
		StandardJarScanner scanner = new StandardJarScanner();
		// Class path jars are not scanned, so the test's dependencies are not searched for web
		// fragments or annotations.
		scanner.setScanClassPath(false);
		ctx.setJarScanner(scanner);
		StandardRoot resources = new StandardRoot(ctx);
		// This is the folder or jar holding the compiled DBWLMWebServlet, which is mounted below
		// as WEB-INF/classes.
		String classes = Paths.get(DBWLMWebServlet.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
		// Pre-resources take precedence over the document base, so the classes appear inside the
		// web app without being copied.
		resources.addPreResources(new DirResourceSet(resources, "/WEB-INF/classes", classes, "/"));
		ctx.setResources(resources);
		// the listener takes the web app's loader and its parent for URLClassLoaders, as in the container
		ctx.setParentClassLoader(new URLClassLoader(new URL[0], getClass().getClassLoader()));
		tomcat.getHost().addChild(ctx);
		return tomcat;
	}

	@Test
	@Timeout(value = 180, unit = TimeUnit.SECONDS)
	void startHandshakeEnablePolicySetAndFetchStatusThroughJMX() throws Exception {
		Path cluster = base.resolve("cluster.properties");
		// The cluster description is copied into the temporary folder, and the
		// oracle.wlm.stubs.cluster property below points the app at that copy.
		try (InputStream in = getClass().getResourceAsStream("/stubs/cluster.properties")) {
			Files.copy(in, cluster);
		}
		Properties description = new Properties();
		try (Reader r = Files.newBufferedReader(cluster)) {
			description.load(r);
		}
		String clusterName = description.getProperty("cluster.name");
		// The HTTP and JMX ports are chosen separately and passed to the deployment through the
		// properties below.
		int httpPort = freePort();
		int jmxPort = freePort();
		System.setProperty("oracle.http.port", String.valueOf(httpPort));
		System.setProperty("oracle.jmx.port", String.valueOf(jmxPort));
		System.setProperty("oracle.wlm.stubs.clscred.file", base.resolve("clscred.xml").toString());
		System.setProperty("oracle.wlm.stubs.cluster", cluster.toString());
		System.setProperty("oracle.wlm.stubs.data", base.resolve("data").toString());
		System.setProperty("oracle.wlm.stubs.db.dir", base.resolve("data/db").toString());
		// The log folders are built from ORACLE_BASE and HAS_HOSTNAME, so both environment
		// variables must be set or Paths.get fails.
		Path logs = Paths.get(System.getenv("ORACLE_BASE"), "crsdata", System.getenv("HAS_HOSTNAME"), "qos", "logs", "dbwlm");
		Files.createDirectories(logs.resolve("logging"));
		Files.createDirectories(logs.resolve("auditing"));
		// This stores the user and password that the JMX client presents when it connects.
		new CRSCredManager("jwc").setPassword("jwcadmin", "jwc-pw");
		Tomcat tomcat = container(httpPort);
		// The platform MBean server is where the Shutdown MBean is invoked and where the dbwlm
		// MBeans are looked up afterwards.
		MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
		try {
			tomcat.start();

			JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://localhost:" + jmxPort + "/jmxrmi");
			try (JMXConnector c = JMXConnectorFactory.connect(url, Map.of(JMXConnector.CREDENTIALS, new String[] { "jwcadmin", "jwc-pw" }))) {
				MBeanServerConnection conn = c.getMBeanServerConnection();
				// startWLMInstance on the factory MBean returns the ObjectName of the c1 service
				// MBean, which is the target of every later call.
				ObjectName service = (ObjectName) conn.invoke(new ObjectName("dbwlm:type=factory,version=12.2.0.1.0"),
						"startWLMInstance", new Object[] { clusterName }, STRING);
				// The handshake for version 1, 1 must answer 1.
				assertEquals(1, conn.invoke(service, "exchangeAPIVersionInfo", new Object[] { 1, 1 }, new String[] { "int", "int" }));
				// A null parameter array and signature invoke an operation that takes no
				// arguments.
				String policySet = (String) conn.invoke(service, "generateDefaultPolicySet", null, null);
				conn.invoke(service, "enablePolicySet", new Object[] { policySet, "DefaultPolicy" }, new String[] { STRING[0], STRING[0] });
				conn.invoke(service, "enable", new Object[] { "local" }, STRING);

				String status = (String) conn.invoke(service, "fetchStatus", null, null);

				// After enabling, the status must show DefaultPolicy as current and the service as
				// enabled.
				assertTrue(status.contains("curPolicy=\"DefaultPolicy\"") && status.contains("enabled=\"true\""), status);
				assertTrue(status.contains("<CRSCluster name=\"" + clusterName + "\">"), status);
			}

			// Stop is invoked in process on the platform server, and the assertion below then
			// checks that shutdown unregistered the web app's MBeans.
			mbs.invoke(new ObjectName("oracle:version=12.2.0.0.0,name=Shutdown"), "stop", null, null);

			assertTrue(mbs.queryNames(new ObjectName("dbwlm:*"), null).isEmpty(), "the web app's MBeans are gone after the shutdown");
		} finally {
			// destroy runs in finally, so the ports and the container are released even when an
			// assertion fails.
			tomcat.destroy();
		}
	}
}
