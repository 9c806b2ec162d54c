/*
 * Maps each Wlmd message ID to its message, cause and action text as a
 * java.util.ListResourceBundle. It uses the same layout as the other bundles here: keys come from
 * the implemented WlmdMsgID, values are three-string arrays, and getContents hands
 * ListResourceBundle the table when a key is first looked up.
 */
package oracle.cluster.wlm.dbwlm.resources;

import java.util.ListResourceBundle;

/**
 * Implementing WlmdMsgID gives the table unqualified access to its constants; a lookup of an ID
 * that has no row here throws MissingResourceException.
 */
public class WlmdMsg extends ListResourceBundle implements WlmdMsgID
{
    /**
     * Each value is a String array, so callers must read entries with getObject or getStringArray;
     * getString throws ClassCastException on these keys, and ListResourceBundle rejects a null key
     * or value with NullPointerException.
     */
    public Object[][] getContents()
    {
        // Returns the shared static table itself, not a copy, so all instances answer from one
        // array.
        return contents;
    }

    /**
     * Message strings take positional arguments left unfilled here; for example,
     * WLM_WORK_REQ_CLASS_LIST_INVALID takes the classifier as {0} and the performance class as
     * {1}, and DBWLM_Component_Task_Halt_Failed takes the task as {0}. The CAUSED_BY row holds
     * only the text "Caused By" with bare "*Cause:" and "*Action:" prefixes, so it reads as a
     * label rather than as a full message. The DUMMY row closes the table with unprefixed text.
     */
    private static final Object[][] contents =
        {
            {
               WLM_WORK_REQ_CLASS_LIST_INVALID,
               new String[]
                   { "Classifier {0} for PC {1} is too long.",
                     "*Cause: The classifier for the specified performance class (PC) was too long.",
                     "*Action: Shorten the classifier in the policy set." }
            },
            {
                WLM_DB_CLASSIFIER_INVALID,
                new String[]
                   { "Total classifier length for PC {0} is too large.",
                     "*Cause: In aggregate the classifiers for this performance class (PC) were too long.",
                     "*Action: Remove or shorten classifiers in the policy set." }
            },
            {
                DBWLM_Shutdown_Enabled_WLM_Error_ID,
                new String[]
                   { "The DBWLM application for the system {0} cannot be undeployed because it is still enabled.",
                     "*Cause: The DBWLM application was undeployed when it was enabled.",
                     "*Action: Disable the DBWLM application and then undeploy it." }
            },
            {
                Clusterware_Issue,
                new String[]
                {
                    "Oracle Clusterware infrastructure has reported a failure.",
                    "*Cause: There was a problem in the Oracle Clusterware.",
                    "*Action: Check the exception and, if needed the Oracle Clusterware logs, and correct the issue reported there. "+
                        "Then enable Quality of Service Management (QoS) and retry this operation." }
            },
            {
               Exists_Key,
               new String[]
               {
                   "QoS configuration key {0} could not be retrieved.",
                   "*Cause: The key did not exist in the Quality of Service Management (QoS) persistent storage.",
                   "*Action: Contact Oracle Support Services for assistance." }
            },
            
            {
               Wallet_Op_Failed,
               new String[]
                   {
                       "Could not retrieve credential information for database {0}.",
                       "*Cause: An attempt to open the database wallet and read the credential information failed.",
                       "*Action: Re-enable the database for Quality of Service Management (QoS) from the associated "+
                           "Enterprise Manager console for that database." }
            }, 
            {
               DBWLM_Component_Task_Halt_Failed,
               new String[]
                   {
                       "The task {0} has failed to terminate.",
                       "*Cause: This is an internal error.",
                       "*Action: Please provide logs to Oracle Support Services. Quality of Service Management (QoS) restarted automatically." }
            },
            {
               Clusterware_Changed_State_MakeItSo,
               new String[]
                   {
                       "Cluster {0} state change detected. The action requested may no longer be appropriate or possible.",
                       "*Cause: There was a change to the Oracle Clusterware state since the action was recommended.",
                       "*Action: Consider implementing actions from the current recommendation." }
            },
            {
               CAUSED_BY,
               new String[]
               {
                   "Caused By",
                   "*Cause:",
                   "*Action:" }
            },   

            // Dummy message
            {
               DUMMY,
               new String[]
                  {
                     "Dummy message",
                     "Cause",
                     "Action"
                  }
            }
         };
}
