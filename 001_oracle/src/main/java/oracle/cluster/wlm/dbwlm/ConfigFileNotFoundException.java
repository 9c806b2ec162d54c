/*
 * Checked WLM exception whose message key and optional arguments are passed unchanged to
 * WLMException.
 */
package oracle.cluster.wlm.dbwlm;

import oracle.wlm.servercommon.exceptions.WLMException;

public class ConfigFileNotFoundException extends WLMException
{
  public ConfigFileNotFoundException(final String key)
  {
    super(key);
  }

  public ConfigFileNotFoundException(final String key, final Object[] args)
  {
    super(key, args);
  }
}
