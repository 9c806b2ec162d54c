package oracle.wlm.schemahelpers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;
import java.util.Map;

import oracle.wlm.servercommon.topology.PhysDomain;
import oracle.wlm.util.PolicySets;
import oracle.wlm.util.WLMLoggerImpl;
import oracle.wlm.util.WLMPolicySetValidator;

import org.junit.jupiter.api.Test;

/**
 * The classifier strings that the service sends to the databases, one for each DB classifier of a
 * policy set with its order: several conditions with several values, one condition, and none.
 */
class PolicySetClassifiersTest {

    @Test
    void eachClassifierBecomesOneStringWithItsOrder() throws Exception {
        WLMLoggerImpl logger = new WLMLoggerImpl("classifiers.test");
        String ps = PolicySets.with("<ParamValue>sales, orders</ParamValue></DBExpression>",
            "<ParamValue>sales, orders</ParamValue></DBExpression>\n"
            + "    <DBExpression paramName='MODULE' operator='NOTINSET'><ParamValue>batch</ParamValue><ParamValue>report,</ParamValue></DBExpression>");
        PolicySetHelper psh = new PolicySetHelper(ps, logger, null, Collections.<String, PhysDomain>emptyMap());

        assertEquals(Map.of("gold_pc,gold_wrc,2;SERVICE_NAME:1:2:sales,orders,;MODULE:0:2:batch,report,;|", 1,
                            "silver_pc,silver_wrc,1;MODULE:1:1:batch,;|", 2,
                            "Default_pc,Default_pc,1;SERVICE_NAME:0:1:SYS$BACKGROUND,;|", 3),
                     psh.getDBClassifiers());
        assertEquals("pc,wrc,0;|", WLMPolicySetValidator.constructDbClassifier("pc", "wrc", Collections.emptyList(), logger));
    }
}
