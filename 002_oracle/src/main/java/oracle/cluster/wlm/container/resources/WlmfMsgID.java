/*
 * Declares the keys of the Wlmf messages: each constant joins the facility prefix "Wlmf" with a
 * number, giving IDs from "Wlmf-3002" to "Wlmf-3027", and WlmfMsg uses them as the row keys of its
 * table.
 */
package oracle.cluster.wlm.container.resources;

public interface WlmfMsgID
{
    /**
     * Because facility and every ID built from it are compile-time constant expressions, code that
     * uses an ID holds the joined value, for example Bad_EAR as "Wlmf-3005", and sees a changed
     * prefix only after it is rebuilt.
     */
    public final static String facility = "Wlmf";
    public final static String Authorization_Permission_Failure_ID = facility + "-3002";
    public final static String Authorization_Get_Subject_Denied_ID = facility + "-3003";
    public final static String WLM_No_exchangeAPIVersion = facility + "-3004";
    public final static String Bad_EAR = facility + "-3005";
    public final static String WLM_Version_Mismatch = facility + "-3006";
    public final static String No_Policyset = facility + "-3007";
    public final static String Invalid_Argument = facility + "-3008";
    public final static String Corrupt_Policyset = facility + "-3009";
    public final static String Policyset_Requirement = facility + "-3010";
    public final static String DBWLM_No_Enabled = facility + "-3011";
    public final static String WLMComponent_Illegal_Transition = facility + "-3012";
    public final static String WLM_ActionID_Expired = facility + "-3013";
    public final static String WhatIfAnalysis_Incorrect_Time = facility + "-3014";
    public final static String WLM_Action_Inprogress = facility + "-3015";
    public final static String Internal_Error = facility + "-3016";
    public final static String OS_Issue = facility + "-3017";
    public final static String Incorrect_State = facility + "-3018";
    public final static String Library_Load = facility + "-3019";
    public final static String System_State_Change = facility + "-3020";
    public final static String Corrupt_Key = facility + "-3021";
    public final static String Corrupt_PS_Or_Policy = facility + "-3022";
    public final static String Missing_Root = facility + "-3023";
    public final static String Global_Not_Supported = facility + "-3024";
    public final static String Invalid_Argument_Bounds = facility + "-3025";
    public final static String DefaultPolicy_Description = facility + "-3026";
    /**
     * The numbers run without gaps from 3002 to 3027, one per row of WlmfMsg; DUMMY below is the
     * only key without the facility prefix.
     */
    public final static String Gimr_Version_Not_Supported = facility + "-3027";

    // Dummy message
    public final static String DUMMY = "99999";
}
