package oracle.cluster.jwc.tomcat.jmx.impl;

import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;

import javax.management.remote.JMXConnectorServerFactory;

import oracle.cluster.jwc.tomcat.jmx.BaseJMXServer;

import org.apache.juli.logging.Log;
import org.apache.juli.logging.LogFactory;

/**
 * Creates an instance of JMX Server
 * 
 * 
 *
 */
public class JMXServerImpl extends BaseJMXServer {

	private static final Log log = LogFactory.getLog(JMXServerImpl.class);

	/**
	 * The constructor defined here allows to initialize the base one
	 * 
	 * @throws InstantiationException Indicates the failure to instantiate a class.
	 * @throws IllegalAccessException Indicates that an application has attempted to access to a class, field, method or constructor to which it does not have access to.
	 * @throws ClassNotFoundException Indicates that an application has attempted to load a class, but the definition of the class cannot be found.
	 * @throws IOException Indicates an exception in I/O operations.
	 */
	public JMXServerImpl() throws InstantiationException, IllegalAccessException, ClassNotFoundException, IOException {

		// The RMI client and the server must use the same port for the RMI connector.
		// The value 0 means to use an anonymous port -> the port assignment cannot be predicted by the client.
		portRegistry(m_port);

		// Parameterization of the MBeanServer JMX to which the new connector server is attached.
		// The new connector server is not active: the start method must be called on it to activate it.
		m_connectorServer = JMXConnectorServerFactory.newJMXConnectorServer(m_url, m_env, m_mbeanServer);

		// forwarder assignment
		if (m_proxy != null) {
			// Attaching the forwarder makes it the first MBeanServer seen by remote clients, in
			// front of the platform MBean server. This is done before start so no remote request
			// can bypass it.
			m_connectorServer.setMBeanServerForwarder(m_proxy);
		}

		log.info("JMX server is configured.");
	}

	/**
	 * This method is used to setup a registry. If a registry was created before, 
	 * nothing is done.
	 * 
	 * @param port - a port associated to a registry.
	 * 
	 * @exception RemoteException if the registry could not be created
	 */
	private synchronized void portRegistry(int port) throws RemoteException {

		// s_registryPort is static, so only one registry exists per JVM. A later instance reuses
		// it, and its own port value is then only logged.
		if (s_registryPort != null) {
			log.debug("The port [" + port + "] was registered before. Nothing to do");
		} else {
			// Throws RemoteException when the port is already in use, for example by another
			// process.
			s_registryPort = LocateRegistry.createRegistry(port);
			log.debug("The port [" + port + "] was registered.");
		}

	}
}
