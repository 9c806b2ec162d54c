/*
 * Maps each Wlmf error ID to its message, cause and action text, as a java.util.ListResourceBundle
 * that a caller reaches through ResourceBundle.getBundle with this class's full name. The keys are
 * the string constants of WlmfMsgID, which this class implements so the table can name them
 * without qualification, and every value is a three-element String array. ListResourceBundle asks
 * getContents for the table the first time a key is looked up, builds its lookup map from it, and
 * answers every later lookup from that map, so the one static table backs every instance.
 */
package oracle.cluster.wlm.container.resources;

import java.util.ListResourceBundle;

/**
 * Implementing WlmfMsgID brings in its constants only; that interface declares no methods, so
 * nothing more is required of this class. As the base bundle of its family, this class is what
 * getBundle falls back to when no locale-specific class named WlmfMsg plus a locale suffix exists.
 * Adding a message takes both a constant in WlmfMsgID and a row in the table below; a key that has
 * a constant but no row makes the lookup throw MissingResourceException.
 */
public class WlmfMsg extends ListResourceBundle implements WlmfMsgID
{
    /**
     * Called by ListResourceBundle rather than by users of the bundle, and every key and every
     * value in the returned table must be non-null, or building the lookup map throws
     * NullPointerException. Because each value is a String array and not a String, callers read an
     * entry with getObject or getStringArray; getString on these keys throws ClassCastException.
     */
    public Object[][] getContents()
    {
        // Hands back the shared static array itself rather than a copy, so every instance of the
        // bundle answers from the same table, and a change made to that array shows in all of
        // them.
        return contents;
    }

