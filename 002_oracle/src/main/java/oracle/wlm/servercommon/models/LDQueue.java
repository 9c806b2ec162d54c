package oracle.wlm.servercommon.models;

/**
 * This class implements the load degradation queue (ld_queue)
 * methods and algorithms of the ld model
 * 
 * The last entry of the returned probability array is
 *  the probability of load exceeding capacity
 */
public class LDQueue 
{
	/**
	 * array of a single NaN used as a return alpha vector for cpu counts < 1
	 */
	public final static double[] UNKNOWN_ALPHA = new double[]{Double.NaN};

	/**
	 * ratio of service demand to ideal service demand
	 * @param load offered load (equivalent number of CPUs kept busy)
	 * @param alpha alpha vector
	 * @return RObj with scalar component degr and 
	 *  array component P array where the final element is
	 *  the probability of load exceeding capacity
	 */
	public static RObj degr(double load, double[] alpha)
	{
        // alpha[k] is the capacity with k+1 busy. P[0..vLen] hold the states with 0..vLen busy,
        // and P[vLen+1] holds every state beyond vLen.
        final int vLen = alpha.length;
        final double[] P = new double[vLen + 2];
        final double rho = load/alpha[vLen - 1];
        // The last alpha entry is the full capacity, so any load at or above it counts as
        // saturated.
        if (rho >= 1.0)
        {
                // saturated case, avoids NaN in the computation below
                P[vLen + 1] = 1.0;
                return new RObj(Double.POSITIVE_INFINITY, P);
        }
        if (rho == 0.0)
        {
                P[0] = 1.0;
                return new RObj(1.0, P);
        }
        // we know here that rho > 0 && rho < 1
        P[0] = 1.0;
        double sum = 1.0; // because P[0] = 1.0
        for(int i = 1; i < vLen + 1; ++i)
        {
                P[i] = P[i - 1] * load / alpha[i- 1];
                sum += P[i];
        }
        // Geometric tail: P[vLen] * (rho + rho^2 + ...) = P[vLen] * rho/(1-rho).
        P[vLen + 1] = P[vLen] * rho / (1.0 - rho) ;
        sum += P[vLen + 1];
        // now normalize with sum
        double N = 0;
        for(int i = 0; i < vLen + 1; ++i)
        {
                P[i] /= sum;
                N += i * P[i];
        }
        P[vLen + 1] /= sum;
        // Tail mean: sum over k>=1 of (vLen+k)*P[vLen]*rho^k =
        // P[vLen]*rho*(vLen*(1-rho)+1)/(1-rho)^2, using the normalized P[vLen].
        N += P[vLen] * rho * ((rho + ( vLen + 1)*(1.0 -rho))/(Math.pow(1-rho,2.0)));
        // load is positive here, since zero returned earlier.
        return new RObj(N/load, P);
	}

	
	/**
	 * load estimator from given target degradation according to given alpha vector
	 * @param alpha cpu alpha vector
	 * @param degr target degradation (T/S)
	 * @param initialLow low end of the range of load to probe
	 * @param initialHigh high end of the range of load to probe
	 * @return RObj with scalar component load 
	 *    and array component probability breakdown
	 */
	public static RObj invDegr(final double[] alpha, double degr, double initialLow, double initialHigh)
	{
		double low = initialLow;
		double high = initialHigh;
		double est = low;
		RObj estRObj=degr(est,alpha);
		double estDegr = estRObj.getScalar();
		// At most 8 halvings, so the answer is within (initialHigh-initialLow)/256. If initialLow
		// already meets the 0.01 tolerance, it is returned unchanged.
		for (int loopCnt = 0; Math.abs(estDegr - degr) > .01 && loopCnt < 8; ++loopCnt)
		{
			est = (low + high)/2;
			estRObj=degr(est,alpha);
			estDegr = estRObj.getScalar();
			if (estDegr > degr) // degradation too high
			{
				high = est;
			}
			else
			{
				low = est;
			}
		}
		// Returns the last probe, which need not be the closest one.
		return new RObj( est, estRObj.getArray());
	}

	/**
	 * os utilization given offered load and a cpu alpha vector
	 * @param load total cpu load (offered load)
	 * @param alpha calibration of cpu scaling within a core
	 * @return RObj where scalar component is os utilization
	 *  and array is the probability curve.
	 * 
	 */
	public static RObj osUtil(double load, double[] alpha)
	{
        final RObj loadRObj=degr(load, alpha);
        final double[] P = loadRObj.getArray();
        double N = 0.0;
        // The tail entry is excluded here and added whole below, counting as full utilization.
        for(int i = 1; i < P.length - 1; ++i)
        {
                N += i * P[i];
        }
        double u = N/alpha.length; // the utilization q/alpha.length
        u += P[P.length - 1];
        return new RObj(u, loadRObj.getArray());
	}

	/**
	 * returns offered load matching utilization history
	 * @param osUtil OS CPU utilization value
	 * @param alpha cpu shape vector
	 * @return RObj load and probability curve
	 */
	public static RObj invOsUtil(double osUtil, double[] alpha)
	{
		double low = 0;
		// The search starts at full capacity, where degr reports saturation.
		double high = alpha[alpha.length - 1];
		double estLoad = 0;
		RObj estRObj=osUtil(estLoad,alpha);
		double estOsUtil = estRObj.getScalar();
		for (int loopCnt = 0; Math.abs(estOsUtil - osUtil) > .001 && loopCnt < 8; ++loopCnt)
		{
			estLoad = (low + high)/2;
			estRObj=osUtil(estLoad, alpha);
			estOsUtil = estRObj.getScalar();
			if (estOsUtil > osUtil) // too high
			{
				high = estLoad;
			}
			else
			{
				low = estLoad;
			}
		}

		return new RObj( estLoad, estRObj.getArray());
	}

	/**
	 * returns the multiplier for actual CPU use of the jobs that would
	 * be expected if no CPU were lost from an operating system
	 * This is a real time observation value, not a probability (there is no distribution of inflation)
	 * @param osUtil    real time measurement of the host O/S CPU utilization
	 * @param alpha cpu shape vector
	 * @return multiplier on that utiliization to get CPU use before any loss to O/S
	 */
	public static double useInflation(double osUtil, double[] alpha)
	{
		final double[] P = invOsUtil(osUtil, alpha).getArray();
		final double alphaMax = alpha[alpha.length - 1];// highest value of alpha
		
		double mult = 0;
		// Covers the states with 0..vLen-1 busy. The last two entries are states at or beyond
		// capacity.
		for(int i = 0; i < P.length - 2; ++i)
		{
			mult += P[i] * ((i + 1)/alpha[i]); // (i+1) is i processors running (but is zero index)
		}
		mult += (P[P.length - 2] + P[P.length - 1]) * alpha.length/alphaMax;
		
	    // The result is never below 1.
	    return Math.max(mult, 1.0);
	}

    /**
     * linear alpha vector (1, 2, ..., qServers), or UNKNOWN_ALPHA if qServers < 1
     */
	public static double[] liAlpha(int qServers)
	{
            // Example: 3 gives {1, 2, 3}.
            if (qServers < 1)
            {
                return UNKNOWN_ALPHA;
            }
            final double[] rv = new double[qServers];
            for(int i = 0; i < rv.length; ++i)
            {
                rv[i] = i + 1;
            }
            return rv;
	}
}
