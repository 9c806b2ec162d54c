/*
 * Declares the Wlmd message IDs, each "Wlmd" joined with a number, that key the rows of WlmdMsg.
 */
package oracle.cluster.wlm.dbwlm.resources;

public interface WlmdMsgID
{
    /**
     * The numbers run from 2005 to 2020 with gaps, so each ID must match its WlmdMsg row exactly
     * rather than follow a count.
     */
    public final static String facility = "Wlmd";
    public final static String WLM_WORK_REQ_CLASS_LIST_INVALID = facility + "-2005";
    public final static String WLM_DB_CLASSIFIER_INVALID = facility + "-2006";
    public final static String DBWLM_Shutdown_Enabled_WLM_Error_ID = facility + "-2011";
    public final static String Clusterware_Issue = facility + "-2014";
    public final static String Exists_Key = facility + "-2015";
    public final static String Wallet_Op_Failed = facility + "-2017";
    public final static String DBWLM_Component_Task_Halt_Failed = facility + "-2018";
    public final static String Clusterware_Changed_State_MakeItSo = facility + "-2019";
    public final static String CAUSED_BY = facility + "-2020";

    // Dummy message
    public final static String DUMMY = "99999";
}
