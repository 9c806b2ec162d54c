/* Stand-in for the clusterware API's trace logger factory: one trace logger for the process. */
package oracle.cluster.logger;

public class TraceLoggerFactory {

    private static final TraceLoggerFactory s_instance = new TraceLoggerFactory();
    private static final TraceLogger s_logger = new TraceLogger();

    private TraceLoggerFactory() {
    }

    public static TraceLoggerFactory getInstance() {
        return s_instance;
    }

    public static TraceLogger getTraceLogger() {
        return s_logger;
    }
}
