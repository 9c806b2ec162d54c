/*
 * Gives the rules engine per-tick metric facts: one consumer group mapping for each performance
 * class of the current resource plan, and a time-stamped copy of the database runtime data. It has
 * no static facts. Each getDynamicFacts call also records the metrics start time in UTC, which
 * getMetricsTimestamp then returns.
 */
package oracle.wlm.servercommon.rulesengine;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.dbwlm.DBWLMMediator;
import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.dbwlm.dbruntime.ResourceSettings;
import oracle.wlm.rulefacts.DbRuntimeData;
import oracle.wlm.rulefacts.Jts;
import oracle.wlm.rulefacts.PcToCgMapping;

public class MetricsFacts  implements WLMFacts
{

  private DBWLMMediator m_DBWLMMediator;
  private WLMLogger     m_WLMLogger;
  
  /**
   * Null until getDynamicFacts has run once, and replaced on each later call.
   */
  Calendar m_metricsTimestamp;

  public MetricsFacts(DBWLMMediator mediator, WLMInstanceContext ctxt)
  {
    m_DBWLMMediator = mediator;
    m_WLMLogger= ctxt.getLogger();
  }
  
  @Override
  public List<Object> getStaticFacts()
  {
    List<Object> factList = new ArrayList<Object>();
    return factList;
  }

  @Override
  public List<Jts> getDynamicFacts(int time)
  {
    List<Jts> factList = new ArrayList<Jts>();
    // get the latest pctocg mappings 
    List<PcToCgMapping> pcToCgMappings = getPCToCGMappings(time, m_DBWLMMediator.getCurrentResourcePlan()); 
    m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Retrieved DB Resource Plans from Database.");
    for (int i = 0; i < pcToCgMappings.size(); i++)
    {
      factList.add(pcToCgMappings.get(i));
      m_WLMLogger.log(WLMLogger.WLMLogLevel.FINE, "Got the PctoCgMapping fact: ", 
                      pcToCgMappings.get(i).toString());
    }          
    m_WLMLogger.log(WLMLogger.WLMLogLevel.FINE, "Got " + pcToCgMappings.size() +  
                    " PcToCgMapping facts.");
    DbRuntimeData dbRtData = m_DBWLMMediator.getDbRuntimeData();
    factList.add(new DbRuntimeData(time, dbRtData));
    // Taken from the same runtime data that was just added as a fact, so the stored timestamp
    // matches the asserted metrics.
    m_metricsTimestamp = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    m_metricsTimestamp.setTime(dbRtData.getWLMMetrics().getStartTimestamp());
    return factList;
  }

  public Calendar getMetricsTimestamp()
  {
    return m_metricsTimestamp;
  }

  /**
   * Builds one PcToCgMapping per performance class, in the plan's list order. The consumer group
   * is held as a string and must parse as an int; otherwise NumberFormatException reaches the
   * caller and no facts are returned for that tick.
   */
  private List<PcToCgMapping> getPCToCGMappings(int time, ResourceSettings rscSetting)
  {
    List<PcToCgMapping> rvPcToCgMappings = new ArrayList<PcToCgMapping>();
    List<String> pcs = rscSetting.getPerformanceClasses();
    Iterator<String> iter = pcs.iterator();
    while (iter.hasNext()) 
    {
      String pcName = iter.next();
      String cgNumStr = rscSetting.getMappingConsumerGroup(pcName);
      int cgNum = Integer.parseInt(cgNumStr);
      m_WLMLogger.log(WLMLogger.WLMLogLevel.FINE, 
                      "Adding PC to CG mapping <PC: " + pcName + "> <CG Num: " + cgNum + ">");
      PcToCgMapping mapping = new PcToCgMapping(pcName, cgNum, time);
      rvPcToCgMappings.add(mapping);
    }
    return rvPcToCgMappings;
  }

}
