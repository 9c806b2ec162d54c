/*
 * Holds one database instance's metrics for one performance class within one service-plan slice
 * and collection cycle, each value set once through the private constructor. Instances come from
 * the public factory taking explicit values, from a JDBC result row whose columns supply the PDB
 * name, PC name and ten numeric metrics, or from the missing-metrics factories, which fill metric
 * values with NaN and mark a zero arrival rate with a request rate of 0. Cycle id, instance, PC,
 * rates, times, resource figures and PDB name carry CSV column annotations with positions 1 to 14.
 */
package oracle.wlm.dbwlm.dbruntime;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.wlm.servercommon.datacollection.CycleId;
import oracle.wlm.util.CsvWriter;

/**
 * 
 * Container for metrics for one Instance for one PerformanceClass 
 * collected for a single SP-Slice. 
 * Immutable class.
 *
 */
public class RawDBInstMetrics implements CycleId {
    /**
     * Service Plan Identification within the consumer group to which resources are allocated
     */
    private final String m_spId;
    /**
     * Machine instance identification within the consumer group to which resources are allocated
     */
    private final String m_machineId;
    /**
     * Slice (consumer group) name to which resources are allocated
     */
    private final String m_sliceName;
    /** Timestamp cycle where given metrics was collected **/
    @CsvWriter.Column(name = "timestamp", position = 1)
    private final String m_cycleId;

    /** Instance id **/
    @CsvWriter.Column(name = "instance.id", position = 2)
    private final String m_instId;
    /** Name of Performance Class **/
    @CsvWriter.Column(name = "pc.name", position = 3)
    private final String m_pcName;
    /** Request rate **/
    @CsvWriter.Column(name = "req.per.sec", position = 4)
    private final double m_reqPerSec;
    /** Request errors **/
    @CsvWriter.Column(name = "errors.per.sec", position = 5)
    private final double m_errorsPerSec;
    /** response time **/
    @CsvWriter.Column(name = "resp.time", position = 6)
    private final double m_respTime;
    /** latency time **/
    @CsvWriter.Column(name = "lat", position = 7)
    private final double m_latTime;
    /** CPU usage **/
    @CsvWriter.Column(name = "cpu.use", position = 8)
    private final double m_cpuUse;
    /** CPU wait **/
    @CsvWriter.Column(name = "cpu.wait", position = 9)
    private final double m_cpuWait;
    /** IO usage **/
    @CsvWriter.Column(name = "io.use", position = 10)
    private final double m_ioUse;
    /** IO wait **/
    @CsvWriter.Column(name = "io.wait", position = 11)
    private final double m_ioWait;
    /** GC usage **/
    @CsvWriter.Column(name = "gc.use", position = 12)
    private final double m_gcUse;
    /** GC wait **/
    @CsvWriter.Column(name = "gc.wait", position = 13)
    private final double m_gcWait;
    /** PDB name **/
    @CsvWriter.Column(name = "pdb.name", position = 14)
    private final String m_pdbName;

    /**
     * Parameter order differs from the CSV column order: pdbName comes right after instId here but
     * is column 14, and callers pass values positionally, so swapping two doubles compiles
     * silently.
     */
    private RawDBInstMetrics(final String cycleId, final String spId, final String machineId, final String sliceName, 
			 final String instId, final String pdbName, final String pcName, final double reqPerSec, 
			 final double errorsPerSec, final double respTime, final double cpuUse, final double cpuWait, 
			 final double ioUse, final double ioWait, final double gcUse, final double gcWait) {

	this.m_cycleId = cycleId;
	this.m_spId = spId;
	this.m_machineId = machineId;
	this.m_sliceName = sliceName;
	this.m_instId = instId;
	this.m_pdbName = pdbName;
	this.m_pcName = pcName;
	this.m_reqPerSec = reqPerSec;
	this.m_errorsPerSec = errorsPerSec;
	this.m_respTime = respTime;
	// Latency is never supplied separately; it mirrors the response time, so getLatTime always
	// equals getRespTime.
	this.m_latTime = this.m_respTime;
	this.m_cpuUse = cpuUse;
	this.m_cpuWait = cpuWait;
	this.m_ioUse = ioUse;
	this.m_ioWait = ioWait;
	this.m_gcUse = gcUse;
	this.m_gcWait = gcWait;
    }

    /**
     * The only public way to build an instance; it forwards all sixteen arguments unchanged to the
     * private constructor.
     */
    public static RawDBInstMetrics of(final String cycleId, final String spId, final String machineId, final String sliceName, 
			  final String instId, final String pdbName, final String pcName, final double reqPerSec, 
			  final double errorsPerSec, final double respTime, final double cpuUse, final double cpuWait, 
			  final double ioUse, final double ioWait, final double gcUse, final double gcWait) {
	return new RawDBInstMetrics(cycleId, spId, machineId, sliceName, instId, pdbName,
				    pcName, reqPerSec, errorsPerSec, respTime, cpuUse, cpuWait, ioUse, ioWait, gcUse, gcWait);
    }

