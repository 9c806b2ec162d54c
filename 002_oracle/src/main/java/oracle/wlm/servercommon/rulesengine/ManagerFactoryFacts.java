package oracle.wlm.servercommon.rulesengine;

import java.util.ArrayList;
import java.util.List;

import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.dbwlm.DBWLMMediator;
import oracle.wlm.dbwlm.dbruntime.DBSliceManagerFactory;
import oracle.wlm.dbwlm.dbruntime.PDBSharesManagerFactoryImpl;
import oracle.wlm.dbwlm.servicemgmt.CRSCluster;
import oracle.wlm.dbwlm.servicemgmt.CRSClusterSPManagerFactory;
import oracle.wlm.rulefacts.Jts;

/**
 * This class adds manageFactory facts to WLMFacts
 */
public class ManagerFactoryFacts implements WLMFacts
{
  private final DBWLMMediator m_DBWLMMediator;
  private final WLMInstanceContext m_WLMInstanceContext;

  /**
   * Constructor
   *
   * @param mediator
   * @param ctxt
   */
  public ManagerFactoryFacts(DBWLMMediator mediator, WLMInstanceContext ctxt)
  {
    m_DBWLMMediator = mediator;
    m_WLMInstanceContext = ctxt;
  }

  /**
   * returns the list of facts that will not change during the time window
   *
   * @return
   */
  @Override
  public List<Object> getStaticFacts()
  {
    // New factory objects are built on every call, all sharing the one mediator. The cluster is
    // named by the mediator's system identifier, with an empty second argument.
    List<Object> factList = new ArrayList<Object>();
    factList.add(new DBSliceManagerFactory(m_DBWLMMediator));
    factList.add(new PDBSharesManagerFactoryImpl(m_DBWLMMediator));
    factList.add(new CRSClusterSPManagerFactory(m_WLMInstanceContext, m_DBWLMMediator,
            new CRSCluster(m_DBWLMMediator.getSystemIdentifier(), "")));
    return factList;
  }

  /**
   * returns the list of facts corresponding to the time passed
   *
   * @param time
   * @return
   */
  @Override
  public List<Jts> getDynamicFacts(int time)
  {
    // No fact from this source depends on time, so the list is always empty.
    List<Jts> factList = new ArrayList<Jts>();
    return factList;
  }
}
