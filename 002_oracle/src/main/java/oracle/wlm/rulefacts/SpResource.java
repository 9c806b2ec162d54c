/*
 * Value fact naming one resource by its server pool type and resource name, with both fields fixed
 * at construction. It can be logged as a fact: logFact wraps the toString text between the
 * begin-fact and end-fact tags from LogTags and ends the entry with a newline.
 */
package oracle.wlm.rulefacts;

import oracle.wlm.servercommon.log.LogTags;
import oracle.wlm.servercommon.log.LoggableFact;

/**
 * <p>
 * A resource in a server pool, identified by the server pool type and
 * a resource name.
 * </p>
 */
public class SpResource implements LoggableFact {
  private final SpType m_spType;
  private final String m_resourceName;
  
  public SpResource(SpType spType, String resourceName) {
    m_spType = spType;
    m_resourceName = resourceName;
    return;
  }

  public SpType getSpType() {
    return m_spType;
  }

  public String getResourceName() {
    return m_resourceName;
  }

  @Override
  public String toString() {
    // The enum prints its constant name, not its lowercase code, so (Rac, "cpu") gives
    // SpResource(SpType.Rac, "cpu").
    return "SpResource(SpType." + m_spType + ", \"" + m_resourceName +
           "\")";
  }

  @Override
  public String logFact() {
    StringBuilder logMsg = new StringBuilder();
    String bf = LogTags.getTag("LogTags.BeginFact");
    String ef = LogTags.getTag("LogTags.EndFact");
    logMsg.append(bf).append(this.toString()).append(ef).append("\n");
    return logMsg.toString();
  }
}
