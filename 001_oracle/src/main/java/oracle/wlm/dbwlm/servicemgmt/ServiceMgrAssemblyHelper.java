package oracle.wlm.dbwlm.servicemgmt;

import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.ops.mgmt.cluster.Version;

/**
 * This class represents business logic for binding a service manager to a container or context.
 */
public interface ServiceMgrAssemblyHelper
{

  /**
   * Get the name of the cluster
   * 
   * @return The name of the cluster
   */
  String getClusterName();

  /**
   * Asserts that the SRVM version is compatible
   */
  void assertSRVMVersionOK();

  /**
   * Return the cluster major version.
   * 
   * @return
   *        the major version string
   */
  String getClusterMajorVersionStr();

  /**
   * Correctly creates the a CRS or SA specific service
   * manager for a plugin instance.
   * 
   * @param ctx
   *        the plugin instance context
   * 
   * @return the service manager
   */
  ServiceManager getServiceMgr(WLMInstanceContext ctx);

  /**
   * Get the CRS version of the cluster.
   * 
   * @return Version the CRS Version of the cluster
   */
  Version getClusterVersion();
}
