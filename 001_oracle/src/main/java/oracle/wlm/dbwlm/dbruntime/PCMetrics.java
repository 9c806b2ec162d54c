package oracle.wlm.dbwlm.dbruntime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.wlm.helpers.MetricHelper;
import oracle.wlm.rulefacts.PerfObj;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;

/**
 * Container for metrics for one PerformanceClass 
 * collected over multiple SP-Slices. 
 * 
 */
public class PCMetrics extends TimestampMetric {
    /**
     * Serialized form version; the instance fields below are part of that form.
     */
    private static final long serialVersionUID = 1L;

    /** Name of Performance Class **/
    private final String m_PCName;
    /** Possibly empty map of SP-slices for which the success arrival rate is zero. **/
    private Map<String, Set<String>> m_ZeroARSlices;

    /** SP-Slice metrics; after compression only those with a non-zero success arrival rate **/
    private final List<SPSliceMetrics> m_SPSlices;

    /** 
     * sentinel value which indicates PSM is not calculated yet. 
     */
    private static final int PSM_NOT_CALCULATED = 2;

    /** PSM (Performance Satisfaction Metric) **/
    private double m_PSM;

    /**
     * The length of the period for which the PSM
     * value is calculated.
     */
    private int m_PSMPeriod;
    
    /**
     * The metric values that the PSM is based on.
     */
    private String m_PSMValues; 

    private boolean m_isCompressed = false;
    
    public PCMetrics(String pcName, SPSliceMetrics... metrics) {
        this.m_PCName = pcName;
        // The sentinel marks the PSM as not yet computed, and calculatePSM only computes while
        // m_PSM still equals it. If a real result happened to be exactly 2, a later call would
        // compute it again.
        this.m_PSM = PSM_NOT_CALCULATED;
        this.m_PSMPeriod = 0;
        this.m_PSMValues = new String();
        this.m_SPSlices = new ArrayList<>();
        for (SPSliceMetrics metric : metrics) {
            this.m_SPSlices.add(SPSliceMetrics.from(metric));
        }
        this.m_ZeroARSlices = new HashMap<>();        
    }

    PCMetrics(PCMetrics base) {
        this.m_PCName = base.m_PCName;
        this.m_PSM = base.getPSM();
        this.m_PSMPeriod = base.getPSMPeriod();
        this.m_PSMValues   = base.getPSMValues();
        this.m_SPSlices = new ArrayList<>();
        for (SPSliceMetrics slice : base.m_SPSlices) {
            this.m_SPSlices.add(SPSliceMetrics.from(slice));
        }
        // The copy gets its own per-pool sets, so changing the base's zero-arrival-rate map
        // afterwards does not show in this one.
        this.m_ZeroARSlices = cloneZeroARSlices(base.m_ZeroARSlices);        
    }
	
    /**
     * Copies one level deep: each pool's set is new, the slice names are shared, and the result is
     * unmodifiable. A null map throws NullPointerException.
     */
    private final Map<String, Set<String>> cloneZeroARSlices(Map<String, Set<String>> zeroArSlices) {
        final Map<String, Set<String>> rv = new HashMap<>();

        for (Map.Entry<String, Set<String>> e : zeroArSlices.entrySet()) {
            rv.put(e.getKey(), new HashSet<String>(e.getValue()));
        }
        
        return Collections.unmodifiableMap(rv);
    }

    public String getPCName() {
        return m_PCName;
    }

    /**
     * Returns the live list. compress() removes zero-rate slices through it.
     */
    List<SPSliceMetrics> getSPSlices() {
        return m_SPSlices;
    }

	/**
	 * 
	 * List of {@link SPSliceMetrics} instances kept in this container.
	 * After compression these are the slices with a non-zero success arrival rate.
	 * 
     * @return non-zero-AR Pool-slice metrics
     */
    public List<SPSliceMetrics> getNonZeroArrRateSPSlices() {
        // Read-only, but a live view, so it shows slices removed by a later compress().
        return Collections.unmodifiableList(m_SPSlices);
    }

