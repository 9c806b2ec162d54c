package oracle.cluster.jwc.tomcat.jmx;

import java.io.IOException;

import javax.management.MBeanServer;

/**
 * A JMX server of the container: a connector server over an MBean server.
 */
public interface JMXServer {

	/**
	 * Opens the connector server to remote clients.
	 * 
	 * @throws IOException Indicates an exception in I/O operations.
	 */
	void start() throws IOException;

	/**
	 * Closes the connector server.
	 * 
	 * @throws IOException Indicates an exception in I/O operations.
	 */
	void stop() throws IOException;

	/**
	 * @return the MBean server the connector server gives access to.
	 */
	MBeanServer getMBeanServer();
}
