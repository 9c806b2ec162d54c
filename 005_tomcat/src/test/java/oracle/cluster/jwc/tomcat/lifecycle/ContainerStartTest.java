/*
 * Starts a real Tomcat server with the container's lifecycle listeners and drives start-up through
 * system properties, which JWCProperties reads ahead of the jwc.properties file. The first test
 * writes a user into the credential store and starts the server. It then checks the Shutdown
 * MBean, JMX logins in both credential forms, and that stopping through the MBean destroys the
 * server. The parameterized test feeds one bad property per case and checks that start fails, the
 * start-up log stays with the error text, and no MBean is registered.
 */
package oracle.cluster.jwc.tomcat.lifecycle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import javax.management.JMX;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.apache.catalina.LifecycleException;
import org.apache.catalina.LifecycleState;
import org.apache.catalina.Server;
import org.apache.catalina.startup.Tomcat;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import oracle.cluster.jwc.tomcat.mbeans.Shutdown;
import oracle.cluster.jwc.tomcat.utl.JWCProperties;
import oracle.cluster.jwccred.users.CRSCredManager;

/**
 * The container as server.xml joins it: a Tomcat server on loopback ports with the three listeners
 * of 005 on it, in their order.
 */
class ContainerStartTest {

	private static final String SHUTDOWN = "oracle:version=12.2.0.0.0,name=Shutdown";

	@TempDir
	Path base;

	/**
	 * JWCProperties checks system properties on every lookup, so leftovers from one test would
	 * override the file's values in the next.
	 */
	@AfterEach
	void clearProperties() {
		System.clearProperty("oracle.http.port");
		System.clearProperty("oracle.jmx.port");
		System.clearProperty("com.sun.management.jmxremote.port");
		System.clearProperty("oracle.wlm.stubs.clscred.file");
	}

	/**
	 * Binding port 0 lets the operating system pick an unused port, which is then released for the
	 * container to take.
	 */
	static int freePort() throws IOException {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** A Tomcat server in base with the listeners and an HTTP connector on localhost. */
	static Tomcat container(Path base, int httpPort) throws IOException {
		// startupLog looks for the log under logs, so the directory is made before the server
		// starts.
		Files.createDirectories(base.resolve("logs"));
		Tomcat tomcat = new Tomcat();
		tomcat.setBaseDir(base.toString());
		tomcat.setHostname("localhost");
		tomcat.setPort(httpPort);
		// Binds the HTTP connector to the loopback interface only.
		tomcat.getConnector().setProperty("address", "localhost");
		Server server = tomcat.getServer();
		// Tomcat notifies lifecycle listeners in the order they were added, so these three run in
		// exactly this order.
		server.addLifecycleListener(new StartEventLifecycleListener());
		server.addLifecycleListener(new OracleTLSLifecycleListener());
		server.addLifecycleListener(new OracleServerLifecycleListener());
		return tomcat;
	}

	private File startupLog() {
		return base.resolve("logs").resolve("jwc-startup.log").toFile();
	}

	@Test
	void startOpensJMXServerWithLoginAndShutdownMBean() throws Exception {
		int httpPort = freePort();
		int jmxPort = freePort();
		System.setProperty("oracle.http.port", String.valueOf(httpPort));
		System.setProperty("oracle.jmx.port", String.valueOf(jmxPort));
		System.setProperty("oracle.wlm.stubs.clscred.file", base.resolve("clscred.xml").toString());
		// Writes jwcadmin into domain jwc of the store file named just above, before start, so the
		// JMX login has a user to check.
		new CRSCredManager("jwc").setPassword("jwcadmin", "jwc-pw");
		Tomcat tomcat = container(base, httpPort);

		tomcat.start();

		assertEquals(LifecycleState.STARTED, tomcat.getServer().getState());
		assertFalse(startupLog().exists(), "start-up log removed after a good start");
		MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
		ObjectName name = new ObjectName(SHUTDOWN);
		assertTrue(mbs.isRegistered(name));

		// The template is filled with the host and the JMX port; getPropertyWithArgs passes the
		// port as a string, so MessageFormat inserts no grouping separators.
		JMXServiceURL url = new JMXServiceURL(JWCProperties.getInstance().getPropertyWithArgs("oracle.rmi.url", "localhost", jmxPort));
		try (JMXConnector c = JMXConnectorFactory.connect(url, Map.of(JMXConnector.CREDENTIALS, new String[] { "jwcadmin", "jwc-pw" }))) {
			assertTrue(c.getMBeanServerConnection().isRegistered(name));
		}
		// The char[][] form with a wrong password goes through the authenticator's second branch
		// and is refused.
		assertThrows(SecurityException.class, () -> JMXConnectorFactory.connect(url,
				Map.of(JMXConnector.CREDENTIALS, new char[][] { "jwcadmin".toCharArray(), "wrong".toCharArray() })));

		// The proxy calls the local platform MBean server, not the connector; after stop, the
		// server is destroyed and the MBean is gone.
		JMX.newMBeanProxy(mbs, name, Shutdown.class).stop();

		assertEquals(LifecycleState.DESTROYED, tomcat.getServer().getState());
		assertFalse(mbs.isRegistered(name));
	}

	@ParameterizedTest
	@CsvSource({
		"com.sun.management.jmxremote.port, 1099, com.sun.management.jmxremote.port cannot be provided, remove this argument",
		"oracle.http.port, 80a, oracle.http.port must be a number",
		"oracle.jmx.port, -1, oracle.jmx.port must be a number" })
	void badArgumentFailsStartAndKeepsStartupLog(String property, String value, String message) throws Exception {
		int httpPort = freePort();
		System.setProperty("oracle.http.port", String.valueOf(httpPort));
		System.setProperty("oracle.jmx.port", String.valueOf(freePort()));
		// Set after the valid ports, so in the oracle.http.port and oracle.jmx.port rows the bad
		// value replaces the good one; for example, 80a replaces the free HTTP port.
		System.setProperty(property, value);
		Tomcat tomcat = container(base, httpPort);
		try {
			assertThrows(LifecycleException.class, tomcat::start);

			assertTrue(startupLog().exists(), "start-up log kept after a failed start");
			String log = Files.readString(startupLog().toPath());
			assertTrue(log.contains(message), log);
			assertFalse(ManagementFactory.getPlatformMBeanServer().isRegistered(new ObjectName(SHUTDOWN)));
		} finally {
			// Destroy runs even when an assertion fails, so the partly started server does not
			// linger into the next test.
			tomcat.destroy();
		}
	}
}
