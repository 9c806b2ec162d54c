/*
 * Holds the text of the Wlmg messages, which mostly report QoS service events: the lifecycle of
 * the factory and of a per-system service, policy set and policy changes, memory pressure risk
 * levels for servers and server pools, and server pool violations. As a
 * java.util.ListResourceBundle, it is keyed by the WlmgMsgID constants it implements, and each
 * value is a message, cause and action array that ListResourceBundle reads through getContents on
 * the first lookup. Most rows end with "*Action: None.", marking them as notices; the rows that
 * ask for action cover the unavailable data source, the exception, violations, risk levels and the
 * two percentage checks.
 */
package oracle.cluster.wlm.dbwlm.resources;

import java.util.ListResourceBundle;

/**
 * Implementing WlmgMsgID lets the rows name keys unqualified. WlmgMsg and WlmdMsg share this
 * package but use different facility prefixes, so their keys differ, except for DUMMY, which is
 * "99999" in both. getBundle finds this class as the base bundle by its full name.
 */
public class WlmgMsg extends ListResourceBundle implements WlmgMsgID
{
    /**
     * Called by ListResourceBundle, which requires every key and value to be non-null; since the
     * values are String arrays, callers use getObject or getStringArray, and getString throws
     * ClassCastException here.
     */
    public Object[][] getContents()
    {
        // Returns the shared static table itself rather than a copy, so every instance answers
        // from one array.
        return contents;
    }

