/*
 * Chooses the WLMEventManager from the installed cluster's major version: the evmpost manager for
 * "11" and the clsce manager for "12". Each getEventManager call first has the assembly helper
 * check the version, then returns a new manager built from the stored context. Any other version
 * string raises WLMUncheckedInstallProblemException.
 */
package oracle.wlm.dbwlm.event;

import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.wlm.dbwlm.servicemgmt.ServiceMgrAssemblyHelper;
import oracle.wlm.dbwlm.servicemgmt.ServiceMgrAssemblyHelperImpl;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInstallProblemException;

public class WLMEventManagerFactoryImpl implements WLMEventManagerFactory
{
  private static final String s_11MajorVersion = "11";
  private static final String s_12MajorVersion = "12";

  private ServiceMgrAssemblyHelper m_srvMgrHlp = null;

  private WLMInstanceContext m_ctx   = null;

  public WLMEventManagerFactoryImpl(WLMInstanceContext ctx)
  {
    m_ctx = ctx;
    m_srvMgrHlp = new ServiceMgrAssemblyHelperImpl();
  }

  /**
   * Accepts the assembly helper from the caller instead of creating the default one.
   */
  public WLMEventManagerFactoryImpl(WLMInstanceContext ctx, ServiceMgrAssemblyHelper srvMgrHlp)
  {
    m_ctx = ctx;
    m_srvMgrHlp = srvMgrHlp;
  }

  public WLMEventManager getEventManager()
  {
    m_srvMgrHlp.assertSRVMVersionOK();

    String installedVers = m_srvMgrHlp.getClusterMajorVersionStr();
    // Calling equals on the constant means a null version string falls through to the exception.
    if (s_11MajorVersion.equals(installedVers))
    {
      // A new manager is returned on every call, so each caller owns its own process or events
      // handle.
      return new WLMEventManagerEVMPostImpl(m_ctx);
    }
    else
    if (s_12MajorVersion.equals(installedVers))
    {
      return new WLMEventManagerClsceImpl(m_ctx);
    }
    else
      throw new WLMUncheckedInstallProblemException("Wlmd-2014");
  }
}
