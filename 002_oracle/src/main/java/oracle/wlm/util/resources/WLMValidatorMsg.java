package oracle.wlm.util.resources;

import java.util.ListResourceBundle;

/**************************************************************
 * The WLMValidatorMsg extends the java.util.ListResourceBundle
 * class, and contains the text used in the WLM Validator messages.
 *
 * Keys are of the form <error code string>. Values are of the
 * form <message format string>.
 */
public class WLMValidatorMsg extends ListResourceBundle
{
  /**
   * The resources.
   */
  private static final Object[][] CONTENTS =
  {
    { "Validation_message", "XML parser exception: failed to parse the XML document due to the following errors:" },
    { "Min_greater_SPDirective", "{0}''s ''{1}'' and SPDirective''s spRef ''{2}'' contains a MinSize ''{3}'' which is greater than MaxSize ''{4}''." },
    { "Min_greater_SPDOverride", "PerfPolicy ''{0}'' and SPD Override''s spRef ''{1}'' contains a MinSize ''{2}'' which is greater than MaxSize ''{3}''." },
    { "Invalid_Operator", "Work Request Class ''{0}'' contains a DB Classifier with Order ''{1}'' that has an invalid Operator ''{2}''." },
    { "Invalid_ParamName", "Work Request Class ''{0}'' contains a DB Classifier with Order ''{1}'' that has an invalid ParamName ''{2}''." },
    { "Invalid_ParamValue", "Work Request Class ''{0}'' contains a DB Classifier with Order ''{1}'' that has one or more invalid characters in ParamValue ''{2}''." },
    { "DBClassifier_too_big", "Work Request Class ''{0}'' contains a DB DBClassifer with Order ''{1}'' that is greater than {2} characters." },
    { "Missing_SPDOverride", "PerfPolicy ''{0}'' contains an SPOverride with spRef ''{1}'' and {3} ''{2}'' that does not have a corresponding SPDirective''s spRef ''{1}'' in {4} ''{2}''." },
    { "Missing_Tier", "{2} ''{0}'' does not have a corresponding {1} ''{0}''." },
    { "Missing_Cluster", "{2} ''{0}'' does not have a corresponding {1} ''{0}''." },
    { "Missing_spRef", "SPDirective''s spRef ''{0}'' missing for SrvPool ''{0}'' in {2} ''{1}''." },
    { "Missing_SRVPool", "SPDirective''s spRef ''{0}'' does not have a corresponding SvrPool ''{0}'' in {2} ''{1}''." },
    { "Mismatch_Perf_Items", "The Performance Classes referenced in PerfPolicy ''{0}'' do not match those defined in the Policy Set." },
    { "Invalid_Perf_Class", "The Default Performance Class contains an incorrect number of ''{0}'' elements." },
    { "Invalid_Defaultpc_Name", "The Default Performance Class must be named ''Default_pc'' instead of ''{0}''."}
  };
  /**
   * Retrieves the contents.
   *
   * @return Object[][] contents
   */
  public Object[][] getContents()
  {
    // Values are MessageFormat patterns, where a doubled single quote prints one apostrophe and
    // {n} takes the n-th argument. Callers must pass arguments in the order each pattern expects:
    // Missing_SPDOverride uses {1} twice and reads up to {4}, so it needs five arguments, while
    // Missing_Tier and Missing_Cluster need three. Validation_message has no placeholders.
    return CONTENTS;
  }
}
