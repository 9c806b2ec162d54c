/*
 * Answers whether any servers can move from a donor pool to a target pool by asking the
 * ServiceManager for candidates. Each query writes two log entries: the candidate list at FINEST,
 * then a tagged category record at FINE built from the LogTags strings and s_template.
 */
package oracle.wlm.dbwlm.servicemgmt;

import java.util.Set;

import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.rulefacts.ServerPoolManager;
import oracle.wlm.servercommon.log.LogTags;

/**
 * This class implements the ServerPoolManager interface
 * for CRS (RAC Databases).
 */

public class CRSClusterSPManager implements ServerPoolManager
{
  private final ServiceManager m_serviceManager;
  private final WLMLogger      m_logger;
  private final CRSCluster     m_cluster;
  
  // category server log record format 
  private static final String s_logBegin     = LogTags.getTag("LogTags.SvrCatBegin");
  private static final String s_logEnd       = LogTags.getTag("LogTags.SvrCatEnd");
  private static final String s_logDelim     = LogTags.getTag("LogTags.SvrCatDelim");
  private static final String s_logTime      = LogTags.getTag("LogTags.SvrCatTime");
  private static final String s_logDonor     = LogTags.getTag("LogTags.SvrCatDonor");
  private static final String s_logTarget    = LogTags.getTag("LogTags.SvrCatTarget");
  private static final String s_logContains  = LogTags.getTag("LogTags.SvrCatContains");
  
  /**
   * Thirteen placeholders filled in order: begin, time tag, time as %d, delimiter, then tag, value
   * and delimiter for donor, target and result, ending with the end tag; the boolean prints as
   * true or false.
   */
  private static final String s_template = "%s%s%d%s" + // time
                                           "%s%s%s" +   // donor 
                                           "%s%s%s" +   // target
                                           "%s%s%s";    // result
  
  /**
   * Package-private: the factory builds it once and hands the same instance out for every target
   * pool.
   */
  CRSClusterSPManager ( 
    final ServiceManager  serviceManager,
    final WLMLogger       logger,
    final CRSCluster      cluster )
  {
    m_serviceManager = serviceManager;
    m_cluster = cluster;
    m_logger = logger;
  }

  @Override
  public boolean containsCategoryServers( int time, String donorSP,
      String targetSP )
  {
    Set<String> candidates = 
      m_serviceManager.getCandidateServersForSP( donorSP, targetSP );
    int size = candidates.size();
    m_logger.log(
      WLMLogger.WLMLogLevel.FINEST,
      "There are " + size + " servers that can be moved " +
      "from " + donorSP + " to " + targetSP + " and they are " +
      candidates.toString() +".");
    
    // An empty candidate set means no move; the record is logged before the answer returns.
    boolean contains = size > 0;
    logRecord( time, donorSP, targetSP, contains );
    return contains;
  }
  
  private void logRecord( int time, String donorSP, String targetSP, boolean contains )
  {
    String s = String.format(
      s_template,
      s_logBegin, s_logTime, time, s_logDelim,
      s_logDonor, donorSP, s_logDelim, 
      s_logTarget, targetSP, s_logDelim,
      s_logContains, contains, s_logEnd ).toString();
    
    m_logger.log(WLMLogger.WLMLogLevel.FINE, s );
  }
}
