/*
 * Supplies general rule facts. Each tick gets a Time fact, while the static set holds fixed
 * ranges, a PDB share move setting, the server pool resource kinds, an initial Time(0), the
 * instance's time source and an Analysis at time 0. The share move percent comes from a JVM system
 * property when it is set, and otherwise from the DB runtime properties.
 */
package oracle.wlm.servercommon.rulesengine;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.dbwlm.DBWLMMediator;
import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.dbwlm.dbruntime.DBRuntimeProperties;
import oracle.wlm.rulefacts.Analysis;
import oracle.wlm.rulefacts.CgRange;
import oracle.wlm.rulefacts.Jts;
import oracle.wlm.rulefacts.PDBShareMove;
import oracle.wlm.rulefacts.PDBShareRange;
import oracle.wlm.rulefacts.PriRange;
import oracle.wlm.rulefacts.SpResource;
import oracle.wlm.rulefacts.SpType;
import oracle.wlm.rulefacts.Time;
import oracle.wlm.servercommon.topology.PhysDomain;

public class MiscellaneousFacts implements WLMFacts
{
  private DBWLMMediator     m_DBWLMMediator;
  private WLMInstanceContext m_WLMInstanceContext;
  private WLMLogger         m_WLMLogger;
  private PhysDomain        m_physDomain;
  /**
   * The same key is looked up both as a JVM system property and in DBRuntimeProperties.
   */
  private static final String SHARE_MOVE_PERCENT = 
    "oracle.wlm.rulefacts.proposal.ShareMovePercent";

  public MiscellaneousFacts(DBWLMMediator mediator, WLMInstanceContext ctxt, PhysDomain pd)
  {
    m_DBWLMMediator = mediator;
    m_WLMInstanceContext = ctxt;
    m_WLMLogger = ctxt.getLogger();
    m_physDomain = pd;
  }

  @Override
  public List<Jts> getDynamicFacts(int time)
  {
    List<Jts> factList = new ArrayList<Jts>();
    // One Time fact per call, carrying the tick passed in; the static facts hold a separate
    // Time(0).
    factList.add(new Time(time));
    m_WLMInstanceContext.getLogger().log(WLMLogger.WLMLogLevel.FINEST, 
                                         "Got Time fact for time " + time);
    return factList;
  }

  @Override
  public List<Object> getStaticFacts()
  {
  /****
   * 1. We add the value of the cg range [0, 3] as static facts in the form of 
   * cgRange fact with min = 0 and max = 3
   * 2. We add the priority range values [1,5]
   */
    
    List<Object> factList = new ArrayList<Object>();

    // The range for cg [0,3] is hard coded
    factList.add(new CgRange(0,3));
    // Fixed bounds asserted next to the consumer group range: priorities from 1 to 5, and a PDB
    // share range built from 100 and 1.
    factList.add(new PriRange(1,5));
    factList.add(new PDBShareRange(100,1));
    PDBShareMove  pdbShareMoveFact = new PDBShareMove();
    try
    {
      // A system property with this key takes precedence over the runtime properties.
      if (System.getProperty(SHARE_MOVE_PERCENT) == null)
      {
        // BigDecimal rejects a missing or non-numeric value with an exception, which the catch
        // below handles; a value of 25 gives 25.0.
        double shareMovePercent = (new BigDecimal(
                                    DBRuntimeProperties.getInstance().getProperty(SHARE_MOVE_PERCENT))).doubleValue();
        pdbShareMoveFact.setShareMovePercent(shareMovePercent);
      }
      else
      {
        double shareMovePercent = (new BigDecimal(
                                    System.getProperty(SHARE_MOVE_PERCENT))).doubleValue();
        pdbShareMoveFact.setShareMovePercent(shareMovePercent);
      }
    }
    catch (Exception ie)
    {
      // A failure is only logged. The fact is still added, holding whatever percent it had when it
      // was created.
      m_WLMLogger.log(WLMLogger.WLMLogLevel.WARNING, "The DBWLM DBRuntime Properties cannot be read", ie);
    }
    m_WLMLogger.log(WLMLogger.WLMLogLevel.CONFIG, 
                    "The DBWLM DBRuntime share move percentage parameter is " + 
                    pdbShareMoveFact.getShareMovePercent());
    factList.add(pdbShareMoveFact);
    // One resource fact for each pair of pool type (Rac, Generic) and resource (cpu, io, gc), six
    // in all.
    factList.add(new SpResource(SpType.Rac, "cpu"));
    factList.add(new SpResource(SpType.Rac, "io"));
    factList.add(new SpResource(SpType.Rac, "gc"));
    factList.add(new SpResource(SpType.Generic, "cpu"));
    factList.add(new SpResource(SpType.Generic, "io"));
    factList.add(new SpResource(SpType.Generic, "gc")); 
    // Time 0, the instance's time source and an Analysis at time 0 are asserted together with the
    // other static facts.
    factList.add(new Time(0));
    factList.add(m_WLMInstanceContext.getTimeSource());
    factList.add(new Analysis(0, m_physDomain));
    return factList;

  }
}
