/*
 * Holds one managed system's WLM status: system id, deployment kind, enabled flag, release
 * version, enabled performance class names and current policy. It is the type that
 * WLMPersistenceMgr.storeManagedSystemInfo takes and loadManagedSystemInfo returns. Each setter is
 * synchronized on the instance, while the constructors and getters take no lock.
 */
package oracle.cluster.wlm.container.persistence;

import java.util.Arrays;

import oracle.cluster.wlm.container.framework.Version;
import oracle.cluster.wlm.container.framework.WLMServiceCommon;

/**
 * Class that is used to store a system(Oracle Database) specific WLM info
 */

public class WLMInstanceStatusInfo 
{
	protected String 					m_SystemID 			= null;
	protected WLMServiceCommon.WLMDeployment  m_WLMDeployment;
	/**
	 * This is a boxed Boolean. The full constructor and setEnabled both accept null, and isEnabled
	 * then returns null, so unboxing its result into a boolean would throw NullPointerException.
	 */
	protected Boolean 					m_Enabled 			= false;
	protected Version 					m_WLMReleaseVersion;
	/**
	 * The array is kept as the caller's own array, not a copy, because the constructor, setter and
	 * getter all pass the same reference along.
	 */
	protected String[] 					m_EnabledPCNames 	= null;
	protected String					m_CurrentPolicy		= null;
	
	public WLMInstanceStatusInfo()
	{
		m_SystemID 			= null;
		// The deployment starts as NONE rather than null, so a default record reports no
		// deployment instead of leaving it unset.
		m_WLMDeployment 	= WLMServiceCommon.WLMDeployment.NONE;
		m_Enabled 			= false;
		m_WLMReleaseVersion	= null;
		m_EnabledPCNames	= null;
		m_CurrentPolicy		= null;
	}

	public WLMInstanceStatusInfo(String systemID, WLMServiceCommon.WLMDeployment wlmDeployment,
			Boolean enabled, Version wlmReleaseVersion, String[] pcNames, String currentPolicy)
	{
		m_SystemID 			= systemID;
		m_WLMDeployment 	= wlmDeployment;
		m_Enabled 			= enabled;
		m_WLMReleaseVersion = wlmReleaseVersion;
		m_EnabledPCNames	= pcNames;
		m_CurrentPolicy		= currentPolicy;
	}
	
	public String getSystemID() {
		return m_SystemID;
	}
	public synchronized void setSystemID(String systemID) {
		m_SystemID = systemID;
	}
	public WLMServiceCommon.WLMDeployment getWLMDeployment() {
		return m_WLMDeployment;
	}
	public synchronized void setWLMDeployment(WLMServiceCommon.WLMDeployment wlmDeployment) {
		m_WLMDeployment = wlmDeployment;
	}
	public Boolean isEnabled() {
		return m_Enabled;
	}
	public synchronized void setEnabled(Boolean m_Enabled) {
		this.m_Enabled = m_Enabled;
	}
	public Version getWLMReleaseVersion() {
		return m_WLMReleaseVersion;
	}
	public synchronized void setWLMReleaseVersion(Version m_WLMReleaseVersion) {
		this.m_WLMReleaseVersion = m_WLMReleaseVersion;
	}	
	public String[] getEnabledPCNames() {
		return m_EnabledPCNames;
	}
	public synchronized void setEnabledPCNames(String[] m_EnabledPCNames) {
		this.m_EnabledPCNames = m_EnabledPCNames;
	}
	public String getCurrentPolicy() {
		return m_CurrentPolicy;
	}
	public synchronized void setCurrentPolicy(String m_CurrentPolicy) {
		this.m_CurrentPolicy = m_CurrentPolicy;
	}
	@Override
	public String toString() {
		// Arrays.toString prints the contents of the class names, for example [a, b], or the word
		// null when none are set.
		return "WLMInstanceStatusInfo [m_CurrentPolicy=" + m_CurrentPolicy
				+ ", m_Enabled=" + m_Enabled + ", m_EnabledPCNames="
				+ Arrays.toString(m_EnabledPCNames) + ", m_SystemID="
				+ m_SystemID + ", m_WLMDeployment=" + m_WLMDeployment
				+ ", m_WLMReleaseVersion=" + m_WLMReleaseVersion + "]";
	}

	
}
