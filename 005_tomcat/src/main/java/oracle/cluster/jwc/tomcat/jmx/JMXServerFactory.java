package oracle.cluster.jwc.tomcat.jmx;

import java.io.IOException;

import oracle.cluster.jwc.tomcat.jmx.impl.JMXServerImpl;
import oracle.cluster.jwc.tomcat.jmx.impl.JMXTLSServerImpl;
import oracle.cluster.jwccred.tls.TLSConfiguration;

/**
 * Builds the JMX server of the container: the TLS one when TLS is enabled, the plain one otherwise.
 */
public class JMXServerFactory {

	private JMXServerFactory() {
	}

	/**
	 * @return a new, not yet started JMX server.
	 * @throws InstantiationException Indicates the failure to instantiate a class.
	 * @throws IllegalAccessException Indicates that an application has attempted to access to a class, field, method or constructor to which it does not have access to.
	 * @throws ClassNotFoundException Indicates that an application has attempted to load a class, but the definition of the class cannot be found.
	 * @throws IOException Indicates an exception in I/O operations.
	 */
	public static JMXServer getJMXServer() throws InstantiationException, IllegalAccessException, ClassNotFoundException, IOException {
		if (TLSConfiguration.getInstance().isTlsEnabled()) {
			return new JMXTLSServerImpl();
		}
		return new JMXServerImpl();
	}
}
