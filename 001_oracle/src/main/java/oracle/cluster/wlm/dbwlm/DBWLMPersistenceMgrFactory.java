/*
 * Lazily creates a single DBWLMPersistenceMgr and hands it out either as a WLMPersistenceMgr or as
 * a PasswdFetcher. Both accessors are synchronized on the class and share one static field, so
 * whichever is called first builds the instance from its context. Every later call, through either
 * method, gets that same object.
 */
package oracle.cluster.wlm.dbwlm;

import oracle.cluster.wlm.container.framework.WLMBaseContext;
import oracle.cluster.wlm.container.persistence.PasswdFetcher;
import oracle.cluster.wlm.container.persistence.WLMPersistenceMgr;
import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.dbwlm.persistence.DBWLMPersistenceMgr;

/**
 * This class constructs WLMPersistenceMgr objects. It has a simple implementation
 * that always returns a DBWLMPersistenceMgr object.
 *
 */
public class DBWLMPersistenceMgrFactory
{
    /**
     * Shared by both accessors and never reset here, so once created it is reused for the rest of
     * the class's lifetime.
     */
    private static DBWLMPersistenceMgr  s_DBWLMPersistenceMgr = null;
    
    private DBWLMPersistenceMgrFactory() {
    }
    
    /**
     * The ctxt argument shapes the manager only on the first call across both methods; afterwards
     * it is used just for its logger.
     */
    public synchronized static WLMPersistenceMgr getPersistenceMgr(WLMBaseContext ctxt) {
      
        WLMLogger logger = ctxt.getLogger();
        
        if (s_DBWLMPersistenceMgr != null) {
            logger.log(WLMLogger.WLMLogLevel.FINE,
                  "Return the DBWLMPersistenceMgr object as a " +
                  "WLMPersistenceMgr");
            return  s_DBWLMPersistenceMgr;
        } else {
            // Creation runs under the class lock, so concurrent first calls cannot build two
            // instances.
            s_DBWLMPersistenceMgr = new DBWLMPersistenceMgr(ctxt);
            logger.log(WLMLogger.WLMLogLevel.FINE,
                       "Created a new DBWLMPersistenceMgr object and " +
                       "returned it as a WLMPersistenceMgr");
            return  s_DBWLMPersistenceMgr;
        }
    }
    
    public synchronized static PasswdFetcher getPasswdFetcher(WLMBaseContext ctxt) {
        WLMLogger logger = ctxt.getLogger();
        
        if (s_DBWLMPersistenceMgr != null) {
            logger.log(WLMLogger.WLMLogLevel.FINE,
                   "Return the DBWLMPersistenceMgr object as a " +
                   "PasswdFetcher");
            return  s_DBWLMPersistenceMgr;
        } else {
            // Creates the same kind of object getPersistenceMgr would, so persistence and password
            // lookups are served by one shared manager.
            s_DBWLMPersistenceMgr = new DBWLMPersistenceMgr(ctxt);
            logger.log(WLMLogger.WLMLogLevel.FINE,
                       "Created a new DBWLMPersistenceMGR object and " +
                       "returned it as a PasswdFetcher");
            return  s_DBWLMPersistenceMgr;
        }
    }
}