    /**
     * Several rows pair a raised state with its clearing: MPA_DATASOURCE_UNAVAILABLE with
     * MPA_DATASOURCE_AVAILABLE, MPA_SP_RISK and MPA_SERVER_RISK with their _CLEARED rows, and
     * VIOLATION with VIOLATION_CLEARED. VIOLATION takes the pool, problem and resolution as {0} to
     * {2}. The VIOLATION_CLEARED text has a newline before {1}, so with "sp1" and "x" filled
     * positionally it prints "The following violation in Server Pool sp1 has been cleared: " and
     * then " x" on the next line. Both percentage rows take the offending value as {0} and state
     * the range 0 to 100 inclusive; the bundle itself checks nothing.
     */
    private static final Object[][] contents =
        {
            {
               FACTORY_STARTED
               , new String[]
                   {
                        "QoS factory started",
                        "*Cause: The Quality of Service (QoS) service factory was started.",
                        "*Action: None." 
                   }
            },
            {
               INSTANCE_STARTED
               , new String[]
                   {
                        "Successfully instantiated a QoS service for system {0}",
                        "*Cause: The Quality of Service (QoS) service was successfully started" +
                           " for the given system." ,
                        "*Action: None." 
                   }
            },
            {
               FACTORY_STOPPED
               , new String[]
                   {
                        "QoS factory stopped",
                        "*Cause: The Quality of Service (QoS) service factory was stopped.",
                        "*Action: None." 
                   }
            },
            {
               INSTANCE_STOPPED
               , new String[]
                   {
                        "Successfully stopped the QoS service for system {0}",
                        "*Cause: The Quality of Service (QoS) service for the given system was stopped.",
                        "*Action: None." 
                   }
            },
            {
               INSTANCE_DESTROYED
               , new String[]
                   {
                        "Successfully destroyed the QoS service for system {0}",
                        "*Cause: The Quality of Service (QoS) service for the given system was destroyed.",
                        "*Action: None." 
                   }
            },
            {
               INSTANCE_ENABLED
               , new String[]
                   {
                        "Successfully enabled the QoS service for system {0}",
                        "*Cause: The Quality of Service (QoS) service for the given system was enabled.",
                        "*Action: None." 
                   }
            },
            {
               INSTANCE_DISABLED
               , new String[]
                   {
                        "Successfully disabled the QoS service for system {0}",
                        "*Cause: The Quality of Service (QoS) service for the given system was disabled.",
                        "*Action: None." 
                   }
            },
            {
               MAKE_IT_SO_REQUESTED
               , new String[]
                   {
                        "Implement operation for Action ID [{0}], Action: {1}",
                        "*Cause: An implement operation was performed for the given Action ID.",
                        "*Action: None." 
                   }
            },

            {
               POLICYSET_ENABLED
               , new String[]
                   {
                        "A new Policy Set has been enabled with policy {0} activated.",
                        "*Cause: A new Policy Set was submitted and specified policy activated.",
                        "*Action: None." 
                   }
            },
            {
               POLICY_ACTIVATED
               , new String[]
                   {
                       "Policy {0} was activated.",
                       "*Cause: The specified policy has been activated.",
                       "*Action: None." 
                   }
            },
           {
               MPA_DATASOURCE_UNAVAILABLE
               , new String[]
               {
                   "MPA data source is not available. No MPA advice is available.",
                   "*Cause: CHM is not available.",
                   "*Action: Restart CHM." 
               }
           },
          {
              MPA_DATASOURCE_AVAILABLE
              , new String[]
              {
                  "MPA data source is now online.",
                  "*Cause: The data source for memory data has been restored.",
                  "*Action: None." 
              }
          },
          {
              DISABLE_EXCEPTION
              , new String[]
              {
                  "Service for system {0} has been disabled due to an exception.",
                  "*Cause: The service has been disabled because it encountered an exception.",
                  "*Action: See trace log for details, address the failure and re-enable." 
              }
          },
          {
              VIOLATION
              , new String[]
              {
                  "Server Pool {0} has a violation: Problem: {1} Resolution: {2}",
                  "*Cause: The specified violation was detected in the server pool.",
                  "*Action: Correct the specific violation reported in the message by " +
                      "following the specified resolution given after it in the message."
              }
          },
          {
              MPA_SP_RISK
              , new String[]
              {
                  "Server Pool {0} has violation risk level {1}.",
                  "*Cause: Servers in the specified pool are under elevated memory pressure.",
                  "*Action: Check server memory pressure and address memory use of that server(s)." 
              }
          },
          {
              MPA_SERVER_RISK
              , new String[]
               {
                  "Server {0} has violation risk level {1}. New connection requests will no longer be accepted.",
                  "*Cause: The specified server is under elevated memory pressure.",
                  "*Action: Reduce memory use on the server." 
               }
          },
          {
              MPA_SP_RISK_CLEARED
              , new String[]
              {
                 "Memory pressure in Server Pool {0} has returned to normal.",
                 "*Cause: Memory use in the servers in the specified pool is normal.",
                 "*Action: None." 
              }
           },
          {
              MPA_SERVER_RISK_CLEARED
              , new String[]
              {
                 "Memory pressure in server {0} has returned to normal. New connection requests are now accepted.",
                 "*Cause: Memory use on the specified server is normal.",
                 "*Action: None." 
              }
           },
          {
              VIOLATION_CLEARED
              , new String[]
              {
                 "The following violation in Server Pool {0} has been cleared: \n {1}",
                 "*Cause: The specified violation was corrected in the server pool.",
                 "*Action: None." 
              }
           },
           {
               POLICYSET_ALLOWS_QOS_MGMT
               , new String[]
               {
                  "The submitted QoS policy set is managing clusterware server pools.",
                  "*Cause: The QoS policy set that has been submitted can manage clusterware server pools.",
                  "*Action: None." 
               }
             },
             {
                 POLICYSET_DOES_NOT_ALLOW_QOS_MGMT
                 , new String[]
                 {
                    "The submitted QoS policy set is not managing clusterware server pools.",
                    "*Cause: The QoS policy set that has been submitted cannot manage clusterware server pools" +
                           " because it contains only the Default Policy.",
                    "*Action: None." 
                 }
             },
             {
                 FREEABLE_CACHE_MEMORY_PCT_NAN
                 , new String[]
                 {
                    "Value specified for freeable page cache memory percentage is {0} and it is not a number.",
                    "*Cause: Value specified for freeable page cache memory percentage is not a number.",
                    "*Action: Specify a percentage for freeable page cache memory in the range 0 and 100 inclusive." 
                 }
             }, 
             {
                 FREEABLE_CACHE_MEMORY_PCT_INVALID_RANGE
                 , new String[]
                 {
                    "Value specified for freeable page cache memory percentage is {0} and it is out of range.",
                    "*Cause: Value specified for freeable page cache memory percentage is not a number in the range 0 and 100 (inclusive).",
                    "*Action:  Specify a percentage for freeable page cache memory in the range 0 and 100 inclusive." 
                 }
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
