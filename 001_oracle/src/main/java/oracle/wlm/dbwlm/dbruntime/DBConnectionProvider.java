package oracle.wlm.dbwlm.dbruntime;

import oracle.wlm.dbwlm.servicemgmt.DbInstConf;

/**
 * Provides DBConnection objects - Strategy pattern
 */
public interface DBConnectionProvider
{
    /**
     * @param instConf
     *          DB instance configuration
     */
    DBConnection createDBConnection(DbInstConf instConf);
}
