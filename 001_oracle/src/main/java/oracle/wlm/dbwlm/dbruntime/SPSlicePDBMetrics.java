package oracle.wlm.dbwlm.dbruntime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The PDB metrics of one instance of a SPSlice template.
 */
public class SPSlicePDBMetrics extends TimestampMetric {
    private static final long serialVersionUID = 1L;
    public static final String NON_PDB = "_NON_PDB_";

    // service policy id
    private final String m_spId;
    // name of slice template
    private final String m_sliceName;
    // name of the PDB
    private final String m_pdbName;
    // request arrival rate of successful requests by PDB for this slice
    private double m_reqRateSuccess;
    // request arrival rate with other error codes by PDB for this slice
    private double m_reqRateOther;
    // response time by PDB for this slice
    private double m_respTime;
    // active time by PDB for this slice
    private double m_activeTime;
    // Usage and wait time metrics by resource.
    private List<RsrcMetrics> m_rsrcMetrics;

    /**
     * The creation date is set by the implicit TimestampMetric constructor. The resource arguments
     * are copied into a new list, while the elements themselves are shared.
     */
    private SPSlicePDBMetrics(String spId, String sliceName, String pdbName, 
                          double reqRateSuccess, double reqRateOther,
                          double respTime, double activeTime,
                          RsrcMetrics... rsrcMetrics) {
        m_spId = spId;
        m_sliceName = sliceName;
        m_pdbName = pdbName;
        m_reqRateSuccess = reqRateSuccess;
        m_reqRateOther = reqRateOther;
        m_respTime = respTime;
        m_activeTime = activeTime;
        m_rsrcMetrics = new ArrayList<RsrcMetrics>();
        m_rsrcMetrics.addAll(Arrays.asList(rsrcMetrics));
    }

    /**
     * Create new SPSlicePDBMetrics with zero metric values.
     * 
     * @param spId         service plan id, qualified by slice name
     * @param sliceName    the name of slice template
     * @param pdbName      PDB name
     * @return new SPSlicePDBMetrics
     */
    static SPSlicePDBMetrics of(String spId, String sliceName, String pdbName) {
        // All values are 0, including response and active time, so isZeroArrivalRate is false
        // here. This differs from ofMissingMetrics(..., true).
        return new SPSlicePDBMetrics(spId, sliceName, pdbName, 0d, 0d, 0d, 0d, 
            RsrcMetrics.of("cpu"), RsrcMetrics.of("io"), RsrcMetrics.of("gc"));
    }

    /**
     * Construct SPSlicePDBMetrics object.
     * 
     * @param spId          service plan id, qualified by slice name
     * @param sliceName     the name of slice template
     * @param pdbName       PDB name   
     * @param reqRateSuccess  successful request rate for this PDB for this slice 
     * @param reqRateOther  error request rate for this PDB for this slice
     * @param respTime      response time for this PDB for this slice 
     * @param activeTime    the active time for this slice
     * @param rsrcMetrics  resource usage and waiting time metrics for this PDB and this slice
     * @return             new instance of SPSlicePDBMetrics
     */
    static SPSlicePDBMetrics of(String spId, String sliceName, String pdbName, 
                                double reqRateSuccess, double reqRateOther, double respTime, double activeTime,
                                RsrcMetrics... rsrcMetrics) {
        return new SPSlicePDBMetrics(spId, sliceName, pdbName,
                reqRateSuccess, reqRateOther, respTime, activeTime, rsrcMetrics);
    }

