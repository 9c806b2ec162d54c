/*
 * Each test starts from PolicySets.VALID and changes text to break one of the validator's rules,
 * sometimes two. It then checks that validation throws WLMValidationException mentioning <Policy
 * Set>. The detailed rule message must also appear in what the logger oracle.wlm.util received.
 * One case must validate without error, showing that an unlimited maximum is exempt from the
 * minimum check.
 */
package oracle.wlm.util;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The rules the policy set validator adds to the schema, each refusing an otherwise valid policy
 * set with its own message in the log.
 */
class WLMPolicySetValidatorTest {

    /**
     * Same schema key and type as PolicySetDocumentTest uses, so both tests validate against the
     * policy set schema.
     */
    private static final String LOC = WLMSchemaHelper.WLMSchemaLocation.POLICYSET_KEY.value();
    private static final WLMSchemaHelper.WLMSchemaType PS = WLMSchemaHelper.WLMSchemaType.POLICYSET;

    /**
     * The exception only names the document type, so the specific reason is checked in the log:
     * each expected string must occur somewhere in the captured messages.
     */
    private static void refused(String policySet, String... expected) {
        try (PolicySets.LogCapture log = new PolicySets.LogCapture("oracle.wlm.util")) {
            WLMValidationException e = assertThrows(WLMValidationException.class,
                                                    () -> WLMValidator.validate(policySet, LOC, null, PS));
            assertTrue(e.getMessage().contains("<Policy Set>"), e.getMessage());
            for (String s : expected) {
                assertTrue(log.all().contains(s), "expected <" + s + "> in\n" + log.all());
            }
        }
    }

    @Test
    void minimumAboveMaximumIsRefusedUnlessTheMaximumIsUnlimited() throws Exception {
        // pool1's directive has maxSize 2, so raising minSize from 1 to 5 breaks the rule; the
        // override case below compares the deltas 4 and 3, which the message still calls MinSize
        // and MaxSize.
        refused(PolicySets.with("spRef='pool1' importance='10' minSize='1'", "spRef='pool1' importance='10' minSize='5'"),
                "DBTier's 'c1' and SPDirective's spRef 'pool1' contains a MinSize '5' which is greater than MaxSize '2'.");
        refused(PolicySets.with("minSizeDelta='2' maxSizeDelta='3'", "minSizeDelta='4' maxSizeDelta='3'"),
                "PerfPolicy 'day' and SPD Override's spRef 'pool1' contains a MinSize '4' which is greater than MaxSize '3'.");
        // maxSize -1 (no limit) is never compared
        WLMValidator.validate(PolicySets.with("spRef='Free' importance='0' minSize='0'", "spRef='Free' importance='0' minSize='7'"), LOC, null, PS);
    }

    @Test
    void classifierConditionsMustUseKnownOperatorsParametersAndPlainValues() {
        // Operator and parameter name are each checked against a fixed set; LIKE and MACHINE fall
        // outside it.
        refused(PolicySets.with("paramName='MODULE' operator='INSET'", "paramName='MODULE' operator='LIKE'"),
                "Work Request Class 'silver_wrc' contains a DB Classifier with Order '2' that has an invalid Operator 'LIKE'.");
        refused(PolicySets.with("paramName='MODULE'", "paramName='MACHINE'"),
                "Work Request Class 'silver_wrc' contains a DB Classifier with Order '2' that has an invalid ParamName 'MACHINE'.");
        // The value is split at the comma: "batch" passes and only "night|jobs" is reported, so
        // the '|' is the invalid character.
        refused(PolicySets.with("<ParamValue>batch</ParamValue>", "<ParamValue>batch, night|jobs</ParamValue>"),
                "has one or more invalid characters in ParamValue 'night|jobs'.");
        // 4001 characters trips the length check; the expected text stops before the limit, so
        // this test does not fix the number.
        String longValue = "x".repeat(4001);
        refused(PolicySets.with("<ParamValue>batch</ParamValue>", "<ParamValue>" + longValue + "</ParamValue>"),
                "Work Request Class 'silver_wrc' contains a DB DBClassifer with Order '2' that is greater than");
    }

