package oracle.wlm.servercommon.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.wlm.dbwlm.dbruntime.RsrcMetrics;
import oracle.wlm.dbwlm.dbruntime.SPSliceMetrics;

/**
 * Aggregator for service class metrics reporting.
 * This class aggregates slice level metrics into service class level metrics.
 * Slice level metrics are accumulated based on definition of providerID.
 * A list of accumulated service class level metrics returned to caller.  
 * 
 * <p> More than one service class may be associated with
 * a single providerId.  
 */
public class SliceToSpMetricsAggregator
{
	/**
	 * Private constructor.
	 */
	private SliceToSpMetricsAggregator(){}

	/**
	 * Aggregator for service class metrics reporting.
	 * @param displayMap - Providerid map
	 * @param slices  - slice level metrics by service class
	 * @return Aggregated service class level metrics, a list of SPMetrics.
	 */
	public static List<SPMetrics> aggregate( Map<String, String> displayMap, Map<String, List<SPSliceMetrics>> slices )
	{
		/*
		 * Each providerId may have more respective sc's;
		 *       key is main id and value is a list of slices associated with each Id. 
		 *   Example:  QB_SG_SC_1, QB_SG_SC_2, QB_SG_SC_3 QB_SG_SC_4 - values 
		 *   	       QB_SG_SC_1 - key 
		 */
		Map<String, List<SPSliceMetrics>> curSlices = new HashMap<String, List<SPSliceMetrics>>();
		for(String spId:slices.keySet() )
		{
			// Every key in slices must be mapped in displayMap. An unmapped id raises
			// IllegalArgumentException.
			String mainId = displayMap.get( spId );
			if ( mainId == null ) { throw new IllegalArgumentException(); } // Internal error
			if ( !curSlices.containsKey( mainId ) )
			{
				curSlices.put( mainId, new ArrayList<SPSliceMetrics>( slices.get( spId ) ) );
			}
			else
			{
				curSlices.get( mainId ).addAll( slices.get( spId ) );
			}
		}
		return aggregate( curSlices );
	}

	/**
	 * Aggregates the slices of each service class into one SPMetrics object.
	 * @param slices slice level metrics by service class. 
	 * @return Aggregated service class level metrics, a list of SPMetrics.
	 */
	private static List<SPMetrics> aggregate( Map<String, List<SPSliceMetrics>> slices )
	{
		List<SPMetrics> spMetricsList = new ArrayList<SPMetrics>( );
		for ( String spId:slices.keySet() )
		{
			double spReqRateSuccess = 0;
			double spReqRateOther = 0;
			double spRespTimeSum = 0;  // SUM(Response*ReqRateSuccess)
			double spActTimeSum = 0;  // SUM(Active*ReqRateSuccess)

			/*
			 * spRsrcsMap stores accumulated SUM(usage*reqRateSuccess), and SUM(wait*reqRateSuccess).  
			 * These SUM metrics will be divided by total spRateSuccess at the end for 
			 * resource name based aggregation.  
			 */
			Map<String, RsrcMetrics> spRsrcsMap = new HashMap<String, RsrcMetrics>(); // <Name, RsrcMetrics>
			Set<String> rsrcNames = new HashSet<String>();

			for( SPSliceMetrics slice: slices.get( spId ))
			{
				// ref. definition for spRespTimeSum and spActTimeSum above.
				spReqRateSuccess += slice.getReqRateSuccess();
				spReqRateOther += slice.getReqRateOther( );
				// Only ReqRateSuccess serves as the weight, and ReqRateOther is just summed.
				// Example: slices at rates 2 and 3 with response times 10 and 20 give (2*10 +
				// 3*20) / 5 = 16.
				if ( slice.getReqRateSuccess() != 0 ) /* Slices without successful requests add no weight. */
				{
					spRespTimeSum += (slice.getRespTime() * slice.getReqRateSuccess()); 
					spActTimeSum += ( slice.getActiveTime() * slice.getReqRateSuccess() ); 
				}

				for( RsrcMetrics rsrc: slice.getRsrcMetrics() )
				{
					String rsrcName = rsrc.getRsrcName(); 
					rsrcNames.add( rsrcName );
					double usage = 0; double wait = 0;
					// Resources reported only by slices with no successful requests get no
					// weighted sum here. They are handled after the loop.
					if ( slice.getReqRateSuccess() != 0 )
					{
						if ( spRsrcsMap.get( rsrcName ) == null )
						{
							usage = (rsrc.getUsage() * slice.getReqRateSuccess());
							wait =  (rsrc.getWait() * slice.getReqRateSuccess());
						}
						else
						{
							RsrcMetrics rsrcExist = spRsrcsMap.get( rsrcName );
							usage = (rsrcExist.getUsage() + (rsrc.getUsage() * slice.getReqRateSuccess())); 
							wait = (rsrcExist.getWait() + (rsrc.getWait() * slice.getReqRateSuccess()));
						}

						RsrcMetrics rsrcNew = RsrcMetrics.of( rsrcName, usage, wait );
						spRsrcsMap.put( rsrcName, rsrcNew );
					}

				}
			}
			/*
			 * Aggregate resource wait/usage for those slices with zero arrival. 
			 * Remove common keys from rsrcNames in slices with non zeroArrival.  
			 * All remaining keys from rsrcNames set will have entries in slices with zero arrival. 
			 */
			Set<String> rsrcZeroArrival = rsrcNames;
			// This aliases rsrcNames, so removeAll changes that set. What remains are the names
			// seen only in slices with zero successful requests.
			rsrcZeroArrival.removeAll( spRsrcsMap.keySet() );
			for ( String rsrcName:rsrcZeroArrival)
			{
				spRsrcsMap.put( rsrcName, RsrcMetrics.ofMissingMetrics(rsrcName, false) );
			}
			
			/*
			 * Divided usage/wait with total requestrate and add into rsrcList.
			 * Use sorted list of resource names (hashset does not preserve ordering )
			 */
			List<String> sortedRsrcNames = new ArrayList<String>(spRsrcsMap.keySet());
			// Sorting gives the resource list a stable order. Map key iteration order is
			// unspecified.
			Collections.sort( sortedRsrcNames );
			List<RsrcMetrics>  rsrcList = new ArrayList<RsrcMetrics> (); 
			for (String name:sortedRsrcNames)
			{
				RsrcMetrics rsrc = spRsrcsMap.get(name);
				if ( rsrcZeroArrival.contains( name ) )
				{
					rsrcList.add( rsrc );
					continue;
				}
				// This is double division, so a zero total success rate yields NaN or infinity
				// rather than an exception.
				rsrcList.add( RsrcMetrics.of( name, (rsrc.getUsage() / spReqRateSuccess), (rsrc.getWait() / spReqRateSuccess) ) );
			}
			spMetricsList.add( new SPMetrics( spId, spReqRateSuccess, spReqRateOther, ( spRespTimeSum / spReqRateSuccess), ( spActTimeSum / spReqRateSuccess), rsrcList) );		

		}
		// Callers get a read-only list of one SPMetrics per main id, in map iteration order.
		return Collections.unmodifiableList(spMetricsList);
	}

}
