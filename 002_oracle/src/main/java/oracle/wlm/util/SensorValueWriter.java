package oracle.wlm.util;

/**
 * A sink for sensor values of one data class. Writes made while disabled are dropped.
 */
public interface SensorValueWriter<T> {

    public boolean isEnabled();

    public SensorValueWriter<T> enable();

    public SensorValueWriter<T> disable();

    public SensorValueWriter<T> write(T t);

    public SensorValueWriter<T> flush();

    public Class<T> getDataClass();

}
