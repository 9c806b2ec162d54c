package oracle.cluster.jwc.tomcat.client;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.catalina.startup.Tomcat;

import oracle.cluster.jwc.tomcat.lifecycle.OracleServerLifecycleListener;
import oracle.cluster.jwc.tomcat.lifecycle.OracleTLSLifecycleListener;
import oracle.cluster.jwc.tomcat.lifecycle.StartEventLifecycleListener;

/** What the client tests share: loopback ports, the container as server.xml joins it, and JVMs of their own. */
final class TestContainer {

	private TestContainer() {
	}

	static int freePort() throws IOException {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** A Tomcat server in base with the three listeners of 005 and an HTTP connector on localhost. */
	static Tomcat container(Path base, int httpPort) throws IOException {
		Files.createDirectories(base.resolve("logs"));
		Tomcat tomcat = new Tomcat();
		tomcat.setBaseDir(base.toString());
		tomcat.setHostname("localhost");
		tomcat.setPort(httpPort);
		tomcat.getConnector().setProperty("address", "localhost");
		tomcat.getServer().addLifecycleListener(new StartEventLifecycleListener());
		tomcat.getServer().addLifecycleListener(new OracleTLSLifecycleListener());
		tomcat.getServer().addLifecycleListener(new OracleServerLifecycleListener());
		return tomcat;
	}

	/** The main class run with these JVM options and arguments in a JVM of the tests' class path and native libraries. */
	static ProcessBuilder java(List<String> options, String mainClass, String... args) {
		List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"),
				"-Doracle.wlm.stubs.native.dir=" + System.getProperty("oracle.wlm.stubs.native.dir")));
		command.addAll(options);
		command.add(mainClass);
		command.addAll(List.of(args));
		return new ProcessBuilder(command);
	}
}