    /**
     * Construct SPSlicePDBMetrics object from 
     * RawDBInstMetrics (WLM node observation 
     * of one PDB)
     * 
     * @param rawMetrics   raw metrics
     * @return             new SPSlicePDBMetrics object
     */
    static SPSlicePDBMetrics fromRawMetrics(RawDBInstMetrics rawMetrics) {
        // Errors per second become the other request rate, and getLatTime becomes the active time.
        // Resources are added in the order cpu, io, gc.
        return new SPSlicePDBMetrics(rawMetrics.getSpId(),
                                     rawMetrics.getSliceName(),
                                     rawMetrics.getPdbName(),
                                     rawMetrics.getReqPerSec(), rawMetrics.getErrorsPerSec(),
                                     rawMetrics.getRespTime(), rawMetrics.getLatTime(),
                                     RsrcMetrics.of("cpu", rawMetrics.getCpuUse(), rawMetrics.getCpuWait()),
                                     RsrcMetrics.of("io", rawMetrics.getIoUse(), rawMetrics.getIoWait()),
                                     RsrcMetrics.of("gc", rawMetrics.getGcUse(), rawMetrics.getGcWait()));
    }

    /**
     * Construct new instance of SPSlicePDBMetrics, 
     * using attributes of other instance.
     * 
     * @param other SPSlicePDBMetrics object
     * @return new SPSlicePDBMetrics instance
     */
    static SPSlicePDBMetrics from(SPSlicePDBMetrics other) {
        // No resource arguments here; each entry of other is copied below, so the two objects
        // share no RsrcMetrics.
        SPSlicePDBMetrics spspm = new SPSlicePDBMetrics(other.m_spId, other.m_sliceName, other.m_pdbName,
                other.m_reqRateSuccess, other.m_reqRateOther,
                other.m_respTime, other.m_activeTime);
        for (RsrcMetrics rsrcMetrics : other.m_rsrcMetrics) {
            spspm.getRsrcMetrics().add(RsrcMetrics.from(rsrcMetrics));
        }
        return spspm;
    }

    /**
     * Construct SPSlicePDBMetrics for the given PDB from the metrics of a slice.
     * 
     * @param spsm slice metrics to copy from
     * @param pdbName name of PDB
     * @return new SPSlicePDBMetrics instance
     */
    public static SPSlicePDBMetrics fromSlice(SPSliceMetrics spsm, String pdbName) {
        // The slice-level values are taken unchanged, not divided among PDBs. Observer and missing
        // counts, and the slice's own PDB list, are not carried over.
        SPSlicePDBMetrics spspm = new SPSlicePDBMetrics(spsm.getSpId(), spsm.getSliceName(), pdbName,
                spsm.getReqRateSuccess(), spsm.getReqRateOther(),
                spsm.getRespTime(), spsm.getActiveTime());

        // Copies each resource entry, so changes to the slice's RsrcMetrics do not affect this PDB
        // object.
        for (RsrcMetrics rsrcMetrics : spsm.getRsrcMetrics()) {
            spspm.getRsrcMetrics().add(RsrcMetrics.from(rsrcMetrics));
        }
        return spspm;
    }

    /**
     * Create SPSlicePDBMetrics with zero metric values for the same
     * service policy, slice and PDB as other.
     * 
     * @param other SPSlicePDBMetrics to take the identifiers from.
     * @return new SPSlicePDBMetrics instance
     */
    static SPSlicePDBMetrics fromCopyZeroArrivals(SPSlicePDBMetrics other) {
        // Unlike SPSliceMetrics.fromCopyZeroArrivals, this returns 0 response and active time and
        // 0 resource values, not NaN. isZeroArrivalRate is therefore false for the result.
        return of(other.getSpId(), other.getSliceName(), other.getPdbName());
    }

