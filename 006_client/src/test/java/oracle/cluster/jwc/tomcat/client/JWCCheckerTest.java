/*
 * Starts an embedded Tomcat in a temporary base with a servlet that answers GET /dbwlm/check with
 * "up". It then runs JWCChecker in a child JVM whose catalina.base is that base, and checks the
 * exit code and standard output. The cases are a running container, a start failed by a
 * non-numeric HTTP port property, a port with nothing listening, and argument handling.
 */
package oracle.cluster.jwc.tomcat.client;

import static oracle.cluster.jwc.tomcat.client.TestContainer.container;
import static oracle.cluster.jwc.tomcat.client.TestContainer.freePort;
import static oracle.cluster.jwc.tomcat.client.TestContainer.java;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.Context;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.startup.Tomcat;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;


/**
 * JWCChecker run as the operator runs it (its own JVM, since it ends with System.exit) against a
 * container started with the three listeners on loopback ports.
 */
class JWCCheckerTest {

	@TempDir
	Path base;

	private Tomcat tomcat;

	@AfterEach
	void stop() throws LifecycleException {
		// tomcat stays null in tests that never start a container, such as the nothing-answers and
		// argument tests.
		if (tomcat != null) {
			// A server whose start failed is not available, so it is destroyed without being
			// stopped.
			if (tomcat.getServer().getState().isAvailable()) {
				tomcat.stop();
			}
			tomcat.destroy();
		}
		System.clearProperty("oracle.http.port");
		System.clearProperty("oracle.jmx.port");
	}

	/** Starts the container in base; the web app's check servlet (oracle.http.url) answers at /dbwlm/check. */
	private void startContainer(String httpPortProperty, int httpPort) throws Exception {
		// The property is a string so a test can pass "80a", which the container rejects, while
		// the connector still gets a real free port.
		System.setProperty("oracle.http.port", httpPortProperty);
		System.setProperty("oracle.jmx.port", String.valueOf(freePort()));
		tomcat = container(base, httpPort);
		Context context = tomcat.addContext("/dbwlm", base.toString());
		Tomcat.addServlet(context, "check", new HttpServlet() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
				resp.getWriter().write("up");
			}
		});
		context.addServletMappingDecoded("/check", "check");
		tomcat.start();
	}

	/** Runs JWCChecker with catalina.base = base; returns its exit code and standard output. */
	private Object[] checker(String... args) throws Exception {
		File out = base.resolve("checker.out").toFile();
		Process p = java(List.of("-Dcatalina.base=" + base), JWCChecker.class.getName(), args)
				.redirectOutput(out).redirectError(ProcessBuilder.Redirect.DISCARD).start();
		// Fails the test when the child JVM is still running after 60 seconds, before exitValue
		// would throw on it.
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		return new Object[] { p.exitValue(), Files.readString(out.toPath(), StandardCharsets.UTF_8) };
	}

	@Test
	void checkerFindsTheStartedContainerUp() throws Exception {
		int httpPort = freePort();
		startContainer(String.valueOf(httpPort), httpPort);

		Object[] result = checker("localhost", String.valueOf(httpPort), "3");

		assertEquals(0, result[0], (String) result[1]);
	}

	@Test
	void checkerReportsTheFailureOfTheStartupLog() throws Exception {
		int httpPort = freePort();
		// With "80a" the start throws LifecycleException. The checker is then pointed at the same
		// base and port, and must exit 1 printing both the start error and its cause text.
		assertThrows(LifecycleException.class, () -> startContainer("80a", httpPort));

		Object[] result = checker("localhost", String.valueOf(httpPort), "3");

		assertEquals(1, result[0]);
		String out = (String) result[1];
		assertTrue(out.contains("CRS_ERROR:TCC-0004: The container was not able to start."), out);
		assertTrue(out.contains("CRS_ERROR:Unexpected error: oracle.http.port must be a number"), out);
	}

	@Test
	void checkerFailsWhenNothingAnswers() throws Exception {
		// Nothing is started, so the freshly freed port has no listener and the checker must end
		// with exit code 1.
		Object[] result = checker("localhost", String.valueOf(freePort()), "2", "0");

		assertEquals(1, result[0]);
	}

	@Test
	void checkerArguments() throws Exception {
		Object[] help = checker("-h");
		assertEquals(0, help[0]);
		assertTrue(((String) help[1]).startsWith("Usage:"));
		assertTrue(((String) help[1]).lines().anyMatch(l -> l.startsWith("\t[<wait>]")), (String) help[1]);

		// Host and port alone are too few arguments: the checker exits 1, with output led by
		// CRS_ERROR: and MISSING_ARGS2.
		Object[] missing = checker("localhost", "1");
		assertEquals(1, missing[0]);
		assertTrue(((String) missing[1]).startsWith("CRS_ERROR:" + JWCChecker.MISSING_ARGS2));
	}
}
