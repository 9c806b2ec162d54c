/*
 * Stand-in for the clusterware API's trace: while the system property oracle.wlm.stubs.trace is true,
 * formats each line (String.format; the text as given when it takes no arguments or does not format)
 * and writes it to the trace logger's outputs.
 */
package oracle.ops.mgmt.trace;

import java.util.Arrays;
import java.util.IllegalFormatException;

import oracle.cluster.logger.TraceLoggerFactory;

public final class Trace {

    public static final String ENABLED_PROPERTY = "oracle.wlm.stubs.trace";

    private Trace() {
    }

    public static boolean isTraceEnabled() {
        return Boolean.getBoolean(ENABLED_PROPERTY);
    }

    public static void out(String fmt, Object... args) {
        out(1, fmt, args);
    }

    public static void out(int level, String fmt, Object[] args) {
        if (!isTraceEnabled()) {
            return;
        }
        String text;
        try {
            text = args == null || args.length == 0 ? fmt : String.format(fmt, args);
        } catch (IllegalFormatException e) {
            text = fmt + " " + Arrays.toString(args);
        }
        TraceLoggerFactory.getTraceLogger().write("[" + Thread.currentThread().getName() + "] " + level + " " + text);
    }
}
