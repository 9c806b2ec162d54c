package oracle.wlm.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import oracle.wlm.schemas.policyset.EntryPtSetType;
import oracle.wlm.schemas.policyset.PerfClassType;
import oracle.wlm.schemas.policyset.PerfPolicyType;
import oracle.wlm.schemas.policyset.SPDOverrideType;
import oracle.wlm.schemas.policyset.WLMPolicySet;
import oracle.wlm.schemas.wlmcommon.PerfObjectiveType;

import org.junit.jupiter.api.Test;

/**
 * A policy set document as the service takes it in: checked against the policy set schema and the
 * validator's rules, read into the schema classes and written out again.
 */
class PolicySetDocumentTest {

    private static final String LOC = WLMSchemaHelper.WLMSchemaLocation.POLICYSET_KEY.value();
    private static final WLMSchemaHelper.WLMSchemaType PS = WLMSchemaHelper.WLMSchemaType.POLICYSET;

    @Test
    void policySetWithTwoPoliciesValidatesAndComesBackTheSame() throws Exception {
        WLMValidator.validate(PolicySets.VALID, LOC, null, PS);

        WLMPolicySet ps = (WLMPolicySet) WLMSchemaHelper.toObj(PS, PolicySets.VALID);
        List<String> policies = new ArrayList<String>();
        for (PerfPolicyType p : ps.getPerfPolicy()) {
            policies.add(p.getName());
        }
        List<String> classes = new ArrayList<String>();
        for (PerfClassType c : ps.getPerfClass()) {
            classes.add(c.getName());
        }
        assertEquals(List.of("day", "night"), policies);
        assertEquals(List.of("gold_pc", "silver_pc", "Default_pc"), classes);
        PerfObjectiveType gold = ps.getPerfPolicy().get(0).getPerfObjective().get(0);
        assertEquals("Highest", gold.getRank());
        assertEquals(0.5, gold.getValue());
        SPDOverrideType night = ps.getPerfPolicy().get(1).getSPDOverride().get(0);
        assertEquals("pool2", night.getSpRef());
        assertEquals(BigInteger.valueOf(-1), night.getMaxSizeDelta());
        assertEquals(BigInteger.valueOf(30), night.getImpOverride());
        EntryPtSetType goldExpr = ps.getPerfClass().get(0).getWorkReqClass().get(0).getDBClassifier().get(0).getDBExpression().get(0);
        assertEquals(List.of("sales, orders"), goldExpr.getParamValue());

        // What the service stores (the condensed text) is itself a valid policy set and reads back the same.
        String stored = WLMSchemaHelper.toStringWithFormatOption(PS, PolicySets.VALID, false);
        WLMValidator.validate(stored, LOC, null, PS);
        assertEquals(stored, WLMSchemaHelper.toStringWithFormatOption(PS, stored, false));
        assertEquals(stored, WLMSchemaHelper.toStringWithFormatOption(PS, WLMSchemaHelper.toString(PS, ps), false));
    }

    @Test
    void documentsTheSchemaRejectsAreRefusedWithTheSchemaMessage() {
        String[][] cases = {
            // an element the schema does not know
            { PolicySets.with("<DBTier name='c1'>", "<Bogus/><DBTier name='c1'>"), "Bogus" },
            // a required attribute missing
            { PolicySets.with("spRef='pool2' importance='5' minSize='1' maxSize='3'", "spRef='pool2' importance='5' minSize='1'"), "maxSize" },
            // a rank that is not one of the ranks
            { PolicySets.with("rank='Highest'", "rank='Top'"), "Top" },
            // two performance classes of one name
            { PolicySets.with("<PerfClass name='silver_pc'>", "<PerfClass name='gold_pc'>"), "gold_pc" },
            // not XML at all
            { PolicySets.VALID.substring(0, 200), null },
        };
        for (String[] c : cases) {
            try (PolicySets.LogCapture log = new PolicySets.LogCapture("oracle.wlm.util")) {
                WLMValidationException e = assertThrows(WLMValidationException.class,
                                                        () -> WLMValidator.validate(c[0], LOC, null, PS));
                assertTrue(e.getMessage().contains("<Policy Set>"), e.getMessage());
                if (c[1] != null) {
                    assertTrue(log.all().contains(c[1]), log.all());
                }
            }
        }
    }
}
