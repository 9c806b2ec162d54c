package oracle.wlm.dbwlm.servicemgmt;

import oracle.cluster.common.Cluster;
import oracle.cluster.common.ClusterException;
import oracle.cluster.common.CommonFactory;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.ops.mgmt.cluster.Version;
import oracle.wlm.dbwlm.srvm.SRVMAdapterFactoryV11Impl;
import oracle.wlm.dbwlm.srvm.SRVMAdapterFactoryV12102Impl;
import oracle.wlm.dbwlm.srvm.SRVMAdapterFactoryV122Impl;
import oracle.wlm.dbwlm.srvm.SRVMAdapterFactoryV12Impl;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInfrastructureProblemException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInstallProblemException;

/**
 * ServiceMgrAssemblyHelper implementation
 */
public class ServiceMgrAssemblyHelperImpl implements ServiceMgrAssemblyHelper
{
    /**
     * Set once by the constructor and never reassigned; it decides which service manager and
     * adapter factory getServiceMgr builds.
     */
    protected Version           m_SrvmVer;

    /**
     * Constructor
     */
    public ServiceMgrAssemblyHelperImpl()
    {
        try
        {
            // Any failure here becomes an install problem, so a helper never exists without a
            // version.
            m_SrvmVer = new Version();
        }
        catch (Exception e)
        {
            // eat the exception and rethrow it as an InstallProblemException
            throw new WLMUncheckedInstallProblemException("Wlmd-2014");
        }
    }

    /**
     * Get the name of the current cluster.
     * 
     * @return the clusters name
     */
    public String getClusterName()
    {
        assertSRVMVersionOK();
        String clusterName = new String();

        try
        {
            CommonFactory commonFactory = CommonFactory.getInstance();

            /* return the cluster from the target */
            Cluster curCluster = commonFactory.getCluster();
            clusterName = curCluster.getName();
        }
        catch (ClusterException ce)
        {
            throw new WLMUncheckedInfrastructureProblemException("Wlmd-2014",
                                                                 ce);
        }
        catch (ManageableEntityException mee)
        {
            throw new WLMUncheckedInfrastructureProblemException("Wlmd-2014",
                                                                 mee);
        }
        return clusterName;
    }

    /**
     * asserts that the SRVM version is not older than 11.2.0.2. Throws a
     * runtime exception if the assert is not as expected.
     */
    public void assertSRVMVersionOK()
    {
        // Starts as true so that a missing Version.isPre11202 (NoSuchMethodError) leaves the
        // version rejected.
        boolean versionBad = true;

        try
        {
            versionBad = Version.isPre11202(m_SrvmVer);
        }
        catch (NoSuchMethodError e)
        {
            // If Version.isPre11202 doesn't exist, the version is treated
            // as bad.
        }

        if (versionBad)
        {
            // It's probably an InstallProblem since we shouldn't be running.
            throw new WLMUncheckedInstallProblemException("Wlmd-2014");
        }
    }

    /**
     * Get just the first field of the clusters version string.
     * 
     * @return a string with the major version number.
     */
    public String getClusterMajorVersionStr()
    {
        return m_SrvmVer.getMajorVersion();
    }

    /**
     * Create and return a ServiceMgr.
     * 
     * @param wlmInstanceContext
     *            {@inheritDoc}
     */
    public ServiceManager getServiceMgr(WLMInstanceContext wlmInstanceContext)
    {
        if (getClusterMajorVersionStr().equals("11")) return new ServiceMgrImplV11(wlmInstanceContext,
                                                                                   new SRVMAdapterFactoryV11Impl());
        else if (m_SrvmVer.toString4().equals("12.1.0.1")) return new ServiceMgrImplV12(wlmInstanceContext,
                                                                                        new SRVMAdapterFactoryV12Impl());
        else if (m_SrvmVer.toString4().equals("12.1.0.2")) return new ServiceMgrImplV12(wlmInstanceContext,
                                                                                        new SRVMAdapterFactoryV12102Impl());
        else return new ServiceMgrImplV12(wlmInstanceContext,
                                          new SRVMAdapterFactoryV122Impl());
    }

    /**
     * Return the cluster version object.
     * 
     * @return The {@link oracle.ops.mgmt.cluster.Version Version} object
     *         associated with the target cluster.
     */
    @Override
    public Version getClusterVersion()
    {
        return m_SrvmVer;
    }
}
