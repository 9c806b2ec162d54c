package oracle.wlm.dbwlm.dbruntime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This metrics class aggregates all relevant metrics
 * for one service policy slice. It consists of slice
 * template name, service policy id and certain slice
 * metric like arrival rate and response time. In addition,
 * it stores resource usage metrics for this slice.
 * <br><br>
 * To support partial aggregation the object also provides
 * the number of observations that are still missing (numMissing property).
 * Metrics values can be NaN, if metrics are not available (e.g. no data observed,
 * no metrics were received).
 */
public class SPSliceMetrics extends TimestampMetric {
    private static final long serialVersionUID = 1L;
    // service policy id
    private final String m_spId;
    // name of slice template
    private final String m_sliceName;
    // number of PC observers to be incorporated into this metric
    private int m_numPCObservers;
    /**
     * Observations still missing from this aggregate; zero means all observers have reported.
     */
    private int m_numMissing;
    // request arrival rate of successful requests for this slice
    private double m_reqRateSuccess;
    // request arrival rate with other error codes for this slice
    private double m_reqRateOther;
    // response time for this slice
    private double m_respTime;
    // active time for this slice
    private double m_activeTime;
    // resource usage metrics for this slice 
    private List<RsrcMetrics> m_rsrcMetrics;
    // actual metrics per PDB
    private List<SPSlicePDBMetrics> m_slicePdbMetrics;

    /**
     * The varargs array is copied into a new list, so later changes to the caller's array do not
     * reach this object. The RsrcMetrics elements are shared, not copied. No resource arguments
     * gives an empty list, and the PDB list always starts empty.
     */
    private SPSliceMetrics(String spId, String sliceName,
            int numPcObservers, int numMissing, double reqRateSuccess, double reqRateOther, 
            double respTime, double activeTime, RsrcMetrics... rsrcMetrics) {
        super();
        m_spId = spId;
        m_sliceName = sliceName;
        m_numPCObservers = numPcObservers;
        m_numMissing = numMissing;
        m_reqRateSuccess = reqRateSuccess;
        m_reqRateOther = reqRateOther;
        m_respTime = respTime; 
        m_activeTime = activeTime;
        m_rsrcMetrics = new ArrayList<RsrcMetrics>();
        m_rsrcMetrics.addAll(Arrays.asList(rsrcMetrics));
        m_slicePdbMetrics = new ArrayList<>();
    }

    /**
     * Create new SPSliceMetrics with zero metrics values.
     * 
     * @param spId         service policy id, qualified with slice name
     * @param sliceName    name of slice template
     * @return             new SPSliceMetrics object
     */
    public static SPSliceMetrics of(String spId, String sliceName) {
        // Zero observers and zero missing. Response and active time are 0, not NaN, so
        // isZeroArrivalRate is false for this object.
        return new SPSliceMetrics(spId, sliceName, 0, 0, 0, 0, 0, 0, RsrcMetrics.of("cpu"), RsrcMetrics.of("io"), RsrcMetrics.of("gc"));
    }

    /**
     * Construct a SPSliceMetrics object.
     * 
     * @param spId         service policy id, qualified with slice name
     * @param sliceName    name of slice template
     * @param reqRateSuccess successful request arrival rate for this slice
     * @param reqRateOther error request arrival rate for this slice
     * @param respTime     response time for this slice
     * @param activeTime   the active time for this slice
     * @param rsrcMetrics  resource metrics for this slice (cpu, io, gc)
     * 
     * @return             new SPSliceMetrics object
     */
    public static SPSliceMetrics of(String spId, String sliceName, double reqRateSuccess, double reqRateOther,
            double respTime, double activeTime, RsrcMetrics... rsrcMetrics) {
        // Counts as one observation, which is missing when the success rate is NaN. For example,
        // ofMissingMetrics(id, name, false) gives 1 observer and 1 missing; with true it gives 1
        // observer and 0 missing.
        return new SPSliceMetrics(spId, sliceName, 1, (Double.isNaN(reqRateSuccess) ? 1 : 0), 
                reqRateSuccess, reqRateOther, respTime, activeTime, rsrcMetrics);
    }