	/**
	 * 
	 * Getter for a copy of zero-arrival-rate Service Plan Slice Id's map
	 * 
	 * @return New (unmodifiable) {@link Map} out of zero-arrival-rate Service Plan Slice Id's map
	 */
	Map<String, Set<String>> getZeroARSlices() {
		return cloneZeroARSlices(this.m_ZeroARSlices);
	}

	void setZeroARSlices(Map<String, Set<String>> sliceIds) {
		this.m_ZeroARSlices = cloneZeroARSlices(sliceIds);
	}

    public SPSliceMetrics getSliceMetrics(String spId, String sliceName) {
        // Zero-arrival-rate slices are checked first. They get a placeholder with zero rates
        // rather than the metrics stored for them.
        if (null != m_ZeroARSlices && m_ZeroARSlices.keySet().contains(spId) && m_ZeroARSlices.get(spId).contains(sliceName)) {
            return SPSliceMetrics.ofMissingMetrics(spId, sliceName, true);
        }

        for (SPSliceMetrics slice : m_SPSlices) {
            if (slice.getSliceName().equals(sliceName) && slice.getSpId().equals(spId)) {
                return slice;
            }
        }

        // It's not found in the zero slices and in the regular slices. Throw IAE.
        throw new IllegalArgumentException("Unknown sliceName: " + sliceName + " in pool: " + spId);
    }

    /**
     * Remove all zero arrival rate slices and put them in zero arr. rate map
     * Postcondition1: All slices with non-zero arrival rate will be kept in
     * the slice list. Postcondition2: the zero arr. rate map will reference all
     * the slices with zero arr. rate. Note: ReqRateOther may be > 0.
     * 
     */
    public void compress() {
        // compress() may run only once per instance. A second call throws.
        if (m_isCompressed) {
            throw new WLMUncheckedInternalErrorException("Wlmf-3016");
        }

        /*
         * Collect all slices with zero success request rate first. They are
         * removed from the list afterwards to avoid concurrent modification
         * of the list.
         */
        Set<SPSliceMetrics> sliceSet = new HashSet<SPSliceMetrics>();
        for (SPSliceMetrics slice : getSPSlices()) {
            // Exact comparison with 0. A NaN rate never equals 0, so slices with unknown rates
            // stay in the list.
            if (slice.getReqRateSuccess() == 0) {
                sliceSet.add(slice);
            }
        }

        // Remove the slices from the list and put them in zeroArrRateMap.
        final Map<String, Set<String>> zeroSlices = new HashMap<String, Set<String>>();
        for (SPSliceMetrics slice : sliceSet) {
            // Uses equals() to remove the first matching element from the list.
            getSPSlices().remove(slice);

            String spId = slice.getSpId();
            if (!zeroSlices.keySet().contains(spId)) {
                zeroSlices.put(spId, new HashSet<String>());
            }
            zeroSlices.get(spId).add(slice.getSliceName());
        }
        // Replaces the whole zero-arrival-rate map, so any mapping set earlier is dropped.
        setZeroARSlices(zeroSlices);

        m_isCompressed = true;
    }    

    /**
     * 
     * @return The sum of sliceSuccessArrivalRate over all slices in all pools
     *         of a slo.
     */
    public double getAllSpReqRateSucc() {
        // After compress() this sums only the non-zero slices. The removed slices added 0, so the
        // total is the same.
        double allReqRateSuccess = 0;
        for (SPSliceMetrics slice : m_SPSlices) {
            allReqRateSuccess += slice.getReqRateSuccess();
        }
        return allReqRateSuccess;
    }

    /**
     * 
     * @return The sum of sliceOtherArrivalRate over all slices in all pools of
     *         a slo.
     */
    public double getAllSpReqRateOther() {
        double allReqRateOther = 0;
        for (SPSliceMetrics slice : m_SPSlices) {
            allReqRateOther += slice.getReqRateOther();
        }
        return allReqRateOther;
    }

