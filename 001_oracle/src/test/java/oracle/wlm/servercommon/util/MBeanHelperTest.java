package oracle.wlm.servercommon.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import javax.management.Descriptor;
import javax.management.modelmbean.ModelMBeanInfo;

import org.junit.jupiter.api.Test;

/**
 * The model MBean description built from a managed object's fields and their descriptors.
 */
class MBeanHelperTest {

    /** The accessors named in the descriptors below are not looked up. */
    static class Managed {
        String issuer;
        boolean isOn;
    }

    @Test
    void onlyABooleanIsAnIsAttribute() throws Exception {
        Map<String, Descriptor> descriptors = new HashMap<String, Descriptor>();
        descriptors.put("issuer", MBeanHelper.createAttributeDescriptor("issuer", "getIssuer", "setIssuer", "Issuer"));
        descriptors.put("isOn", MBeanHelper.createAttributeDescriptor("isOn", "isOn", "setOn", null));
        ModelMBeanInfo info = MBeanHelper.createModelMBeanInfo("managed", new Managed(), null, null, true, null, descriptors);
        assertFalse(info.getAttribute("issuer").isIs());
        assertTrue(info.getAttribute("isOn").isIs());
    }
}
