/*
 * Creates a PKCS12 key store with the JDK's keytool, then turns TLS on through system properties.
 * The protocol and cipher lists are written with a comma and a space between entries. The test
 * checks that the container still reaches STARTED.
 */
package oracle.cluster.jwc.tomcat.lifecycle;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.apache.catalina.LifecycleState;
import org.apache.catalina.startup.Tomcat;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The container with TLS on its JMX connection (a JVM of its own: the TLS set-up is the JVM's). */
class TLSContainerStartTest {

	@TempDir
	Path base;

	@Test
	void tlsStartTakesListsWrittenWithSpaces() throws Exception {
		// a key store with the container's key pair, by the JDK's keytool
		Path keyStore = base.resolve("keystore.p12");
		Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
				"-genkeypair", "-alias", "jwc", "-keyalg", "RSA", "-dname", "CN=localhost", "-storetype", "PKCS12",
				"-keystore", keyStore.toString(), "-storepass", "pw1234").inheritIO().start();
		// A non-zero exit means no key store was written, so the test stops before the container
		// tries to load it.
		assertEquals(0, keytool.waitFor());
		int httpPort = ContainerStartTest.freePort();
		System.setProperty("oracle.http.port", String.valueOf(httpPort));
		System.setProperty("oracle.jmx.port", String.valueOf(ContainerStartTest.freePort()));
		System.setProperty("oracle.jwc.tls.enabled", "true");
		// No trust store is named, so TLSConfiguration.init loads this key store as the trust
		// store too, with the same type and password.
		System.setProperty("oracle.jwc.tls.keyStore", keyStore.toString());
		System.setProperty("oracle.jwc.tls.keyStorePassword", "pw1234");
		System.setProperty("oracle.jwc.tls.protocols", "TLSv1.3, TLSv1.2");
		System.setProperty("oracle.jwc.tls.cipherSuites", "TLS_AES_256_GCM_SHA384, TLS_AES_128_GCM_SHA256");
		Tomcat tomcat = ContainerStartTest.container(base, httpPort);
		try {
			tomcat.start();

			assertEquals(LifecycleState.STARTED, tomcat.getServer().getState());
		} finally {
			// Stop and destroy run even after a failed start or assertion, so the ports and the
			// JMX server are released.
			tomcat.stop();
			tomcat.destroy();
		}
	}
}
