package oracle.wlm.util;

/**
 * Source of the current time, so that code reading the clock can be driven by another clock.
 */
public interface TimeSource {

    public long getTimeInMillis();

}