    /**
     * Return SPSlicePDBMetrics with all metrics and arrival rate as Double.NaN or zero arrival rate if 'zeroArrivalRate' is true.
     * That indicates that the metrics are not known.
     * 
     * @param spId service policy id, qualified by slice name
     * @param sliceName name of slice template
     * @param pdbName name of PDB
     * @param zeroArrivalRate 
     *            if arrival rate is zero instead of NaN
     * 
     * @return new SPSlicePDBMetrics instance.
     */
    public static SPSlicePDBMetrics ofMissingMetrics(String spId, String sliceName, String pdbName, boolean zeroArrivalRate) {
        // Only the request rates depend on the flag. Times and all cpu, io and gc values are
        // always NaN.
        double reqPerSec =  (zeroArrivalRate) ? 0 : Double.NaN;
        return of(spId, sliceName, pdbName, reqPerSec, reqPerSec, Double.NaN, Double.NaN,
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
     * Get the name of the slice this PDB metric is for.
     * @return name of slice template
     */
    public String getSliceName() {
        return m_sliceName;
    }

    /**
     * The PDB name.
     * @return name of PDB
     */
    public String getPdbName() {
        return m_pdbName;
    }

    /**
     * Get request arrival rate for this PDB and slice.
     * @return arrival rate (requests per second)
     */
    public double getReqRateSuccess() {
        return m_reqRateSuccess;
    }

    /**
     * Set request arrival rate for this PDB and slice.
     * @param reqRateSuccess successful request rate
     */
    public void setReqRateSuccess(double reqRateSuccess) {
        m_reqRateSuccess = reqRateSuccess;
    }

    /**
     * Get request arrival rate for requests with an error code for this slice.
     * @return error request rate (other than success)
     */
    public double getReqRateOther() {
        return m_reqRateOther;
    }

    /**
     * Set request arrival rate for requests with an error code for this PDB and slice.
     * @param reqRateOther
     */
    public void setReqRateOther(double reqRateOther) {
        m_reqRateOther = reqRateOther;
    }

    /**
     * Get response time for this PDB and slice.
     * @return the response time in seconds
     */
    public double getRespTime() {
        return m_respTime;
    }

    /**
     * Set the response time for this PDB and slice.
     * @param respTime response time in seconds
     */
    public void setRespTime(double respTime) {
        m_respTime = respTime;
    }

    /**
     * Get active time for this PDB and slice.
     * @return active time in seconds
     */
    public double getActiveTime() {
        return m_activeTime;
    }

    /**
     * Set the active time.
     * @param activeTime active time in seconds
     */
    public void setActiveTime(double activeTime) {
        m_activeTime = activeTime;
    }


    /**
     * Get List of resource metrics for this slice.
     * @return List<RsrcMetrics>
     */
    public List<RsrcMetrics> getRsrcMetrics() {
        // The internal list itself, not a copy.
        return m_rsrcMetrics;
    }

    /**
     * Get RsrcMetric for resource with name <code>rsrcName</code>.
     * @param rsrcName  name of resource
     * @return null if resource doesn't exist
     */
    public RsrcMetrics getRsrcMetrics(String rsrcName) {
        // Returns the first entry with an exactly equal name. Null input yields null.
        for (RsrcMetrics rsrcMetrics : m_rsrcMetrics) {
            if (rsrcMetrics.getRsrcName().equals(rsrcName)) {
                return rsrcMetrics;
            }
        }
        return null;
    }

    /**
     * Detect if the service policy had 0 arrival rate.
     * 
     * @return true if arrival rate is 0.
     */
    public boolean isZeroArrivalRate() {
        // True only for 0 rates together with NaN times. A result from of(spId, sliceName,
        // pdbName) has 0 times and fails this test.
        return getReqRateSuccess() == 0 && getReqRateOther() == 0
                && Double.isNaN(getRespTime()) && Double.isNaN(getActiveTime());
    }

    /**
     * NaN success rate means unknown; the other fields are ignored.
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
        metricsStr.append("SPSlicePDBMetrics spId: ").append(m_spId).append(", ");
        metricsStr.append("sliceName: ").append(m_sliceName).append(", ");
        metricsStr.append("pdbName: ").append(m_pdbName).append(", ");
        metricsStr.append("reqRateSucc: ").append(m_reqRateSuccess).append(", ");
        metricsStr.append("reqRateOther: ").append(m_reqRateOther).append(", ");
        metricsStr.append("respTime: ").append(m_respTime).append(", ");
        metricsStr.append("activeTime: ").append(m_activeTime).append(", ");
        metricsStr.append("rsrcMetrics: [");
        // Each entry is followed by ", ", including the last one.
        for (RsrcMetrics metrics : m_rsrcMetrics) {
            metricsStr.append(metrics).append(", ");
        }
        metricsStr.append("]");

        return metricsStr.toString();
    }
}
