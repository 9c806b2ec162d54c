package oracle.wlm.dbwlm.dbruntime;

import oracle.wlm.servercommon.topology.PhysDomain;

/**
 * Defines interface to create a MGMTDBConnection object. 
 * In fact, this method is a kind of a factory methood 
 * that creates DBConnection object. This technique has been
 * used to  achieve testability.
 */
public interface MGMTDBConnectionProvider
{
    /**
     * This method is used to create a connection object. 
     *
     * @param physd           the physical domain
     *
     * pre physd                                    != null
     *
     * @return                          the created connection object (not open)
     */
    MGMTDBConnection createMGMTDBConnection(PhysDomain physd);
}
