package oracle.wlm.gimr;

import oracle.wlm.servercommon.topology.PhysDomain;

/**
 * Interface to bridge the gap between JDBCCreator and the thing that caches RMI attributes from the domain runtime mbeans
 */
public interface ConnectStringProvider
{
   /**
    * Method to interface to the mbeans that have various connect strings in them
    * @param shortConnectString The short connect string
    * @param targetPhysDomain The target physical domain
    * @return ProviderReturn (encapsulating a connect string or an error)
    * @see PasswordFetcher
    */
   public ProviderReturn getGIMRConnectString(String shortConnectString, PhysDomain targetPhysDomain);
}
