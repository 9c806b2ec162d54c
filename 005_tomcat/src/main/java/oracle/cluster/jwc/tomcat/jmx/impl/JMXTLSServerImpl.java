package oracle.cluster.jwc.tomcat.jmx.impl;

import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;

import javax.management.remote.JMXConnectorServerFactory;
import javax.rmi.ssl.SslRMIServerSocketFactory;

import oracle.cluster.jwc.tomcat.jmx.BaseJMXServer;
import oracle.cluster.jwccred.tls.TLSConfiguration;

import org.apache.juli.logging.Log;
import org.apache.juli.logging.LogFactory;

/**
 * This class is used to create a secure version of java JMX.
 * 
 *
 */
public class JMXTLSServerImpl extends BaseJMXServer {

	private static final Log log = LogFactory.getLog(JMXTLSServerImpl.class);

	/**
	 * The constructor defined here allows to instantiate the base one
	 * 
	 * @throws InstantiationException Indicates the failure to instantiate a class.
	 * @throws IllegalAccessException Indicates that an application has attempted to access to a class, field, method or constructor to which it does not have access to.
	 * @throws ClassNotFoundException Indicates that an application has attempted to load a class, but the definition of the class cannot be found.
	 * @throws IOException Indicates an exception in I/O operations.
	 */
	public JMXTLSServerImpl() throws InstantiationException, IllegalAccessException, ClassNotFoundException, IOException {

		// The values read below come from this singleton, which OracleTLSLifecycleListener
		// initialises at before_init, ahead of the before_start creation of this server.
		TLSConfiguration tlsConfiguration = TLSConfiguration.getInstance();

		// enabled ssl on the java.rmi.registry port
		System.setProperty("com.sun.management.jmxremote.registry.ssl", "true");

		// The lists are split on commas and the spaces around them, so "a, b" yields "b". The same server
		// factory secures both the registry and the connector.
		final SslRMIServerSocketFactory ssf = new SslRMIServerSocketFactory(tlsConfiguration.getSslEnabledCipherSuites().split("\\s*,\\s*"),
				tlsConfiguration.getSslEnabledProtocols().split("\\s*,\\s*"),
				tlsConfiguration.isClientAuth());

		// This one client factory is used three ways: by the connector stubs, by registry lookups,
		// and by the registry itself.
		RMIClientSocketFactory csf = tlsConfiguration
				.getRMIClientSocketFactoryType().getClientSocketFactory();

		// The RMI server->socket factory. If specified object must be a java.rmi.server.RMIServerSocketFactory.
		m_env.put("jmx.remote.rmi.server.socket.factory", ssf);

		// The RMI client->socket factory. If specified object must be a java.rmi.server.RMIClientSocketFactory.
		m_env.put("jmx.remote.rmi.client.socket.factory", csf);

		// The RMI registry client factory. If specified object must be a java.rmi.server.RMIClientSocketFactory.
		m_env.put("com.sun.jndi.rmi.factory.socket", csf);

		// registry port
		portRegistry(m_port, ssf, csf);

		// Parameterization of the MBeanServer JMX to which the new connector server is attached.
		// The new connector server is not active: the start method must be called on it to activate it.
		m_connectorServer = JMXConnectorServerFactory.newJMXConnectorServer(m_url, m_env, m_mbeanServer);

		// forwarder assignment
		if (m_proxy != null) {
			// Set before start so that every remote request passes through the forwarder.
			m_connectorServer.setMBeanServerForwarder(m_proxy);
		}

		log.info("JMX server is ready to start.");
	}

	/**
	 * This method is used to setup a registry. If a registry was created before, 
	 * nothing is done.
	 * 
	 * @param port - a port associated to a registry.
	 * @param ssf - a java.rmi.server.RMIServerSocketFactory to use for the RMI
	 *              server sockets.
	 * @param csf - a java.rmi.server.RMIClientSocketFactory to use for the RMI
	 *              client sockets.
	 * 
	 * @exception RemoteException if the registry could not be created
	 */
	private synchronized void portRegistry(int port, RMIServerSocketFactory ssf, RMIClientSocketFactory csf) throws RemoteException {

		// This static field is the same one JMXServerImpl uses. If a registry already exists, the
		// TLS socket factories given here are not applied to it.
		if (s_registryPort != null) {
			log.debug("The port [" + port + "] was registered before. Nothing to do");
		} else {
			// createRegistry takes the client factory before the server factory, the reverse of
			// this method's parameter order.
			s_registryPort = LocateRegistry.createRegistry(port, csf, ssf);
			log.debug("The port [" + port + "] was registered.");
		}

	}
}
