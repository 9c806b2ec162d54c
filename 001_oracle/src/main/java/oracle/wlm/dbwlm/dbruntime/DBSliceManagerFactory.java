package oracle.wlm.dbwlm.dbruntime;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import oracle.cluster.wlm.dbwlm.DBWLMMediator;
import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.dbwlm.log.DBWLMLogger;
import oracle.wlm.dbwlm.servicemgmt.CRSCluster;
import oracle.wlm.dbwlm.servicemgmt.GenericSpFound;
import oracle.wlm.dbwlm.servicemgmt.PolicyManagedSpFound;
import oracle.wlm.rulefacts.ServerPoolFound;
import oracle.wlm.rulefacts.SliceManager;
import oracle.wlm.rulefacts.SliceManagerFactory;
import oracle.wlm.rulefacts.TopologySnapshot;

/**
 * This has to function as the DBSliceManagerFactory for the policy managed and
 * generic SPs in this DB instance.
 */
public class DBSliceManagerFactory implements SliceManagerFactory
{
    private final DBWLMMediator m_DBWLMMediator;
    /**
     * Values are weak references, so a slice manager no caller still holds can be collected; the
     * next request for that pool builds a new one.
     */
    private final Map<String, WeakReference<SliceManager> > m_sliceManagerMap;
    private final CRSCluster    m_cluster;
    private final WLMLogger     m_logger;

    /**
     * Constructs the Slice Manager factory.
     * 
     * @param mediator The mediator providing the topology and the DB runtime.
     */
    public DBSliceManagerFactory(DBWLMMediator mediator) {
	m_DBWLMMediator   = mediator;
	m_sliceManagerMap = new HashMap<String, WeakReference<SliceManager> >();
	m_cluster         = new CRSCluster(m_DBWLMMediator.getSystemIdentifier(), "");
	m_logger          = DBWLMLogger.getDBWLMLogger();
    }

    /** {@inheritDoc} */
    @Override
    synchronized public SliceManager getSliceManager(String sliceId)
    {
	TopologySnapshot ts = m_DBWLMMediator.getTopologySnapshot();
	String spId   = m_cluster.getSpIdForSlice(sliceId);
	ServerPoolFound spf = ts.getSPFoundForSPId(spId);
	m_logger.log(WLMLogger.WLMLogLevel.FINEST, "Got spId " + spId + " from sliceId " + sliceId);
	m_logger.log(WLMLogger.WLMLogLevel.FINEST, "Got spf " + spf);

	/* Make sure the SP corresponding to sliceId still exists */
	if ((spf == null) ||
	    ((spf instanceof PolicyManagedSpFound == false) &&
	     (spf instanceof GenericSpFound == false)))
	{
	    // The pool is gone or is neither policy-managed nor generic, so its cached entry is
	    // dropped and no manager is returned.
	    m_sliceManagerMap.remove(spId);
	    return null;
	}

	/* Now get the SliceManager for our SP */
	WeakReference<SliceManager> spSliceMgrRef = m_sliceManagerMap.get(spId);
	SliceManager spSliceMgr = null;
	if (spSliceMgrRef != null) {
	    // The referent may already have been cleared by the collector; a null result falls through
	    // to building a new manager.
	    spSliceMgr = spSliceMgrRef.get();
	}

	/* Construct it if need be */
	if (spSliceMgr == null) {
	    DBRuntime dbrt = (DBRuntime) m_DBWLMMediator.getWLMComponent(DBWLMMediator.DBWLMComponentType.DBRUNTIME);
	    spSliceMgr = new DBSliceManager(m_cluster, dbrt, spf.getId());
	    // The map holds only a weak reference, so the manager stays alive only while the caller
	    // keeps the returned reference.
	    m_sliceManagerMap.put(spf.getId(), new WeakReference<SliceManager>(spSliceMgr));
	}
	return spSliceMgr;
    }
}
