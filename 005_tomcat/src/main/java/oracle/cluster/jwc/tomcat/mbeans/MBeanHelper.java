package oracle.cluster.jwc.tomcat.mbeans;

import javax.management.InstanceAlreadyExistsException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;
import javax.management.StandardMBean;

import org.apache.juli.logging.Log;
import org.apache.juli.logging.LogFactory;

/**
 * Registers the container's own MBeans.
 */
public class MBeanHelper {

	private static final Log log = LogFactory.getLog(MBeanHelper.class);

	private MBeanHelper() {
	}

	/**
	 * Registers an MBean under the name <code>domain:version=version,name=name</code>. Its management
	 * interface is the interface of <code>impl</code> whose simple name is <code>name</code>.
	 * 
	 * @param domain - domain of the object name
	 * @param name - value of the name key, and simple name of the MBean interface
	 * @param version - value of the version key
	 * @param impl - the object that implements the MBean interface
	 * @param mbeanServer - the server to register the MBean in
	 * @throws InstanceAlreadyExistsException if an MBean already has that name
	 * @throws NotCompliantMBeanException if impl implements no interface of that name
	 * @throws MalformedObjectNameException if the parts do not make an object name
	 * @throws MBeanRegistrationException if the registration fails
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void registerMBean(String domain, String name, String version, Object impl, MBeanServer mbeanServer) throws InstanceAlreadyExistsException, NotCompliantMBeanException, MalformedObjectNameException, MBeanRegistrationException {

		ObjectName objectName = new ObjectName(domain + ":version=" + version + ",name=" + name);

		Class mbeanInterface = null;
		for (Class<?> c : impl.getClass().getInterfaces()) {
			if (c.getSimpleName().equals(name)) {
				mbeanInterface = c;
			}
		}
		if (mbeanInterface == null) {
			throw new NotCompliantMBeanException(impl.getClass().getName() + " does not implement an interface named " + name);
		}

		mbeanServer.registerMBean(new StandardMBean(impl, mbeanInterface), objectName);
		log.info("MBean registered: " + objectName);
	}
}
