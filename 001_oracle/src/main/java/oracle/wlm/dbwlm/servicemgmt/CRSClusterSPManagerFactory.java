package oracle.wlm.dbwlm.servicemgmt;

import java.util.Set;

import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.dbwlm.DBWLMMediator;
import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.rulefacts.ServerPoolManager;
import oracle.wlm.rulefacts.ServerPoolManagerFactory;
import oracle.wlm.rulefacts.TopologySnapshot;

/**
 * This is a factory for ServerPoolManager for CRS clusters.
 */
public class CRSClusterSPManagerFactory implements ServerPoolManagerFactory
{
  /**
   * Container context
   */
  private final WLMInstanceContext m_WLMInstanceContext;

  /**
   * Mediator instance for this class instance
   */
  private final DBWLMMediator m_DBWLMMediator;

  /**
   * Utility for logging
   */
  private final WLMLogger     m_logger;
  
  /**
   * Only one SPManager for now.
   */
  private CRSClusterSPManager m_spManager;
  
  /**
   * The associated cluster.
   */
  private final CRSCluster    m_cluster;

  /**
   * This constructor uses dependency injection to supply required collaborators for this factory
   * 
   * @param ctx A reference to a WLMInstanceContext instance
   */
  public CRSClusterSPManagerFactory( WLMInstanceContext ctx,
      DBWLMMediator mediator, CRSCluster cluster )
  {
    m_WLMInstanceContext = ctx;
    m_DBWLMMediator = mediator;
    // The logger is taken from the context once and handed to the manager built later.
    m_logger = m_WLMInstanceContext.getLogger();
    m_cluster = cluster;
  }

  /**
   * Returns null when targetSP is not a pool in the current topology snapshot. Otherwise every
   * target gets the same manager, created on first use; synchronization keeps it to one instance.
   */
  @Override
  public synchronized ServerPoolManager getServerPoolManager( String targetSP )
  {
    // Check that the sp actually exists.
    TopologySnapshot ts = m_DBWLMMediator.getTopologySnapshot();
    Set<String> spIds = ts.getAllServerPoolIds();
    if( ! spIds.contains(targetSP) ) {
      return null;
    }
    if( m_spManager == null ) {
      ServiceManager sm =
        new ServiceMgrAssemblyHelperImpl().getServiceMgr( m_WLMInstanceContext );
      m_spManager =
        new CRSClusterSPManager( sm, m_logger, m_cluster );
    }
    return m_spManager;
  }

}
