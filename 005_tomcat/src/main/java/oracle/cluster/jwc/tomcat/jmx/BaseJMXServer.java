package oracle.cluster.jwc.tomcat.jmx;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.rmi.registry.Registry;
import java.util.HashMap;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.MBeanServerForwarder;

import oracle.cluster.jwc.tomcat.security.jmx.JMXLoginAuthenticator;
import oracle.cluster.jwc.tomcat.security.login.LoginModuleConfig;
import oracle.cluster.jwc.tomcat.utl.JWCProperties;

import org.apache.juli.logging.Log;
import org.apache.juli.logging.LogFactory;

/**
 * 
 * This class implements the method to create a JMX Server.
 * Contains all configuration to launch a JMX server.
 * 
 *
 */
public class BaseJMXServer implements JMXServer {

	private static final Log log = LogFactory.getLog(BaseJMXServer.class);

	/** Localhost used for RMI by default **/
	private static final String LOCALHOST = "localhost";
	
	/** RMI pattern **/
	protected static final String JWC_RMI_PROP = "oracle.rmi.url";
	
	/**
	 * This object allows to save and reuse the same port for different JMX sever
	 * instances. 
	 */
	protected static Registry s_registryPort = null;
	
	/** JMX server instance with the ability to modify the behavior of an MBeanServer. **/
	protected MBeanServerForwarder m_proxy = null;

	/** JMX server instance, local to the JVM that it is located. **/
	protected MBeanServer m_mbeanServer = null;

	/**
	 * An instance of JMXConnectorServer.<br/>
	 *  A connector server provides remote access to an MBeanServer via a connector.
	 *  A connector client is attached to a connector server.
	 */
	protected JMXConnectorServer m_connectorServer = null;

	/**
	 * Environment specific to the protocol. Each provider for a protocol lists all the variables it recognizes 
	 * and the types of their corresponding values.<br/>
	 * Usually a variable is environment has only one meaning, whether on the client or server side.<br/>
	 * This map cannot be null, but can be an empty map.
	 */
	protected Map<String, Object> m_env = new HashMap<>();

	/**
	 * An encoded URL that defines the connection.<br/>
	 * This will act as a service identification as well as a connection ID if needed.
	 */
	protected JMXServiceURL m_url = null;

	/**
	 * A port to be used for JMX. This port will be used to create remote URL.
	 */
	protected int m_port = -1;

	/**
	 * The constructor encapsulates the common initialization of the JMXServer.
	 * The specific allocation is done by implementation.
	 * 
	 * @throws InstantiationException Indicates the failure to instantiate a class.
	 * @throws IllegalAccessException Indicates that an application has attempted to access to a class, field, method or constructor to which it does not have access to.
	 * @throws ClassNotFoundException Indicates that an application has attempted to load a class, but the definition of the class cannot be found.
	 * @throws IOException Indicates an exception in I/O operations.
	 */
	protected BaseJMXServer() throws InstantiationException, IllegalAccessException, ClassNotFoundException, IOException {
		log.info("Configuring JMX Server");
		
		// oracle.jmx.port is mandatory: a missing or empty value is rejected, and only plain
		// digits are accepted, so no sign, spaces or decimals. A digit string too large for an
		// int, such as "9999999999", still passes the pattern and makes parseInt throw
		// NumberFormatException.
		String port = System.getProperty("oracle.jmx.port");
		if ((port != null) && (!port.isEmpty())) {
			if (!port.matches("\\d+")) {
				throw new IllegalArgumentException("oracle.jmx.port must be a number.");
			}
			
			// Once this line runs, m_port is a non-negative int; the -1 default never survives the
			// constructor. "0" is accepted.
			m_port = Integer.parseInt(port);
		}
		else {
			throw new IllegalArgumentException("oracle.jmx.port is missing");
		}

		// The forwarder is optional. When the property is absent or empty, m_proxy stays null and
		// the subclasses skip setMBeanServerForwarder.
		String proxy = System.getProperty("oracle.jmx.proxy");
		if ((proxy != null) && (!proxy.isEmpty())) {
			// The named class must implement InvocationHandler and have an accessible no-arg
			// constructor; otherwise the constructor fails with ClassCastException or one of the
			// declared exceptions.
			m_proxy = getMBeanServerForwarder(proxy);
		}

		// The platform MBean server is shared by the whole JVM, so anything registered through
		// this server is visible to every other user of it.
		m_mbeanServer = ManagementFactory.getPlatformMBeanServer();
		
		// m_env must be filled here, before the subclass constructors pass it to
		// JMXConnectorServerFactory; entries added after the connector server is created are not
		// used.
		m_env.put(JMXConnectorServer.AUTHENTICATOR, new JMXLoginAuthenticator(new LoginModuleConfig()));

		// The RMI URL is a property template filled with the host and the port
		JWCProperties jwcProperties = JWCProperties.getInstance();
		// The host is always localhost. The template receives the host and the port as its two
		// arguments.
		m_url = new JMXServiceURL(jwcProperties.getPropertyWithArgs(JWC_RMI_PROP,
				                                                    LOCALHOST,
				                                                    m_port));
		log.debug("URL to use :" + m_url.toString());
		
		// Used to ensure that each time the RMI server exports an object, it uses a different object identifier.
    	System.setProperty("java.rmi.server.randomIDs", "true");
	}

	/**
	 * This method allows to instantiate an object whose class implements that interface.
	 * 
	 * @param proxy - Qualified name of the class
	 * @return instantiated object. It can be MBeanServerForwarder or a proxy.
	 * @throws InstantiationException when an application is trying to instantiate an object of an abstract class or an interface
	 * @throws IllegalAccessException when a calling method does not have access to the definition of a specified class, field, method, or constructor.
	 * @throws ClassNotFoundException when an application tries to load in a class through its fully-qualified name and can't find its definition.
	 */
	protected MBeanServerForwarder getMBeanServerForwarder(String proxy) throws InstantiationException, IllegalAccessException, ClassNotFoundException {

		// Creation of a new proxy instance
		InvocationHandler obj = (InvocationHandler) Class.forName(proxy).newInstance();

		// For each type, the order of the interfaces in the array is irrelevant. There may be no duplicates in the array.
		Class<?>[] types = new Class<?>[]{MBeanServerForwarder.class};

		// Returns an instance of a proxy class for the specified interfaces that dispatches method invocations to the specified invocation handler.
		MBeanServerForwarder proxyInstance = (MBeanServerForwarder) Proxy.newProxyInstance(MBeanServerForwarder.class.getClassLoader(), types, obj);

		// Every call on the returned forwarder, including the setMBeanServer call made when it is
		// attached to a connector server, reaches the handler's invoke method.
		return proxyInstance;
	}

	/**
	 * m_connectorServer is null in this class; a subclass must assign it in its constructor or
	 * start throws NullPointerException.
	 */
	@Override
	public void start() throws IOException {

		log.info("Attempting to start the JMX connector server");
		
		m_connectorServer.start();

		log.info("The JMX connector server was started.");
	}

	/**
	 * Same precondition as start: m_connectorServer must have been assigned by the subclass
	 * constructor.
	 */
	@Override
	public void stop() throws IOException {

		log.info("Attempting to stop the JMX connector server");

		m_connectorServer.stop();

		log.info("The JMX connector server was stopped.");
	}

	@Override
	public MBeanServer getMBeanServer() {
		return m_mbeanServer;
	}

}
