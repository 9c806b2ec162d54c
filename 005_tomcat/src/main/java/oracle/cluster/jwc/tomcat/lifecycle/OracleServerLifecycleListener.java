package oracle.cluster.jwc.tomcat.lifecycle;

import java.io.IOException;
import java.util.Set;
import java.util.TreeSet;

import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;
import javax.management.RuntimeOperationsException;
import javax.management.modelmbean.InvalidTargetObjectTypeException;

import oracle.cluster.jwc.tomcat.jmx.JMXServer;
import oracle.cluster.jwc.tomcat.jmx.JMXServerFactory;
import oracle.cluster.jwc.tomcat.mbeans.MBeanHelper;
import oracle.cluster.jwc.tomcat.mbeans.Shutdown;
import oracle.cluster.jwc.tomcat.mbeans.impl.ShutdownImpl;
import oracle.cluster.jwc.tomcat.utl.Version;

import org.apache.catalina.LifecycleEvent;
import org.apache.catalina.LifecycleListener;
import org.apache.catalina.Server;
import org.apache.juli.logging.Log;
import org.apache.juli.logging.LogFactory;

/**
 * 
 * This Lifecycle Listener acts on server and register all specific MBeans.
 * 
 * 
 *
 */
public class OracleServerLifecycleListener implements LifecycleListener {

	private static final Log log = LogFactory.getLog(OracleServerLifecycleListener.class);

	/**
	 * This object is used to start a JMX Server
	 */
	private JMXServer m_jmxServer = null;

	/**
	 * Any failure is wrapped in IllegalStateException and rethrown, so Tomcat aborts the lifecycle
	 * transition instead of continuing without JMX.
	 */
	@Override
	public void lifecycleEvent(LifecycleEvent event) {
		log.debug("Processing event: " + event.getType());

		try {
			// before_init only validates arguments. The JMX server and the MBeans are created at
			// before_start and removed at after_stop; every other event is ignored.
			if ("before_init".equals(event.getType())) {
				checkArguments();
			} else {
				if ("before_start".equals(event.getType())) {
					// Must precede registerMBeans, which reads the MBean server from m_jmxServer
					// and would throw NullPointerException if this had not run.
					createJMXServer();
					registerMBeans((Server) event.getLifecycle());
				} else {
					if ("after_stop".equals(event.getType())) {
						// MBeans are removed before the connector is stopped, mirroring the
						// creation order.
						unregisterMBeans();
						destroyJMXServer();
					}
				}
			}
		} catch (Throwable t) {
			log.fatal("Unexpected error: ", t);

			throw new IllegalStateException(t);
		}
	}

	/**
	 * 
	 * This method checks arguments need to start Oracle Server 
	 * 
	 * @throws IllegalArgumentException
	 */
	private void checkArguments() {
		// An empty value is treated like an absent one; any non-empty value aborts startup.
		if (!System.getProperty("com.sun.management.jmxremote.port", "").isEmpty()) {
			throw new IllegalArgumentException("com.sun.management.jmxremote.port cannot be provided, remove this argument");
		}
		// Only required to be digits; the value is not range-checked here, and "0" passes.
		String portValue = System.getProperty("oracle.http.port", "");
		if (portValue.isEmpty()) {
			throw new IllegalArgumentException("oracle.http.port is missing");
		}
		if (!portValue.matches("\\d+")) {
			throw new IllegalArgumentException("oracle.http.port must be a number");
		}
	}

	/**
	 * 
	 * This method gets JMX Server instance from factory and start it.
	 *  
	 * @throws InstantiationException Indicates the failure to instantiate a class.
	 * @throws IllegalAccessException Indicates that an application has attempted to access to a class, field, method or constructor to which it does not have access to.
	 * @throws ClassNotFoundException Indicates that an application has attempted to load a class, but the definition of the class cannot be found.
	 * @throws IOException Indicates an exception in I/O operations.
	 */
	private void createJMXServer() throws InstantiationException, IllegalAccessException, ClassNotFoundException, IOException {
		// The server is started as soon as it is built, so remote access opens before the MBeans
		// below are registered.
		m_jmxServer = JMXServerFactory.getJMXServer();

		m_jmxServer.start();
	}

	/**
	 * This method garbage the JMX Server. This method is valid only if the JMX Server was started.
	 *  
	 * @throws IOException Indicates an exception in I/O operations
	 */
	private void destroyJMXServer() throws IOException {
		// m_jmxServer is null when before_start never ran or failed before assignment.
		if (null != m_jmxServer) {
			m_jmxServer.stop();
		}
	}

	/**
	 * This method allows to register specific Oracle MBeans into MBeanServer.
	 * 
	 * @param server - the Catalina server handled by the Shutdown MBean
	 * @throws InstanceAlreadyExistsException Indicates that an attempt has been made to create or rename a MBean, but the object name is already used to identify an existing MBean.
	 * @throws NotCompliantMBeanException Indicates that a MBean does not follow the JMX design patterns for the implementation class. 
	 * @throws MalformedObjectNameException Indicates that a string parameter is not syntactically correct as an ObjectName. 
	 * @throws RuntimeOperationsException Indicates that an unexpected exception has occurred in the MBean. 
	 * @throws InstanceNotFoundException Indicates that a MBean is not registered in the MBean server
	 * @throws MBeanException Indicates that a problem occurs in the MBean.
	 * @throws InvalidTargetObjectTypeException Indicates that the target object type is not valid.
	 */
	private void registerMBeans(Server server) throws InstanceAlreadyExistsException, NotCompliantMBeanException, MalformedObjectNameException, RuntimeOperationsException, InstanceNotFoundException, MBeanException, InvalidTargetObjectTypeException {

		// unregisterMBeans removes only names in the "oracle" domain, so this MBean must be
		// registered in that domain to be removed at stop.
		Version v = new Version();

		MBeanServer mbeanServer = m_jmxServer.getMBeanServer();

		// registering the new Shutdown MBean
		MBeanHelper.registerMBean("oracle", Shutdown.class.getSimpleName(), v.toString(), new ShutdownImpl(server), mbeanServer);
	}

	/**
	 * This method aims to unregister all specific Oracle MBeans.
	 * 
	 * @throws MBeanRegistrationException Indicates that an MBean could not be unregistered
	 * @throws InstanceNotFoundException Indicates that a MBean is not registered in the MBean server
	 */
	private void unregisterMBeans() throws MBeanRegistrationException, InstanceNotFoundException {
		log.info("Attempting to unregister Oracle MBeans.");

		// Happens when after_stop arrives without a successful before_start.
		if (m_jmxServer == null) {
			log.info("JMXServer is null. Impossible to unregister Oracle MBeans");
			return;
		}

		// This is the JVM-wide platform server, so every MBean in the "oracle" domain is removed,
		// not only the one registered above.
		MBeanServer mbeanServer = m_jmxServer.getMBeanServer();

		// Selecting all Objects
		Set<ObjectName> names = mbeanServer.queryNames(null, null);

		// sorting the objects
		TreeSet<ObjectName> sortedNames = new TreeSet<>(names);

		// The sorted copy gives a repeatable order and lets MBeans be unregistered while
		// iterating. The first failing unregister stops the loop and leaves the remaining MBeans
		// registered.
		for (ObjectName objectName : sortedNames) {
			// If the domain name is oracle, unregister the MBean
			if ("oracle".equals(objectName.getDomain())) {
				mbeanServer.unregisterMBean(objectName);
			}
		}

		log.info("Oracle MBeans were unregistered.");
	}

}
