/*
 * Shared test data: one policy set as a string constant, a helper that builds variants of it by
 * literal text replacement, and a log handler. Tests derive an invalid document with with(...) and
 * validate it inside a LogCapture. They then read what the validator logged, because the exception
 * alone does not carry the detailed reason. The capture's list is also handed out live by
 * TestFixture.capture.
 */
package oracle.wlm.util;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * A policy set of our own for the tests: cluster c1 with pools Free, pool1 and pool2, three
 * performance classes (gold_pc, silver_pc and the default class) and two policies, day and night,
 * each with its own server pool override. Tests change it by text replacement.
 */
public final class PolicySets {

    /**
     * Holds only static members and is never instantiated.
     */
    private PolicySets() {
    }

    /**
     * Attributes use single quotes, so tests can write fragments without escaping. Tests match
     * exact spacing and attribute order, for example "spRef='pool1' importance='10' minSize='1'".
     * Any edit here can make with() throw in other tests. Free's maxSize='-1' means no limit.
     */
    public static final String VALID =
        "<WLMPolicySet xmlns='http://xmlns.oracle.com/wlm' version='1.0' name='ps1'>\n"
        + "  <Generated timeStamp='2024-03-01T10:00:00Z' byUser='tester'/>\n"
        + "  <SysStructure name='c1'>\n"
        + "    <CRSCluster name='c1'><SvrPool name='Free'/><SvrPool name='pool1'/><SvrPool name='pool2'/></CRSCluster>\n"
        + "  </SysStructure>\n"
        + "  <DBTier name='c1'>\n"
        + "    <SPDirective spRef='Free' importance='0' minSize='0' maxSize='-1'/>\n"
        + "    <SPDirective spRef='pool1' importance='10' minSize='1' maxSize='2'/>\n"
        + "    <SPDirective spRef='pool2' importance='5' minSize='1' maxSize='3'/>\n"
        + "  </DBTier>\n"
        + "  <PerfClass name='gold_pc'><WorkReqClass name='gold_wrc'><DBClassifier order='1'>\n"
        + "    <DBExpression paramName='SERVICE_NAME' operator='INSET'><ParamValue>sales, orders</ParamValue></DBExpression>\n"
        + "  </DBClassifier></WorkReqClass></PerfClass>\n"
        + "  <PerfClass name='silver_pc'><WorkReqClass name='silver_wrc'><DBClassifier order='2'>\n"
        + "    <DBExpression paramName='MODULE' operator='INSET'><ParamValue>batch</ParamValue></DBExpression>\n"
        + "  </DBClassifier></WorkReqClass></PerfClass>\n"
        + "  <PerfClass name='Default_pc'><WorkReqClass name='Default_pc'><DBClassifier order='3'>\n"
        + "    <DBExpression paramName='SERVICE_NAME' operator='NOTINSET'><ParamValue>SYS$BACKGROUND</ParamValue></DBExpression>\n"
        + "  </DBClassifier></WorkReqClass></PerfClass>\n"
        + "  <PerfPolicy name='day' description='business hours'>\n"
        + "    <PerfObjective pcRef='gold_pc' mode='AvgResp' rank='Highest' value='0.5'/>\n"
        + "    <PerfObjective pcRef='silver_pc' mode='AvgResp' rank='Low' value='5'/>\n"
        + "    <PerfObjective pcRef='Default_pc' mode='AvgResp' rank='Lowest' measureOnly='true'/>\n"
        + "    <SPDOverride spRef='pool1' dbTierRef='c1' minSizeDelta='2' maxSizeDelta='3' impOverride='20'/>\n"
        + "    <AuthDirective><Knob name='Adj_SP_Sizes' authorized='true'/></AuthDirective>\n"
        + "  </PerfPolicy>\n"
        + "  <PerfPolicy name='night'>\n"
        + "    <PerfObjective pcRef='gold_pc' mode='AvgResp' rank='Medium' value='2'/>\n"
        + "    <PerfObjective pcRef='silver_pc' mode='AvgResp' rank='High' value='1'/>\n"
        + "    <PerfObjective pcRef='Default_pc' mode='AvgResp' rank='Lowest' measureOnly='true'/>\n"
        + "    <SPDOverride spRef='pool2' dbTierRef='c1' minSizeDelta='2' maxSizeDelta='-1' impOverride='30'/>\n"
        + "  </PerfPolicy>\n"
        + "</WLMPolicySet>\n";

    /** VALID with each (from, to) pair replaced; a pair that does not occur is a test bug. */
    public static String with(String... fromTo) {
        // Each pair applies to the result of the pairs before it, so a later pair can match text
        // an earlier one introduced.
        String s = VALID;
        // An odd number of arguments fails on fromTo[i + 1] with an index error.
        for (int i = 0; i < fromTo.length; i += 2) {
            // String.replace gives no sign when nothing matches; without this check a test could
            // silently validate the unchanged, valid document.
            if (!s.contains(fromTo[i])) {
                throw new IllegalArgumentException("not in the policy set: " + fromTo[i]);
            }
            // Every occurrence is replaced, not just the first: "dbTierRef='c1'" appears in both
            // overrides, so one pair renames both.
            s = s.replace(fromTo[i], fromTo[i + 1]);
        }
        return s;
    }

    /** The messages logged to the named logger while it is open. */
    public static final class LogCapture extends Handler implements AutoCloseable {
        /**
         * Kept so close removes the handler from the same logger it was added to.
         */
        private final Logger m_logger;
        /**
         * Package-private so TestFixture can return this live list; messages keep arriving until
         * close.
         */
        final List<String> messages = new ArrayList<String>();

        public LogCapture(String name) {
            this(Logger.getLogger(name));
        }

        LogCapture(Logger logger) {
            m_logger = logger;
            // Capturing starts in the constructor, so use try-with-resources to make sure the
            // handler is detached.
            m_logger.addHandler(this);
        }

        public String all() {
            // Joined with line breaks, so a contains check searches all messages at once.
            return String.join("\n", messages);
        }

        @Override
        public void publish(LogRecord r) {
            // LogRecord.getMessage gives the message as logged, before any parameter substitution
            // or localisation a formatter would apply.
            messages.add(r.getMessage());
        }

        /**
         * Nothing is buffered, so there is nothing to flush.
         */
        @Override
        public void flush() {
        }

        @Override
        public void close() {
            // Detaches the handler only; the collected list stays readable after close.
            m_logger.removeHandler(this);
        }
    }
}
