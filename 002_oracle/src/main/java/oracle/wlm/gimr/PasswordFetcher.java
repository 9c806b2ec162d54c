package oracle.wlm.gimr;

import oracle.wlm.servercommon.topology.PhysDomain;

/**
 * Interfact between the JDBCPasswordManager and things that need to cache (probably) and/or fetch a password specific to the domain
 */
public interface PasswordFetcher
{
   // PhysDomain in the scope of a single machine is a server, clu, pod and nothing else
   public ProviderReturn getGIMRPassword(String connectString, PhysDomain targetPhysDomain);
}