    /**
     * Construct SPSliceMetrics, using other 
     * SPSliceMetrics object.
     * 
     * @param other SPSliceMetrics object
     * @return new SPSliceMetrics object
     */
    static SPSliceMetrics from(SPSliceMetrics other) {
        // No resource arguments are passed here, because the list is replaced below by per-element
        // copies. The result shares no RsrcMetrics or SPSlicePDBMetrics with other, so mutating
        // one never changes the other.
        SPSliceMetrics spsm = new SPSliceMetrics(other.m_spId, other.m_sliceName,
                other.m_numPCObservers, other.m_numMissing, other.m_reqRateSuccess, other.m_reqRateOther,
                other.m_respTime, other.m_activeTime);
        List<RsrcMetrics> rsrcMetrics = new ArrayList<>();
        for (RsrcMetrics rsrcm : other.m_rsrcMetrics) {
            rsrcMetrics.add(RsrcMetrics.from(rsrcm));
        }
        spsm.m_rsrcMetrics = rsrcMetrics;
        
        List<SPSlicePDBMetrics> slicePdbMetrics = new ArrayList<>();
        for (SPSlicePDBMetrics pdbMetrics : other.m_slicePdbMetrics) {
            slicePdbMetrics.add(SPSlicePDBMetrics.from(pdbMetrics));
        }
        spsm.m_slicePdbMetrics = slicePdbMetrics;

        return spsm;
    }
    
    /**
     * Create SPSliceMetrics with zero request rates for the same service policy
     * and slice as other, keeping its observer and missing counts.
     * 
     * @param other SPSliceMetrics
     * @return new SPSliceMetrics instance.
     */
    static SPSliceMetrics fromCopyZeroArrivals(SPSliceMetrics other) {
        // The result has zero request rates, NaN response and active time, and NaN resource
        // metrics, so isZeroArrivalRate is true for it.
        SPSliceMetrics spMetrics = ofMissingMetrics(other.getSpId(), other.getSliceName(), true);
        // The counts must be set after creation because of() always sets 1 observer and 0 missing
        // when the rate is 0.
        spMetrics.setNumPCObservers(other.getNumPCObservers());
        spMetrics.setNumMissing(other.getNumMissing());
        return spMetrics;
    }

    /**
     * Construct SPSliceMetrics where all metrics are NaN (use CPU, IO and GC as default resources).
     * That indicates that the metrics are not available, e.g. if no data 
     * was observed.
     * 
     * @param spId service policy id, qualified by slice name
     * @param spSliceName name of slice template
     * @param zeroArrivalRate  if true use zero instead of Double.NaN request rates
     * @return new instance of SPSliceMetrics
     */
    public static SPSliceMetrics ofMissingMetrics(String spId, String spSliceName, boolean zeroArrivalRate) {
        // Only the request rates depend on the flag. Response time, active time and all cpu, io
        // and gc values are NaN either way. With true the result satisfies isZeroArrivalRate; with
        // false it satisfies isUnknownArrivalRate.
        double reqPerSec =  (zeroArrivalRate) ? 0 : Double.NaN;
        return of(spId, spSliceName, reqPerSec, reqPerSec, Double.NaN, Double.NaN,
                    RsrcMetrics.ofMissingMetrics("cpu", false),
                    RsrcMetrics.ofMissingMetrics("io", false),
                    RsrcMetrics.ofMissingMetrics("gc", false));
    }

    /**
     * Get service plan id, qualified with slice name.
     * @return service policy id
     */
    public String getSpId() {
        return m_spId;
    }

    /**
     * Get the name of the slice.
     * @return name of slice template
     */
    public String getSliceName() {
        return m_sliceName;
    }

    /**
     * Get number of PC observers that were
     * used to compute these metrics. 
     * @return number of PC observers
     */
    public int getNumPCObservers() {
        return m_numPCObservers;
    }

    /**
     * Set number of PC observers that were used to 
     * compute these metrics.
     * @param numPcObservers
     */
    public void setNumPCObservers(int numPcObservers) {
        m_numPCObservers = numPcObservers;
    }

    /**
     * Get the number of observations that are not yet
     * available. Zero indicates that all instances are observed.
     * @return number of missing observations
     */
    public int getNumMissing() {
        return m_numMissing;
    }

    /**
     * Set number of PC observers that were not observed (yet).
     * @param numMissing
     */
    public void setNumMissing(int numMissing) {
        m_numMissing = numMissing;
    }

    /**
     * Get request arrival rate for successful requests for this slice.
     * @return arrival rate (requests per second)
     */
    public double getReqRateSuccess() {
        return m_reqRateSuccess;
    }


