package oracle.wlm.dbwlm.dbruntime;

/**
 * Represents certain resource usage and wait metrics of some resource.
 * The only currently supported resources are CPU, IO and Global Cache.
 */
public class RsrcMetrics extends TimestampMetric {
    private static final long serialVersionUID = 1L;
    // resource name
    private final String m_RsrcName;
    // resource usage, in seconds
    private double m_Usage;
    // resource wait time, in seconds
    private double m_Wait;

    private RsrcMetrics(String rsrcName, double usage, double wait) {
        m_RsrcName = rsrcName;
        m_Usage = usage;
        m_Wait = wait;
    }

    /**
     * Construct RsrcMetrics object.
     * 
     * @param rsrcName the resource name
     * @return  new instance of RsrcMetrics
     */
    static RsrcMetrics of(String rsrcName) {
        // Both values start at zero rather than NaN, so the result reads as zero usage and zero
        // wait, not as missing metrics.
        return new RsrcMetrics(rsrcName, 0, 0);
    }

    /**
     * Contruct RsrcMetrics object using arguments.
     * @param rsrcName the resource name
     * @param usage    resource usage in seconds
     * @param wait     resource waiting time in seconds
     * 
     * @return new instance of {@code RsrcMetrics}
     */
    public static RsrcMetrics of(String rsrcName, double usage, double wait) {
        return new RsrcMetrics(rsrcName, usage, wait);
    }

    /**
     * Construct RsrcMetrics object using another RsrcMetrics object.
     * 
     * @param other object
     * @return new instance of RsrcMetrics
     */
    static RsrcMetrics from(RsrcMetrics other) {
        // Builds a separate object, so later setUsage or setWait calls on either one leave the
        // other unchanged. The creation date is the time of this copy, not that of other.
        return new RsrcMetrics(other.getRsrcName(), other.getUsage(), other.getWait());
    }

    /**
     * Create RsrcMetrics with Not A Number values. That indicates that Metrics are not available. 
     * 
     * @param rsrcName The name of the resource
     * @param zeroArrivalRate If zeroArrivalRate is true, generate zero metrics instead of NaN
     * @return new instance of RsrcMetrics.
     */
    public static RsrcMetrics ofMissingMetrics(String rsrcName, boolean zeroArrivalRate) {
        // The same value goes to usage and wait. NaN marks the metrics as unavailable, and NaN
        // never equals anything, including itself, so test it with Double.isNaN rather than ==.
        double value = (zeroArrivalRate) ? 0 : Double.NaN;
        return new RsrcMetrics(rsrcName, value, value);
    }

    /**
     * Get resource name, e.g. cpu, io, gc
     * @return name of resource
     */
    public String getRsrcName() {
        return m_RsrcName;
    }

    /**
     * Get resource usage in seconds
     * @return resource usage
     */
    public double getUsage() {
        return m_Usage;
    }

    /**
     * Get resource wait time in seconds
     * @return resource wait time
     */
    public double getWait() {
        return m_Wait;
    }

    /**
     * Set resource usage, in seconds.
     * @param usage resource usage in seconds
     */
    void setUsage(double usage) {
        m_Usage = usage;
    }

    /**
     * Set resource wait time in seconds
     * @param wait resource wait time
     */
    void setWait(double wait) {
        m_Wait = wait;
    }

    /**
     * Returns human readable string representation 
     * of the object.
     * @return String
     */
    @Override
    public String toString() {
        StringBuilder metricsStr = new StringBuilder();
        metricsStr.append("RsrcMetrics name: ").append(m_RsrcName).append(", ");
        metricsStr.append("usage: ").append(m_Usage).append(", ");
        metricsStr.append("wait: ").append(m_Wait);

        return metricsStr.toString();
    }

}