    /**
     * Reads the current row of the result set without advancing it, so the caller must have
     * positioned the cursor. The identifying values come from the caller, the rest from the row's
     * first eleven columns.
     */
    static RawDBInstMetrics of(String cycleId, String spId, String machineId, String sliceName, String instId, final ResultSet rs)
        throws SQLException {
        // Column mapping: 1 is the PDB name, 2 the PC name, 3 request rate, 4 errors, 5 response
        // time, 6 and 7 CPU use and wait, 8 and 9 IO, 10 and 11 GC. A SQL NULL in a numeric column
        // reads as 0 from getDouble.
        return RawDBInstMetrics.of(cycleId, spId, machineId, sliceName, instId, rs.getString(1),
            rs.getString(2), rs.getDouble(3), rs.getDouble(4), rs.getDouble(5),
            rs.getDouble(6), rs.getDouble(7), rs.getDouble(8), rs.getDouble(9),
            rs.getDouble(10), rs.getDouble(11));
    }

    /**
     * Builds a placeholder row for a PC with no collected data. Every timing and resource metric
     * is NaN; only the request and error rates depend on the flag.
     */
    static RawDBInstMetrics ofMissingMetrics(String cycleId, String spId, String machineId, String sliceName, String instId, String pdbName, String pcName, boolean zeroArrivalRate) {
        // A zero arrival rate gives 0 requests and 0 errors per second, which separates a known
        // idle PC from one whose data is unknown (NaN). For example, flag true yields reqPerSec
        // 0.0 and flag false yields NaN.
        final double reqPerSec = zeroArrivalRate ? 0 : Double.NaN;
        return RawDBInstMetrics.of(cycleId, spId, machineId, sliceName, instId, pdbName, pcName,
            reqPerSec, reqPerSec, Double.NaN, Double.NaN, Double.NaN,
            Double.NaN, Double.NaN, Double.NaN, Double.NaN);
    }

    /**
     * Produces one zero-arrival-rate placeholder per PC name, in the set's iteration order; an
     * empty set yields an empty list.
     */
    static List<RawDBInstMetrics> ofMissingMetrics(String cycleId, String spId, String machineId, String sliceName, String instId, String pdbName, Set<String> pcNames) {
        List<RawDBInstMetrics> metrics = new ArrayList<>();
        for (String pcName : pcNames) {
            metrics.add(ofMissingMetrics(cycleId, spId, machineId, sliceName, instId, pdbName, pcName, true));
        }

        return metrics;
    }

    /**
     * Like the set variant, but each PC's own flag decides whether its placeholder shows a zero
     * rate or NaN; list order follows the map's key iteration.
     */
    static List<RawDBInstMetrics> ofMissingMetrics(String cycleId, String spId, String machineId, String sliceName, String instId, String pdbName, Map<String, Boolean> pcZeroARMap) {
        List<RawDBInstMetrics> metrics = new ArrayList<>();
        for (String pcName : pcZeroARMap.keySet()) {
            metrics.add(ofMissingMetrics(cycleId, spId, machineId, sliceName, instId, pdbName, pcName, pcZeroARMap.get(pcName).booleanValue()));
        }

        return metrics;
    }

    /**
     * Returns the collection cycle tag that CycleId requires, the same value written as the
     * timestamp column.
     */
    @Override
    public String getCycleId() {
        return this.m_cycleId;
    }

    /**
     * 
     * @return Service Plan Identification within the consumer group to which resources are allocated
     */
    public String getSpId() {
        return m_spId;
    }

    /**
     * 
     * @return Machine instance identification within the consumer group to which resources are allocated
     */
    public String getMachineId() {
        return m_machineId;
    }

    /**
     * 
     * @return Slice (consumer group) name to which resources are allocated
     */
    public String getSliceName() {
        return m_sliceName;
    }

    public String getInstId() {
        return m_instId;
    }

    public String getPdbName() {
        return m_pdbName;
    }

    public String getPcName() {
        return m_pcName;
    }

    public double getReqPerSec() {
        return m_reqPerSec;
    }

    public double getErrorsPerSec() {
        return m_errorsPerSec;
    }

    public double getRespTime() {
        return m_respTime;
    }

    public double getLatTime() {
        return m_latTime;
    }

    public double getCpuUse() {
        return m_cpuUse;
    }

    public double getCpuWait() {
        return m_cpuWait;
    }

    public double getIoUse() {
        return m_ioUse;
    }

    public double getIoWait() {
        return m_ioWait;
    }

    public double getGcUse() {
        return m_gcUse;
    }

    public double getGcWait() {
        return m_gcWait;
    }

    /**
     * Lists every field, including the non-CSV spId, machineId and sliceName; doubles print via
     * StringBuilder, so NaN placeholders appear as NaN.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        
        sb.append("RawDBInstMetrics [m_cycleId=").append(m_cycleId);
        sb.append(", spId=").append(m_spId);
        sb.append(", machineId=").append(m_machineId);
        sb.append(", sliceName=").append(m_sliceName);
        sb.append(", instId=").append(m_instId);
        sb.append(", pdbName=").append(m_pdbName);
        sb.append(", pcName=").append(m_pcName);
        sb.append(", reqPerSec=").append(m_reqPerSec);
        sb.append(", errorsPerSec=").append(m_errorsPerSec);
        sb.append(", respTime=").append(m_respTime);
        sb.append(", latTime=").append(m_latTime);
        sb.append(", cpuUse=").append(m_cpuUse);
        sb.append(", cpuWait=").append(m_cpuWait);
        sb.append(", ioUse=").append(m_ioUse);
        sb.append(", ioWait=").append(m_ioWait);
        sb.append(", gcUse=").append(m_gcUse);
        sb.append(", gcWait=").append(m_gcWait);
        sb.append("]");
        
        return sb.toString();
    }

}
