package oracle.wlm.rulefacts;

/**
 * Tracks the servers that accept a given category (service).
 */
public interface ServerPoolManager
{

    /**
     * Returns whether serverPool contains servers accepting requests for the
     * given service category at the given time.
     *
     * @param time the time of the facts based on which we are making this decision
     * @param serverPool the pool
     * @param service the service
     * @return true if the pool contains servers for the category
     */
    boolean containsCategoryServers(int time, String serverPool, String service);

}