    /**
     * Set request arrival rate  for successful requests for this slice.
     * @param reqRateSuccess
     */
    public void setReqRateSuccess(double reqRateSuccess) {
        m_reqRateSuccess = reqRateSuccess;
    }

    /**
     * Get request arrival rate for requests with an error code for this slice.
     * @return arrival rate (requests per second) with error code
     */
    public double getReqRateOther() {
        return m_reqRateOther;
    }


    /**
     * Set request arrival rate for requests with an error code for this slice.
     * @param reqRateOther
     */
    public void setReqRateOther(double reqRateOther) {
        m_reqRateOther = reqRateOther;
    }

    /**
     * Get response time for this slice.
     * @return response time in sec
     */
    public double getRespTime() {
        return m_respTime;
    }

    /**
     * Set response time for this slice.
     * @param respTime
     */
    public void setRespTime(double respTime) {
        m_respTime = respTime;
    }

    /**
     * Get active time for this slice.
     * @return active time in sec
     */
    public double getActiveTime() {
        return m_activeTime;
    }

    /**
     * Set active time for this slice.
     * @param activeTime
     */
    public void setActiveTime(double activeTime) {
        m_activeTime = activeTime;
    }


    /**
     * Get List of resource metrics for this slice.
     * @return List<RsrcMetrics>
     */
    public List<RsrcMetrics> getRsrcMetrics() {
        // Returns the internal list itself, so caller changes alter this object.
        return m_rsrcMetrics;
    }

    /**
     * Get resource metrics of one resource for this slice.
     * @param rsrcName the resource name to for which we query metrics
     * @return RsrcMetrics of the resource, or null if there are none
     */
    public RsrcMetrics getRsrcMetrics(String rsrcName) {
        // Returns the first entry with an exactly equal, case-sensitive name. A null rsrcName
        // never matches and yields null.
        for (RsrcMetrics rsrcMetrics : m_rsrcMetrics) {
            if (rsrcMetrics.getRsrcName().equals(rsrcName)) {
                return rsrcMetrics;
            }
        }
        return null;
    }

    /**
     * Get metrics per PDB.
     * @return list of service policy slice PDB metrics.
     */
    public List<SPSlicePDBMetrics> getSlicePdbMetrics() {
        // The internal list; additions by callers become part of this slice.
        return m_slicePdbMetrics;
    }

    /**
     * Detect if the service policy had 0 arrival rate.
     * 
     * @return true if arrival rate is 0.
     */
    public boolean isZeroArrivalRate() {
        // A zero arrival is recognised by 0 rates together with NaN times. For example,
        // ofMissingMetrics(id, name, true) passes this check, but of(id, name), whose times are 0,
        // does not.
        return getReqRateSuccess() == 0 && getReqRateOther() == 0 &&
                Double.isNaN(getRespTime()) && Double.isNaN(getActiveTime());
    }
    
    /**
     * Only the success rate decides; NaN means the arrival rate is unknown. The other fields are
     * not inspected.
     */
    public boolean isUnknownArrivalRate() {
        return Double.isNaN(getReqRateSuccess());
    }

    /**
     * Returns human readable string representation of the object.
     * @return String
     */
    @Override
    public String toString() {
        StringBuilder metricsStr = new StringBuilder();
        metricsStr.append("SPSliceMetrics name: ").append(m_sliceName).append(", ");
        metricsStr.append("SvrPoolId: ").append(m_spId).append(", ");
        metricsStr.append("NumPCObservers: ").append(m_numPCObservers).append(", ");
        metricsStr.append("numMissing: ").append(m_numMissing).append(", ");
        metricsStr.append("reqRateSucc: ").append(m_reqRateSuccess).append(", ");
        metricsStr.append("reqRateOther: ").append(m_reqRateOther).append(", ");
        metricsStr.append("respTime: ").append(m_respTime).append(", ");
        metricsStr.append("activeTime: ").append(m_activeTime).append(", ");
        metricsStr.append("rsrcMetrics: [");
        // Each entry is followed by ", ", including the last one.
        for (RsrcMetrics metrics : m_rsrcMetrics) {
            metricsStr.append(metrics).append(", ");
        }
        metricsStr.append("], ");
        metricsStr.append("pdbMetrics: [");
        for (SPSlicePDBMetrics slicePdbMetrics : m_slicePdbMetrics) {
            metricsStr.append(System.lineSeparator());
            metricsStr.append(slicePdbMetrics);
        }
        metricsStr.append("]");

        return metricsStr.toString();
    }
}
