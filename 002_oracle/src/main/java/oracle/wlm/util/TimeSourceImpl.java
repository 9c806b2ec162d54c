package oracle.wlm.util;

/** 
 * Basic implementation of a {@link TimeSource} that just delegates to System.currentTimeMillis()
 */
public class TimeSourceImpl implements TimeSource {

    @Override
    public long getTimeInMillis() {
        // Wall-clock time. It can jump if the system clock is changed.
        return System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return "TimeSourceImpl()";
    }

};
