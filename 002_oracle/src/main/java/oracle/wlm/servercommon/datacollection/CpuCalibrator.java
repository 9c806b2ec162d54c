/*
 * Defines a step that maps cycle-tagged rows and sensor readings to adjusted rows.
 */
package oracle.wlm.servercommon.datacollection;

import java.util.List;

public interface CpuCalibrator<R extends CycleId, T extends SensorValues> {
    List<R> calibrate(List<R> inputList, T sensorValues);
}
