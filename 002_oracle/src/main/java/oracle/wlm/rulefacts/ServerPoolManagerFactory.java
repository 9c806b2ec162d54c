package oracle.wlm.rulefacts;

/**
 * Factory for fetching a ServerPoolManager per the given server pool name.
 */
public interface ServerPoolManagerFactory
{

    /**
     * Returns a ServerPoolManager for the given spName
     * @param spName the server pool name
     * @return the manager for the pool
     */
    public ServerPoolManager getServerPoolManager(String spName);

}
