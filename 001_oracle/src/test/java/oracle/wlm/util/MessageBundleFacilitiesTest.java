/*
 * Fetches a message from the bundles of several facilities and checks the formatted text. With the
 * flag true the text starts with the upper-case code followed by " : ". Arguments fill the
 * placeholders, and the locale "de" picks the German text.
 */
package oracle.wlm.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import oracle.wlm.nls.MessageBundle;
import oracle.wlm.nls.MessageBundleList.FacilityList;

import org.junit.jupiter.api.Test;

/**
 * Message keys resolve through their facility's bundle (package and class from the facility list),
 * in English and in German.
 */
class MessageBundleFacilitiesTest {

    @Test
    void eachFacilityResolvesItsKeysWithCodeAndArguments() {
        // The key is given as Wlmv-8000, but the code in the text is WLMV-8000; the argument
        // appears inside angle brackets.
        assertEquals("WLMV-8000 : Errors were encountered in the QoS schema of type <Policy Set>.",
                     MessageBundle.getMessageBundle(FacilityList.Wlmv, "en").getMessage("Wlmv-8000", true, new Object[] {"Policy Set"}));
        assertTrue(MessageBundle.getMessageBundle(FacilityList.Wlmv, "de").getMessage("Wlmv-8000", false, new Object[] {"X"})
                   .contains("vom Typ <X>"));
        // With the flag false no code prefix is added.
        assertEquals("Successfully instantiated a QoS service for system c1",
                     MessageBundle.getMessageBundle(FacilityList.Wlmg, "en").getMessage("Wlmg-1001", false, new Object[] {"c1"}));
        assertTrue(MessageBundle.getMessageBundle(FacilityList.Wlmf, "en").getMessage("Wlmf-3016", true).startsWith("WLMF-3016 : "));
        // This only requires some non-empty text for this key, without fixing its content.
        assertTrue(MessageBundle.getMessageBundle(FacilityList.Wlmd, "en").getMessage("99999", false).length() > 0);
    }
}
