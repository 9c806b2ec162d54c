package oracle.wlm.servercommon.util;

import java.util.Collections;
import java.util.List;

import oracle.wlm.dbwlm.dbruntime.RsrcMetrics;

/**
 * Service provider metrics consist of resource level metrics:  responsetime, activetime, and aggregated request rate.
 * Here are the definition of SPRate, SPResponseTime and SPActiveTime:
 * <ul>
 * <li> SPRate = Sum(Rate_i) 
 * <li> SPResponseTime = (Sum(Rate_i*ResponseTime_i) / SPRate
 * <li> SPActiveTime = (Sum(Rate_i*ActiveTime_i) / SPRate
 * </ul>
 * This class is used for reporting service class level metrics
 * as opposed to slice (request level) metrics.
 * It holds service class level resource metrics including usage/wait which 
 * are hosted by RsrcMetrics.  
 */
public class SPMetrics
{
	/**
	 * Service class name.
	 */
	private final String m_SPId;

	/**
	 * Accumulated ReqRateSuccess in slices for a given service class.
	 */
	private final double m_ReqRateSuccess;

	/**
	 * Accumulated ReqRateOther in slices for a given service class.
	 */
	private final double m_ReqRateOther;

	/**
	 * Response time in slices for a given service class.   
	 */
	private final double m_RespTime;

	/**
	 * Active time in slices for a given service class.
	 */
	private final double m_ActiveTime;

	/**
	 * Resource metrics list.
	 */
	private final List<RsrcMetrics> m_RsrcMetricsList;

	/**
	 * Constructor.
	 * @param spId Service class name.
	 * @param reqRateSucc ReqRateSuccess in slices for a given service class.
	 * @param reqRateOther ReqRateOther in slices for a given service class.
	 * @param respTime Response time in slices for a given service class.
	 * @param activeTime Active time in slices for a given service class.
	 * @param rsrcMetrics  Accumulated resource metrics for a given service class.
	 */
	public SPMetrics( String spId, double reqRateSucc, double reqRateOther, double respTime, double activeTime, List<RsrcMetrics> rsrcMetrics )
	{
		// Only the list is checked. A null spId is stored and prints as "null" in toString. An
		// empty list is allowed.
		if ( rsrcMetrics == null ) {throw new IllegalArgumentException( ); }  // Internal error
		m_SPId = spId;
		m_ReqRateSuccess = reqRateSucc;
		m_ReqRateOther = reqRateOther;
		// Stored as given. When built by SliceToSpMetricsAggregator, this is the mean weighted by
		// ReqRateSuccess, not by the total rate.
		m_RespTime = respTime;
		m_ActiveTime = activeTime;
		// Collections.unmodifiableList wraps the caller's list without copying it. Later changes
		// the caller makes to that list show through this view.
		m_RsrcMetricsList = Collections.unmodifiableList( rsrcMetrics );
	}

	/**
	 * Service class name.
	 * @return Service class name.
	 */
	public String getSPId()
	{
		return m_SPId;
	}

	/**
	 * Get ReqRateSuccess in slices for a given service class.
	 * @return ReqRateSuccess.
	 */
	public double getReqRateSuccess()
	{
		return m_ReqRateSuccess;
	}

	/**
	 * Get ReqRateOther in slices for a given service class.
	 * @return ReqRateOther.
	 */
	public double getReqRateOther()
	{
		return m_ReqRateOther;
	}

	/**
	 * Get response time in slices for a given service class.
	 * @return Response time.
	 */
	public double getRespTime()
	{
		return m_RespTime;
	}

	/**
	 * Get active time in slices for a given service class.
	 * @return Active time.
	 */
	public double getActiveTime()
	{
		return m_ActiveTime;
	}

	/**
	 * A list of accumulated resource metrics for a given service class. 
	 * @return Accumulated resource metrics list.
	 */
	public List<RsrcMetrics> getRsrcMetrics()
	{
		return m_RsrcMetricsList;
	}

	@Override
	public String toString()
	{
		StringBuilder metricsStr = new StringBuilder();
		metricsStr.append("SPMetrics id: ").append( m_SPId ).append(", ReqRateSucc: ").append(m_ReqRateSuccess).append(", ReqRateOther: ").append(m_ReqRateOther)
			      .append(", RespTime: ").append(m_RespTime).append(", ActiveTime: ").append(m_ActiveTime);
		// Each resource is printed on its own line after the summary, using the RsrcMetrics
		// toString.
		for (RsrcMetrics metrics:m_RsrcMetricsList)
		{
			metricsStr.append("\n" + metrics );
		}
		return metricsStr.toString();
	}
}
