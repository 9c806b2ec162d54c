package oracle.cluster.jwc.tomcat.client;

import static oracle.cluster.jwc.tomcat.client.TestContainer.container;
import static oracle.cluster.jwc.tomcat.client.TestContainer.freePort;
import static oracle.cluster.jwc.tomcat.client.TestContainer.java;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.catalina.LifecycleState;
import org.apache.catalina.startup.Tomcat;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.cluster.jwccred.users.CRSCredManager;

/**
 * ShutdownContainer run as the operator runs it (its own JVM, since it ends with System.exit)
 * against a container started with the three listeners on loopback ports, whose JMX logins are
 * checked against the credential store holding jwcadmin.
 */
class ShutdownContainerTest {

	private static final String STORE = "oracle.wlm.stubs.clscred.file";

	@TempDir
	Path base;

	/** One JMX port for the class: the JVM keeps the first container's RMI registry for later ones. */
	private static int jmxPort;

	private Tomcat tomcat;

	@BeforeAll
	static void choosePort() throws IOException {
		jmxPort = freePort();
	}

	@BeforeEach
	void startContainer() throws Exception {
		System.setProperty(STORE, base.resolve("clscred.xml").toString());
		new CRSCredManager("jwc").setPassword("jwcadmin", "jwc-pw");
		int httpPort = freePort();
		System.setProperty("oracle.http.port", String.valueOf(httpPort));
		System.setProperty("oracle.jmx.port", String.valueOf(jmxPort));
		tomcat = container(base, httpPort);
		tomcat.start();
	}

	@AfterEach
	void stop() throws Exception {
		if (tomcat.getServer().getState().isAvailable()) {
			tomcat.stop();
		}
		if (tomcat.getServer().getState() != LifecycleState.DESTROYED) {
			tomcat.destroy();
		}
		System.clearProperty("oracle.http.port");
		System.clearProperty("oracle.jmx.port");
		System.clearProperty(STORE);
	}

	/** Runs ShutdownContainer on the given credential store; returns its exit code, standard output and log (standard error). */
	private Object[] shutdownContainer(Path store) throws Exception {
		File out = base.resolve("shutdown.out").toFile(), err = base.resolve("shutdown.err").toFile();
		Process p = java(List.of("-D" + STORE + "=" + store), ShutdownContainer.class.getName(), "localhost", String.valueOf(jmxPort))
				.redirectOutput(out).redirectError(err).start();
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		return new Object[] { p.exitValue(), Files.readString(out.toPath(), StandardCharsets.UTF_8),
				Files.readString(err.toPath(), StandardCharsets.UTF_8) };
	}

	@Test
	void jwcadminOfTheStoreStopsTheContainer() throws Exception {
		Object[] result = shutdownContainer(base.resolve("clscred.xml"));

		assertEquals(0, result[0], (String) result[1]);
		assertEquals(LifecycleState.DESTROYED, tomcat.getServer().getState());
	}

	@Test
	void wrongPasswordOrMissingUserFails() throws Exception {
		// the client reads a store of its own: first without jwcadmin, then with a password the container does not hold
		Path other = base.resolve("other.xml");
		Object[] missing = shutdownContainer(other);
		System.setProperty(STORE, other.toString());
		new CRSCredManager("jwc").setPassword("jwcadmin", "wrong");
		System.setProperty(STORE, base.resolve("clscred.xml").toString());
		Object[] wrong = shutdownContainer(other);

		assertEquals(1, missing[0]);
		assertTrue(((String) missing[1]).startsWith("CRS_ERROR:" + ShutdownContainer.ERROR_USER_NOT_EXIST), (String) missing[1]);
		assertEquals(1, wrong[0]);
		assertTrue(((String) wrong[1]).startsWith("CRS_ERROR:"), (String) wrong[1]);
		assertTrue(((String) wrong[2]).contains(ShutdownContainer.INTERNAL_ERROR), (String) wrong[2]);
		assertTrue(tomcat.getServer().getState().isAvailable());
	}
}