    @Test
    void theClassWithTheLastClassifierMustBeTheDefaultClass() {
        // Order 9 makes gold_pc's classifier the last one, so gold_pc is taken as the default
        // class. This produces two messages: the name must be Default_pc, and INSET is not allowed
        // there.
        refused(PolicySets.with("<DBClassifier order='1'>", "<DBClassifier order='9'>"),
                "The Default Performance Class must be named 'Default_pc' instead of 'gold_pc'.",
                "Work Request Class 'gold_wrc' contains a DB Classifier with Order '9' that has an invalid Operator 'INSET'.");
        // A second value in the default class's classifier is refused; the message quotes the
        // first value.
        refused(PolicySets.with("operator='NOTINSET'><ParamValue>SYS$BACKGROUND</ParamValue>",
                                "operator='NOTINSET'><ParamValue>SYS$BACKGROUND</ParamValue><ParamValue>other</ParamValue>"),
                "Work Request Class 'Default_pc' contains a DB Classifier with Order '3' that has one or more invalid characters in ParamValue 'SYS$BACKGROUND'.");
        // no classifier with a positive order: no class can be the default one
        refused(PolicySets.with("order='1'", "order='0'", "order='2'", "order='0'", "order='3'", "order='0'"),
                "The Default Performance Class contains an incorrect number of 'DBClassifier' elements.");
    }

    /**
     * Removing pool2's directive also moves night's override to pool1, so that only the missing
     * directive is reported, not an override without a directive. Renaming the tier also changes
     * both dbTierRefs, so only the tier and cluster mismatch is reported, in both directions.
     */
    @Test
    void tiersOverridesAndClusterPoolsMustMatch() {
        // a directive for a pool the cluster does not have
        refused(PolicySets.with("<SvrPool name='pool2'/>", ""),
                "SPDirective's spRef 'pool2' does not have a corresponding SvrPool 'pool2' in CRSCluster 'c1'.");
        // a cluster pool without a directive
        refused(PolicySets.with("<SPDirective spRef='pool2' importance='5' minSize='1' maxSize='3'/>", "",
                                "SPDOverride spRef='pool2'", "SPDOverride spRef='pool1'"),
                "SPDirective's spRef 'pool2' missing for SrvPool 'pool2' in DBTier 'c1'.");
        // a tier named after no cluster (both directions reported)
        refused(PolicySets.with("<DBTier name='c1'>", "<DBTier name='c2'>", "dbTierRef='c1'", "dbTierRef='c2'"),
                "CRSCluster 'c1' does not have a corresponding DBTier 'c1'.",
                "DBTier 'c2' does not have a corresponding CRSCluster 'c2'.");
        // an override for a tier that no tier declares
        refused(PolicySets.with("spRef='pool1' dbTierRef='c1'", "spRef='pool1' dbTierRef='c9'"),
                "PerfPolicy 'day' contains an SPOverride with spRef 'pool1' and CRSCluster 'c9'");
    }

    @Test
    void everyPolicyNeedsAnObjectiveForEachClassAndAllProblemsAreReportedTogether() {
        // Removing night's silver objective and breaking day's deltas gives two errors, and both
        // must be logged: the validator collects every problem before it throws.
        refused(PolicySets.with("    <PerfObjective pcRef='silver_pc' mode='AvgResp' rank='High' value='1'/>\n", "",
                                "minSizeDelta='2' maxSizeDelta='3'", "minSizeDelta='4' maxSizeDelta='3'"),
                "The Performance Classes referenced in PerfPolicy 'night' do not match those defined in the Policy Set.",
                "PerfPolicy 'day' and SPD Override's spRef 'pool1' contains a MinSize '4'");
        // Anchoring on the following pool1 override picks day's Default_pc objective and not
        // night's, which is followed by the pool2 override.
        refused(PolicySets.with("pcRef='Default_pc' mode='AvgResp' rank='Lowest' measureOnly='true'/>\n    <SPDOverride spRef='pool1'",
                                "pcRef='bronze_pc' mode='AvgResp' rank='Lowest' measureOnly='true'/>\n    <SPDOverride spRef='pool1'"),
                "The Performance Classes referenced in PerfPolicy 'day' do not match those defined in the Policy Set.");
        // as many objectives as classes, but one class twice and another not at all
        refused(PolicySets.with("pcRef='gold_pc' mode='AvgResp' rank='Medium'", "pcRef='silver_pc' mode='AvgResp' rank='Medium'"),
                "The Performance Classes referenced in PerfPolicy 'night' do not match those defined in the Policy Set.");
    }

    @Test
    void anOverrideWithoutADirectiveNamesItsPoolTwice() {
        // Only pool9 changes, so the override points at a pool that has no directive in tier c1,
        // and the message names pool9 twice.
        refused(PolicySets.with("SPDOverride spRef='pool1'", "SPDOverride spRef='pool9'"),
                "PerfPolicy 'day' contains an SPOverride with spRef 'pool9' and CRSCluster 'c1' that does not have a"
                + " corresponding SPDirective's spRef 'pool9' in DBTier 'c1'.");
    }
}
