package oracle.cluster.wlm.container.framework;

import oracle.wlm.servercommon.exceptions.WLMException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedClientErrorException;

/**
 * Contract shared by the container service front ends. Every operation reports failure only
 * through the checked WLMException, except the enum lookups below, which throw unchecked
 * exceptions.
 */
public interface WLMServiceCommon 
{
	/**
	 * Enumeration of deployments that WLM supports, each
	 * mapped to its string representation.
	 */ 
	enum WLMDeployment
	{
		/**
		 * These strings are the only inputs getDeployment accepts. Matching is exact and
		 * case-sensitive, so "Local" or " local" is rejected.
		 */
		NONE("none"),
		LOCAL("local"),
		GLOBAL("global");
		
		private final String m_deploy;
		
		WLMDeployment(String deploy)
		{
			m_deploy = deploy;
		}
		
		public String deploy()
		{
			return m_deploy;
		}
		
		/**
		 * A null or unknown string throws IllegalArgumentException with no message, so callers
		 * cannot tell the two cases apart. This differs from WLMMetricInterval.getInterval, which
		 * throws the message-keyed Wlmf-3008.
		 */
		public static WLMDeployment getDeployment(String depStr)
		{
			if(depStr != null)
			{
				for (WLMDeployment i : WLMDeployment.values()) 
				{
					if(depStr.equals(i.deploy()))
						return i;
				}
			}
			throw new IllegalArgumentException();
		}
	}
	
	/**
	 * Enumeration of intervals available for WLM Metric collection.
	 */
	enum WLMMetricInterval
	{
		/**
		 * Steps are in seconds. getInterval accepts only 5 and 60; for example, 30 throws.
		 */
		FIVESEC(5),
		SIXTYSECS(60);
		
		private final int m_intervalStep;
		
		WLMMetricInterval(int intervalStep)
		{
			m_intervalStep = intervalStep;
		}
		
		public int getIntervalStep()
		{
			return m_intervalStep;
		}
		
		/**
		 * Linear search over the two constants. A value of 5 gives FIVESEC and 60 gives SIXTYSECS.
		 */
		public static WLMMetricInterval getInterval(int intervalStep)
		{
			for (WLMMetricInterval i : WLMMetricInterval.values()) 
			{
				if(i.getIntervalStep() == intervalStep)
					return i;
			}
			// Wlmf-3008 takes the argument name as {0} and the rejected value as {1}. It is
			// unchecked, so callers need no throws clause.
			throw new WLMUncheckedClientErrorException("Wlmf-3008",
					new Object[]{"intervalStep",intervalStep});
		}
	}
	
	/**
	 * Negotiates the version numbers between the client
	 * and the server. It looks for the highest common
 	 * number and returns that number.
	 * @param clientHigh the client's highest version.
	 * @param clientLow the client's lowest version.
	 * @return the common highest version number.
	 * @throws WLMException if the negotiation failed.
	 */
	public int exchangeAPIVersionInfo(int clientHigh, int clientLow) 
			throws WLMException;
	
	/**
	 * Starts the container.
	 * @param deploy the type of deployment as
	 * signified by the deploy type enum.
	 * @throws WLMException if the enable failed.
	 */
	public void enable(String deploy) throws WLMException;

	/**
	 * Closes the container.
	 * @throws WLMException if the disable failed.
	 */
	public void disable() throws WLMException;

	/**
	 * Fetches policy set as an xml string.
	 * @return String policy set.
	 * @throws WLMException If there are errors processing
	 * or executing.
	 */
	public String fetchPolicySet() throws WLMException;

	/**
	 * Enables policy set where name specifies the 
	 * policy set id given a policy definition xml in 
	 * policySet String.
	 * @param policySetID String policy set id.
	 * @param policySet String policy set as xml string.
	 * @throws WLMException If there are errors processing
	 * or executing.
	 */
	public void enablePolicySet(String policySetID, String policySet) 
			throws WLMException;

	/**
	 * Activates a policy from an existing policyset.
	 * @param policyname the policy name.
	 * @throws WLMException if activate failed.
	 */
	public void activatePolicy(String policyname) throws WLMException;

	/**
	 * Generates policy set for system components.
	 * @return String policy set.
	 * @throws WLMException If there are errors processing
	 * or executing.
	 */
	public String generateDefaultPolicySet() throws WLMException;

	/**
	 * Enables performance management for classes
	 * specified as metric parameters (pcnames).
	 * @param pcnames String[].
	 * @throws WLMException If there are errors processing
	 * or executing.
	 */
	public void enablePCMetricsCollection(String[] pcnames) throws WLMException;

	/**
	 * Fetches resource allocation settings.
	 * @return String resource allocation settings.
	 * @throws WLMException If there are errors processing
	 * or executing.
	 */
	public String fetchResourceAllocationSettings() throws WLMException;
	
	/**
	 * Fetches recommendations and implementation status.
	 * @return String recommendation.
	 * @throws WLMException If there are errors processing
	 * or executing.
	 */
	public String fetchRecommendations() throws WLMException;

	/**
	 * Inputs a what-if scenario and evaluates it.
	 * @param scenario String what-if scenario.
	 * @return String result of the what-if analysis.
	 * @throws WLMException If there are errors processing
	 * or executing.
	 */
	public String performWhatIf(String scenario) throws WLMException;

	/**
	 * Activates the action identified by the given scenario id.
	 * @param scenarioID the analysis id of the WIA.
	 * @throws WLMException If there are errors processing
	 * or executing.
	 */
	public void makeItSo(String scenarioID) throws WLMException;

	/**
	 * Fetches current status of work manager in the container.
	 * @return String status.
	 * @throws WLMException If there are errors processing
	 * or executing.
	 */
	public String fetchStatus() throws WLMException;
	
	/**
	 * Returns the names of the performance classes
	 * with metrics collection enabled.
	 * @return String[] enabled performance class names.
	 * @throws WLMException If there are errors processing
	 * or executing.
	 */
	public String[] getEnabledPCNames() throws WLMException;
	
	/**
	 * Returns historical data for the given time range
	 * and interval.
	 * 
	 * @param start start time of fetch request.
	 * @param end end time of fetch request.
	 * @param interval interval time in seconds.
	 * @return String requested data.
	 * @throws WLMException If there are errors processing
	 * or executing.
	 */
	public String fetchHistoricalData(long start, long end, 
			int interval) throws WLMException;
	
	/**
	 * Returns the current metrics as a string.
	 * @return String performance data of services
	 * and resources metrics.
	 * @throws WLMException If there are errors processing
	 * or executing.
	 */
	public String fetchMetrics() throws WLMException;

}
