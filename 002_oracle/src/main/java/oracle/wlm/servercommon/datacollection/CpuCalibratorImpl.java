package oracle.wlm.servercommon.datacollection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.wlm.dbwlm.dbruntime.RawDBInstMetrics;
import oracle.wlm.rulefacts.CpuInfoError;
import oracle.wlm.rulefacts.MachineCpuInfo;
import oracle.wlm.rulefacts.PDReportsCpuInfo;
import oracle.wlm.rulefacts.RawMachineOSMetrics;
import oracle.wlm.servercommon.models.CpuScaling;
import oracle.wlm.servercommon.models.CpuScaling.DeflationType;
import oracle.wlm.servercommon.models.LDQueue;

/**
 * Rescales each DB instance's cpu_use and cpu_wait by a per-machine deflation factor taken from
 * that machine's CPU info and OS CPU usage.
 */
public final class CpuCalibratorImpl implements CpuCalibrator<RawDBInstMetrics, SensorValuesImpl> {

    @Override
    public List<RawDBInstMetrics> calibrate(List<RawDBInstMetrics> metrics, SensorValuesImpl sensorValues) {
        if (metrics == null || sensorValues == null) {
            throw new IllegalArgumentException();
        }
        // Calibration runs only when PD CPU info is reported, no CPU info error exists, there are
        // metrics, and both machine CPU info and OS metrics are present. Otherwise the input list
        // itself is returned, not a copy.
        if (!(!sensorValues.getRowsForType(PDReportsCpuInfo.class).isEmpty() && sensorValues.getRowsForType(CpuInfoError.class).isEmpty() && !metrics.isEmpty() && !sensorValues.getRowsForType(MachineCpuInfo.class).isEmpty() && !sensorValues.getRowsForType(RawMachineOSMetrics.class).isEmpty())) {
            return metrics;
        }
        List<MachineCpuInfo> machineCpuInfoList = sensorValues.getRowsForType(MachineCpuInfo.class);
        
        // Determine the appropriate DeflationType and computed alpha vector, if applicable, for each Machine
        // We'll use the data to determine how to compute the needed "(CPU) deflation factors" later
        Map<String, DeflationType> deflationTypePerMachine = new HashMap<>();
        Map<String, double[]> alphaVectorPerMachine = new HashMap<>();
        for (MachineCpuInfo machineCpuInfo : machineCpuInfoList) {
            String machineId = machineCpuInfo.getMachineId();
            DeflationType deflationType = CpuScaling.getDeflationType(machineCpuInfo);
            deflationTypePerMachine.put(machineId , deflationType);
            // UNKNOWN and NOT_REQUIRED machines keep this placeholder vector, and it is never read
            // for them below.
            double[] alphaVector = LDQueue.UNKNOWN_ALPHA;
            if (deflationType == DeflationType.UNKNOWN || deflationType == DeflationType.NOT_REQUIRED) {
                // Do nothing to keep the alphaVector as is (will be needed for lookup)
            } else {
                alphaVector = CpuScaling.alpha(machineCpuInfo);
            }
            alphaVectorPerMachine.put(machineId, alphaVector);
        }

        List<RawMachineOSMetrics> machineCpuUsageList = sensorValues.getRowsForType(RawMachineOSMetrics.class);
        // Now, we'll compute the "(CPU) deflation factor" for each Machine 
        Map<String, Double> deflationFactorPerMachine = new HashMap<>();
        for (RawMachineOSMetrics machineCpuUsage : machineCpuUsageList) {
            String machineId = machineCpuUsage.getMachineId();
            DeflationType deflationType = deflationTypePerMachine.getOrDefault(machineId, DeflationType.UNKNOWN);
            double[] alphaVector = alphaVectorPerMachine.get(machineId);
            double deflationFactor;
            switch (deflationType) {
                case UNKNOWN:
                    // Transform the data into "NotANumber" value for CPU usage and CPU wait
                    deflationFactor = Double.NaN;
                    break;
                case NOT_REQUIRED:
                    deflationFactor = 1;
                    break;
                case NON_IDLE_TIME_BASED:
                    // Deflate as "(CPU usage, "as-is") / f(cpu usage)"
                    deflationFactor = LDQueue.useInflation(machineCpuUsage.getCpuUse(), alphaVector);
                    break;
                case FAST_CORE:
                    // Deflate as "alphaMax * (CPU usage, "as is")", where alphaMax is the last entry of the alpha vector
                    double alphaMax = alphaVector[alphaVector.length-1];
                    deflationFactor = alphaMax;
                    break;
                default:
                    // Any other type gets NaN, the same as UNKNOWN.
                    deflationFactor = Double.NaN;
            }
            deflationFactorPerMachine.put(machineId, deflationFactor);
        }
       
        // The output holds one row per input row, in input order. Every field except cpu_use and
        // cpu_wait is copied unchanged.
        List<RawDBInstMetrics> adjustedDbMetrics = new ArrayList<>();
        for (RawDBInstMetrics oldMetrics : metrics) {
            String machineId = oldMetrics.getMachineId();
            double oldCpuUse = oldMetrics.getCpuUse();
            double oldCpuWait = oldMetrics.getCpuWait();
            // Kept so NON_IDLE_TIME_BASED can preserve the cpu_use + cpu_wait total. Example: use
            // 6, wait 4 and factor 1.5 give use 4 and wait 6.
            double oldBalance = oldCpuUse + oldCpuWait;
            double newCpuUse = oldCpuUse; 
            double newCpuWait = oldCpuWait;
            DeflationType deflationType = deflationTypePerMachine.getOrDefault(machineId, DeflationType.UNKNOWN);
            // NOT_REQUIRED rows keep their original values, and a factor is looked up only for the
            // other types.
            if (deflationType != DeflationType.NOT_REQUIRED) {
                // Obtain the "(CPU) deflation factor" for the current Machine
                double deflationFactor = deflationFactorPerMachine.getOrDefault(machineId, Double.NaN);
                // Calculate the adjusted (i.e. deflated) value for cpu_use
                if (deflationType == DeflationType.UNKNOWN) {
                    newCpuWait = Double.NaN;
                    newCpuUse = Double.NaN;
                } else if (deflationType == DeflationType.NON_IDLE_TIME_BASED) {
                    newCpuUse = oldCpuUse / deflationFactor;
                    // Recompute the adjusted (i.e. deflated) value for cpu_wait so that "newCpuUse" + "newCpuWait" = oldCpuUse + oldCpuWait
                    newCpuWait = oldBalance - newCpuUse;
                } else if (deflationType == DeflationType.FAST_CORE) {
                    // Example: cpu_use 2 with alphaMax 1.5 gives 3. cpu_wait keeps its old value
                    // in this branch.
                    newCpuUse = oldCpuUse * deflationFactor;
                    double otherRsrcUse = oldMetrics.getIoUse() + oldMetrics.getIoWait() + oldMetrics.getGcUse() + oldMetrics.getGcWait();
                    // Invalidate cpu_use and cpu_wait if the new balance, including the other resources, exceeds lat_time
                    double newBalance = newCpuUse + oldCpuWait + otherRsrcUse;
                    // Both values become NaN rather than being clipped, so an inflated total marks
                    // the row's CPU figures as unknown.
                    if (newBalance > oldMetrics.getLatTime()) {
                        newCpuWait = Double.NaN;
                        newCpuUse = Double.NaN;
                    }
                }
            }
            // Create a new object containing adjusted values
            adjustedDbMetrics.add(RawDBInstMetrics.of(oldMetrics.getCycleId(), oldMetrics.getSpId(), machineId, oldMetrics.getSliceName(), oldMetrics.getInstId(), oldMetrics.getPdbName(), oldMetrics.getPcName(), oldMetrics.getReqPerSec(), oldMetrics.getErrorsPerSec(), oldMetrics.getRespTime(), newCpuUse, newCpuWait, oldMetrics.getIoUse(), oldMetrics.getIoWait(), oldMetrics.getGcUse(), oldMetrics.getGcWait()));
        }

        return adjustedDbMetrics;
    }  
}