    /**
     * Each row is {key, {message, cause, action}}. In these rows, positional placeholders such as
     * {0} and {1} appear only in the first string, and the bundle stores them unfilled, leaving
     * substitution to whatever formats the message. For example, Invalid_Argument_Bounds filled
     * positionally with "min", 5, "max", 3 reads "Invalid argument. Argument min was provided with
     * value 5 and it must be less than argument max with value 3." The cause and action strings
     * begin with "*Cause:" and "*Action:", except in the closing DUMMY row, whose three strings
     * carry no such prefixes.
     */
    private static final Object[][] contents =
        {
            {
                Authorization_Permission_Failure_ID,
                new String[]
                    {
                        "The Quality of Service Management (QoS) user {0} is not authorized to perform this operation {1}.",
                        "*Cause: The Quality of Service Management (QoS) user did not have the persmission " +
                            "to perform this operation." ,
                        "*Action: To enable the QoS user to perform the indicated operation, check the JAVA security " +
                            "policy setup and grant the QoS user the applicable security permissions." }
           },
           {
               Authorization_Get_Subject_Denied_ID,
               new String[]
                   {
                       "The Quality of Service Management (QoS) service user does not have the necessary permission to "+
                           "retrieve the JAVA security Subject associated with the current access control context {0}.",
                       "*Cause: The Quality of Service Management (QoS) user did not have the necessary permissions " +
                           "to retrieve the JAVA security Subject within the current access control context." ,
                       "*Action: To enable the QoS user to retrive the JAVA security Subject, check the security " +
                           "policy setup and grant this user the applicable permissions." }
           },
           {
                WLM_No_exchangeAPIVersion,
                new String[]
                    {
                        "Version check failed or not performed. Operation could not be performed.",
                        "*Cause: The operation to exchange the supported version numbers between the server "+
                               "and the client had not been called or had failed.",
                        "*Action: This is an internal error. Contact Oracle Support Services for assistance." }
           },
           {
                Bad_EAR,
                new String[]
                    {
                        "Application .ear file is corrupt.",
                        "*Cause: Quality of Service Management (QoS) .ear file was corrupt.",
                        "*Action: Contact Oracle Support Services for assistance." }
           },
           {
                WLM_Version_Mismatch,
                new String[]
                    {
                        "Unsupported version. The client supports versions {0} to {1}.",
                        "*Cause: An attempt to start the Quality of Service Management (QoS) failed " +
                               "because the client's version was not supported by the QoS.",
                        "*Action: Contact Oracle Support Services for assistance." }
           },
           {
                No_Policyset,
                new String[]
                    {
                        "Required policy set does not exist.",
                        "*Cause: There was no policy set in persistent storage.",
                        "*Action: Create a new policy set." }
           },
           {
                Invalid_Argument,
                new String[]
                    {
                        "Invalid argument. Argument {0} was provided with value {1}.",
                        "*Cause: The specified value of the argument was invalid.",
                        "*Action: Please contact Oracle Support Services." }
           },
           {
                Corrupt_Policyset,
                new String[]
                    { 
                        "The policy set is corrupt.",
                        "*Cause: The Quality of Service Management (QoS) policy set retrieved from persistent storage was corrupt.",
                        "*Action: Create a new policy set and enable Quality of Service Management (QoS)." }
           },
           {
                Policyset_Requirement,
                new String[]
                    { 
                        "There is no policy set in QoS persistent storage.",
                        "*Cause: The policy set was not found in Quality of Service Management (QoS) persistent storage.",
                        "*Action: Create a new policy set and enable Quality of Service Management (QoS)." }
           },
           {
                DBWLM_No_Enabled,
                new String[]
                    {
                        "QoS is not enabled.",
                        "*Cause: Quality of Service Management (QoS) was not enabled for this operation.",
                        "*Action: Enable Quality of Service Management (QoS) and retry the operation." }
           },
           {
                WLMComponent_Illegal_Transition,
                new String[]
                    {
                        "The component {0} tried to transition from state {1} to {2}, but the current state is {3}. This is illegal.",
                        "*Cause: This is an internal error.",
                        "*Action: Contact Oracle Support Services with trace information. Quality of Service Management (QoS) will restart automatically." }
           },
           {
                WLM_ActionID_Expired,
                new String[]
                    {
                        "QoS implement action ID {0} has expired.",
                        "*Cause: The Quality of Service Management (QoS) implement action ID has expired.",
                        "*Action: Implement a current recommendation." }
           },
           {
                WhatIfAnalysis_Incorrect_Time,
                new String[]
                    {
                        "The What If Analysis could not be performed.",
                        "*Cause: Quality of Service Management (QoS) is unable to perform the What If Analysis because its timestamp is invalid or expired.",
                        "*Action: Perform another What If Analysis." }
           },
           {
                WLM_Action_Inprogress,
                new String[]
                    {
                        "The action {0} is in progress and it will complete at {1}. The current time is {2}.",
                        "*Cause: Unable to execute the action because a previous action has not completed.",
                        "*Action: Wait until the current action is completed." }
           },
           {
                Internal_Error,
                new String[]
                    {
                        "Internal error encountered.",
                        "*Cause: This is an internal error.",
                        "*Action: Contact Oracle Support Services with Quality of Service Management (QoS) log information. " +
                            "Clusterware has restarted Quality of Service Management (QoS) automatically." }
           },
           {
                OS_Issue,
                new String[]
                    {
                        "The operating system has reported a failure.",
                        "*Cause: There was a problem in the operating system.",
                        "*Action: Check the exception and the accompanying error messages for details , and "+
                            "correct the issue. Then enable Quality of Service Management (QoS)." }
           },
           {
                Incorrect_State,
                new String[]
                    {
                        "QoS service is not in the expected state.",
                        "*Cause: Quality of Service Management (QoS) was not in the correct state to perform the requested operation.",
                        "*Action: Retry the operation shortly." }
           },
           {
                Library_Load,
                new String[]
                    {
                        "Required library could not be loaded.",
                        "*Cause: A library which Quality of Service Management (QoS) depends upon could not be loaded.",
                        "*Action: Contact Oracle Support Services." }
           },
           {
                System_State_Change,
                new String[]
                    {
                        "Requested action was not implemented.",
                        "*Cause: Quality of Service Management (QoS) detected a change in system state that invalidated the performance projections.",
                        "*Action: Implement a current recommendation" }
           },
           {
                Corrupt_Key,
                new String[]
                    {
                        "Persistent key {0} had invalid value.",
                        "*Cause: Quality of Service Management (QoS) found a corrupt key value in its attempt to retrieve data from the persistent store when starting or restarting.",
                        "*Action: Contact Oracle Support Services." }
           },             
           {
                Corrupt_PS_Or_Policy,
                new String[]
                    {
                        "Policy set or policy corruption.",
                        "*Cause:  Quality of Service Management could not be restarted "+
                            "because it could not read its configuration data from the cluster registry.",
                        "*Action: Contact Oracle Support Services." }
           },   
           {
                Missing_Root,
                new String[]
                    {
                        "Persistent storage not found.",
                        "*Cause: Quality of Service Management (QoS) could not find the persistent storage when starting or restarting.",
                        "*Action: Contact Oracle Support Services." }
           },   
           {
                Global_Not_Supported,
                new String[]
                    {
                        "An unsupported parameter was passed to Quality of Service Management.",
                        "*Cause: An attempt to start Quality of Service Management (QoS) was rejected because the deployment type was "+
                            "specified as GLOBAL rather than LOCAL.",
                        "*Action: Contact Oracle Support Services." }
           },
           {
                Invalid_Argument_Bounds,
                new String[]
                    {
                        "Invalid argument. Argument {0} was provided with value {1} and it must be less than argument {2} with value {3}.",
                        "*Cause: The specified value of the argument was invalid.",
                        "*Action: Contact Oracle Support Services." }
           },
           {
                DefaultPolicy_Description,
                new String[]
                    {
                        "This is the default policy.",
                        "*Cause: None.",
                        "*Action: None." }
           },
           {
                Gimr_Version_Not_Supported,
                new String[]
                    {
                        "The Grid Infrastructure Management Repository version is incompatible with " +
                            "Quality of Service Management (QoS).",
                        "*Cause: An attempt to enable Quality of Service Management was rejected because " +
                            "the current version was not supported by the Grid Infrastructure Management Repository (GIMR).",
                        "*Action:  Contact Oracle Support Services." }
           },
           {
               DUMMY,
               new String[]
                   { "Dummy message",
                       "Cause",
                       "Action" }
          }
     };
}
