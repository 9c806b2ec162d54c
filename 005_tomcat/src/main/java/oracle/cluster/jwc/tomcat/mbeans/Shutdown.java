package oracle.cluster.jwc.tomcat.mbeans;

/**
 * The MBean interface that lets an operator stop the running container.
 */
public interface Shutdown {

	/**
	 * Stops and destroys the container.
	 * 
	 * @throws Exception if the container cannot be stopped.
	 */
	void stop() throws Exception;
}
