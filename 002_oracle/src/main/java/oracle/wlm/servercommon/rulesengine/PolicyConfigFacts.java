/*
 * Supplies policy and topology facts to the rules engine. Each tick gets a time-stamped topology
 * snapshot, plus a stop-work sensor for each policy-managed server pool in that snapshot. The
 * static set holds the snapshot as returned, each performance objective, each server pool fact and
 * an InputNames fact listing the sorted class names and pool ids. Both methods query the mediator
 * again on every call.
 */
package oracle.wlm.servercommon.rulesengine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.dbwlm.DBWLMMediator;
import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.dbwlm.servicemgmt.PolicyManagedSpFound;
import oracle.wlm.rulefacts.InputNames;
import oracle.wlm.rulefacts.Jts;
import oracle.wlm.rulefacts.PerfObj;
import oracle.wlm.rulefacts.PolicyInfo;
import oracle.wlm.rulefacts.Rank;
import oracle.wlm.rulefacts.ServerPool;
import oracle.wlm.rulefacts.ServerPoolFound;
import oracle.wlm.rulefacts.StopWorkKnobSensor;
import oracle.wlm.rulefacts.TopologySnapshot;

public class PolicyConfigFacts implements WLMFacts
{
  private DBWLMMediator     m_DBWLMMediator;
  private WLMInstanceContext m_WLMInstanceContext;
  private WLMLogger         m_WLMLogger;

  public PolicyConfigFacts(DBWLMMediator mediator, WLMInstanceContext ctxt)
  {
    m_DBWLMMediator = mediator;
    m_WLMInstanceContext = ctxt;
    m_WLMLogger = ctxt.getLogger();
  }

  /*****
   * 1. first get the current topology snapshot
   * 2. add a StopWorkKnobSensor fact for each policy managed server pool
   */
  @Override
  public List<Jts> getDynamicFacts(int time)
  {
    List<Jts> factList = new ArrayList<Jts>();

    // get the RAC sp and gen sp policy configs, if any
    TopologySnapshot snap = m_DBWLMMediator.getTopologySnapshot();
    // The snapshot is wrapped with the tick time; the unwrapped snapshot is still used below to
    // walk the pools.
    factList.add(new TopologySnapshot(time, snap));

    for (ServerPoolFound spf : snap.getServerPoolInfo())
    {
      // Only policy-managed pools get a sensor; other ServerPoolFound entries add nothing.
      if (spf instanceof PolicyManagedSpFound)
      {
        factList.add(new StopWorkKnobSensor 
                     (time, m_DBWLMMediator.getSPStopWorkSensor(spf.getId(), null)));
      }        
    } 
    
    return factList;
  }

  @Override
  public List<Object> getStaticFacts()
  {
    List<Object> factList = new ArrayList<Object>();
    // The static list gets the snapshot exactly as returned, without a time stamp.
    factList.add(m_DBWLMMediator.getTopologySnapshot());

    PolicyInfo policyInfo = m_DBWLMMediator.getPolicyInfo();

    Map<String, PerfObj> perfObjs = policyInfo.getPerfObjectives();
    for (String pcName : perfObjs.keySet())
    {
      PerfObj perfObj = perfObjs.get(pcName);
      // A missing rank is set to Lowest on the PerfObj from PolicyInfo before it is added, so no
      // objective in this list carries a null rank.
      if (perfObj.getPoRank() == null) {
          perfObj.setPoRank(Rank.Lowest);
          m_WLMLogger.log(WLMLogger.WLMLogLevel.WARNING, "Got an null rank value  . Use lowest");
      }

      factList.add(perfObj);
      m_WLMLogger.log(WLMLogger.WLMLogLevel.FINE,
                      "Successfully added a new performance objective fact (static) to the list to be asserted. ",
                      perfObj.toString());
    }

    // server pool Rules Facts RF
    Set<ServerPool> serverPools = policyInfo.getServerPoolRFs();
    // Every server pool fact from the policy is asserted as is, in the set's iteration order.
    for (ServerPool sp: serverPools)
    {
      factList.add(sp);
      m_WLMLogger.log(WLMLogger.WLMLogLevel.FINE,
                      "Successfully added a new server pool fact (static) to the list to be asserted.",
                      sp.toString());
    }

    // pcNames and spNames rule fact
    TreeSet<String> PCs = new TreeSet<String>( policyInfo.getPCNames() );
    TreeSet<String> SPs = new TreeSet<String>( policyInfo.getDbSpIds() );

    // Arrays are sized to the sets, so toArray fills them in place. TreeSet ordering makes both
    // arrays ascending and free of duplicates, so class names {pcB, pcA} give [pcA, pcB].
    String[] pcs = new String[ PCs.size() ];
    String[] sps = new String[ SPs.size() ];

    InputNames inputs = new InputNames();
    inputs.setPcNames( PCs.toArray( pcs ) );
    inputs.setSpIds( SPs.toArray( sps ) );
    // A single InputNames fact carries both lists for the rules.
    factList.add( inputs );
    m_WLMLogger.log(WLMLogger.WLMLogLevel.FINE,
                    "Successfully added the InputNames pcNames=" + 
                     PCs.toString() + " and spNames=" + SPs.toString() +
                     " (static) to the list to be asserted.");
    return factList;
  }
}
