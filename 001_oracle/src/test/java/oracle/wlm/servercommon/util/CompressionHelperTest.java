/*
 * Checks that CompressionHelper turns a policy set document into text marked with a b64 prefix and
 * inflates that text back to the identical string. It also checks that it refuses the wrong kind
 * of input. needsDecoding is the test that tells the two forms apart. Unmarked input to inflation,
 * marked or null input to compression, and a marked payload that does not inflate are each
 * refused.
 */
package oracle.wlm.servercommon.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;
import oracle.wlm.util.WLMLoggerImpl;

import org.junit.jupiter.api.Test;

/**
 * A policy set as stored in the cluster registry: compressed and marked on the way in, recognised
 * and inflated on the way out.
 */
class CompressionHelperTest {

    /**
     * The escaped non-ASCII characters in the description make the round trip prove that text
     * outside ASCII comes back unchanged, not only plain markup.
     */
    private static final String POLICY_SET =
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
        + "<WLMPolicySet name=\"ps1\" xmlns=\"http://www.example.com/wlm/policyset\">\n"
        + "  <PerfClass name=\"sales_pc\" serviceName=\"sales\"/>\n"
        + "  <PerfClass name=\"hr_pc\" serviceName=\"hr\"/>\n"
        + "  <Policy name=\"DayTime\" description=\"Tag\u00e4 \u65e5\u4e2d\"/>\n"
        + "</WLMPolicySet>\n";

    /**
     * JUnit's default lifecycle creates a new test instance per method, so each test gets its own
     * helper.
     */
    private final CompressionHelper m_ch = new CompressionHelper(new WLMLoggerImpl("oracle.wlm.test"));

    @Test
    void policySetRoundTrip() {
        // Plain XML must not be mistaken for stored text; after compression the same check must
        // say yes.
        assertFalse(m_ch.needsDecoding(POLICY_SET));
        String stored = m_ch.getCompressedData(POLICY_SET);
        assertTrue(m_ch.needsDecoding(stored));
        // The stored form is the prefix followed only by base64 characters and line breaks, so an
        // encoder that wraps lines still matches.
        assertTrue(stored.matches("(?s)b64[A-Za-z0-9+/=\r\n]+"));
        assertEquals(POLICY_SET, m_ch.getInflatedData(stored));
    }

    @Test
    void refusesTextOfTheWrongFormAndCorruptData() {
        // Input already starting with the marker is refused, so a compressed value can never be
        // compressed again and become ambiguous.
        assertThrows(IllegalArgumentException.class, () -> m_ch.getCompressedData("b64 plain text"));
        assertThrows(IllegalArgumentException.class, () -> m_ch.getCompressedData(null));
        // Inflating unmarked text is an argument error, while a marked payload that is not valid
        // compressed data is an internal error carrying message code WLMF-3016.
        assertThrows(IllegalArgumentException.class, () -> m_ch.getInflatedData(POLICY_SET));
        WLMUncheckedInternalErrorException e =
            assertThrows(WLMUncheckedInternalErrorException.class, () -> m_ch.getInflatedData("b64AAAA"));
        assertTrue(e.getMessage().startsWith("WLMF-3016"));
    }
}
