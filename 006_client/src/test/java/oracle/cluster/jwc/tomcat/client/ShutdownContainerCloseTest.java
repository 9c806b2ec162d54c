package oracle.cluster.jwc.tomcat.client;

import static oracle.cluster.jwc.tomcat.client.TestContainer.container;
import static oracle.cluster.jwc.tomcat.client.TestContainer.freePort;
import static oracle.cluster.jwc.tomcat.client.TestContainer.java;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.apache.catalina.LifecycleState;
import org.apache.catalina.startup.Tomcat;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.cluster.jwc.tomcat.logging.ClientLogFactory;
import oracle.cluster.jwccred.users.CRSCredManager;

/**
 * ShutdownContainer against a container in a JVM of its own that ends once the container is
 * destroyed, as the started program does; the client closes its connection only after that JVM
 * has ended.
 */
class ShutdownContainerCloseTest {

	private static final String STORE = "oracle.wlm.stubs.clscred.file";

	@TempDir
	Path base;

	/** The container's JVM: base args[0], JMX port args[1]; ends a second after the container is destroyed. */
	public static void main(String[] args) throws Exception {
		int httpPort = freePort();
		System.setProperty("oracle.http.port", String.valueOf(httpPort));
		System.setProperty("oracle.jmx.port", args[1]);
		Tomcat tomcat = container(Path.of(args[0]), httpPort);
		tomcat.start();
		System.out.println("started");
		while (tomcat.getServer().getState() != LifecycleState.DESTROYED) {
			Thread.sleep(50);
		}
		Thread.sleep(1000);
		System.exit(0);
	}

	@Test
	void containerGoneBeforeTheCloseIsStillStopped() throws Exception {
		String store = base.resolve("clscred.xml").toString();
		System.setProperty(STORE, store);
		new CRSCredManager("jwc").setPassword("jwcadmin", "jwc-pw");
		int jmxPort = freePort();
		Process container = java(List.of("-D" + STORE + "=" + store), getClass().getName(), base.toString(), String.valueOf(jmxPort))
				.redirectError(ProcessBuilder.Redirect.DISCARD).start();
		try {
			BufferedReader out = new BufferedReader(new InputStreamReader(container.getInputStream()));
			assertEquals("started", out.readLine());

			// the client logs each step; at the close it waits until the container's JVM has ended
			System.setProperty("oracle.wlm.dbwlmlogger.logging.level", "FINEST");
			System.setProperty("oracle.jwc.client.logger.file.name", base.resolve("client.log").toString());
			ClientLogFactory.getLogger(ShutdownContainer.class.getName()).addHandler(new Handler() {
				@Override
				public void publish(LogRecord r) {
					if ("Attempting to close the connection".equals(r.getMessage())) {
						try {
							container.waitFor(30, TimeUnit.SECONDS);
						} catch (InterruptedException e) {
							Thread.currentThread().interrupt();
						}
					}
				}

				@Override
				public void flush() {
				}

				@Override
				public void close() {
				}
			});

			new ShutdownContainer().shutdownUsingCRSCred("localhost", jmxPort, "jwcadmin", "jwc");

			assertTrue(container.waitFor(30, TimeUnit.SECONDS));
			assertTrue(Files.readString(base.resolve("client.log.0")).contains("Attempting to close the connection"));
		} finally {
			container.destroyForcibly();
		}
	}
}
