package oracle.wlm;

import javax.management.ObjectName;

/**
 * Management interface of the WLM factory MBean: starts, stops and lists the WLM instances, one
 * per managed system.
 */
public interface WLMFactory
{
  public ObjectName startWLMInstance(String systemID) throws Exception;

  public void destroyWLMInstance(String systemID) throws Exception;

  public void stopWLMInstance(String systemID) throws Exception;

  public String[] fetchWLMManagedSystems() throws Exception;

  public String getWLMVersion() throws Exception;
}