    /**
     * 
     * 
     * @return The arrival-rate-weighted average value over all slices in all
     *         pools of a slo.
     */
    public double getAllSpAvgValue() {
        double allAvgValueSum = 0;
        for (SPSliceMetrics slice : m_SPSlices) {
            double sliceAvgDemand = slice.getReqRateSuccess();
            // NaN rates are allowed through on purpose, so the sum and the result become NaN.
            // Example: rate 2 with resp 10 and rate 3 with resp 20 gives (20+60)/5 = 16. With no
            // slices, or all rates 0, the result is 0/0 = NaN.
            if (sliceAvgDemand > 0 || Double.isNaN(sliceAvgDemand)) {
                allAvgValueSum += slice.getRespTime() * slice.getReqRateSuccess();
            }
        }
        return allAvgValueSum / getAllSpReqRateSucc();
    }

    /** @return PSM */
    public double getPSM() {
        return m_PSM;
    }

    void calculatePSM(PerfObj obj) {
        // Runs only once per instance. Later calls, even with a different PerfObj, keep the first
        // value.
        if (m_PSM == PSM_NOT_CALCULATED) {
           m_PSM = MetricHelper.calculatePSM(obj.getPoType().getMeasureOnly(), obj.getValue(), getAllSpAvgValue());
        }
    }

    public void setPSMPeriod(int period) {
        m_PSMPeriod = period;
    }

    public int getPSMPeriod() {
        return m_PSMPeriod;
    }

    public void setPSMValues(String values) {
        m_PSMValues = values;
    }

    public String getPSMValues() {
        return m_PSMValues;
    }
    
    /**
     * 
     * All un-compressed slices of a PC In case zero slices are referenced we
     * will create (dummy) {@link SPSliceMetrics} objects for them
     * 
     * @return PC slices grouped by pool.
     */
    public Map<String, List<SPSliceMetrics>> getAllSliceMetrics() {
        // For each pool, the placeholders for zero-arrival-rate slices come before the regular
        // slices.
        final Map<String, List<SPSliceMetrics>> mapOfSpSlices = new HashMap<String, List<SPSliceMetrics>>();

        // process zero slices first
        for (Map.Entry<String, Set<String>> entry : m_ZeroARSlices.entrySet()) {
            String spId = entry.getKey();
            for (String sliceName : entry.getValue()) {
                if (null == mapOfSpSlices.get(spId)) {
                    mapOfSpSlices.put(spId, new ArrayList<SPSliceMetrics>());
                }

                mapOfSpSlices.get(spId).add(SPSliceMetrics.ofMissingMetrics(spId, sliceName, true));
            }
        }

        // process regular slices
        for (SPSliceMetrics slice : this.m_SPSlices) {
            String spId = slice.getSpId();
            if (null == mapOfSpSlices.get(spId)) {
                mapOfSpSlices.put(spId, new ArrayList<SPSliceMetrics>());
            }
            mapOfSpSlices.get(spId).add(slice);
        }

        return mapOfSpSlices;
    }

    @Override
    public String toString() {
        final StringBuilder metricsStr = new StringBuilder();

        metricsStr.append("PCMetrics name: ");
        metricsStr.append(m_PCName);
        metricsStr.append(" [ ");

        for (SPSliceMetrics metrics:m_SPSlices) {
            metricsStr.append(System.lineSeparator()).append(metrics);
        }
        
        if (null != m_ZeroARSlices) {
            for (Map.Entry<String, Set<String>> entry : m_ZeroARSlices.entrySet()) {
                String spId = entry.getKey();
                for (String sliceName : entry.getValue()) {
                    metricsStr.append(System.lineSeparator() + SPSliceMetrics.ofMissingMetrics(spId, sliceName, true));
                }
            }
        }

        metricsStr.append(" ]");

        return metricsStr.toString();
    }
}
