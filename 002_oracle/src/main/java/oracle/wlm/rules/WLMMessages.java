/*
 * Maps message keys to English text for the management engine's reports, as a ListResourceBundle.
 * The what-if output names this class as its resource, and keys such as "WhatIf_User" and
 * "WhatIf_Error" resolve here. Texts with {n} placeholders are MessageFormat patterns, and a
 * doubled apostrophe '' prints as one apostrophe once formatted. The keys fall into groups:
 * no-action outcomes, proposed actions and their past-tense "_AIP" forms, evaluation verdicts,
 * analysis-step explanations per action type, what-if texts, and configuration problems, each
 * followed by the key for its corrective action.
 */
package oracle.wlm.rules;

import java.util.ListResourceBundle;

/**
 * Carries no locale suffix, so ResourceBundle.getBundle with this base name falls back to it for
 * any locale that has no more specific bundle. Lookups through getString or getObject throw
 * MissingResourceException for a key absent from the table below.
 */
public class WLMMessages extends ListResourceBundle {

    /**
     * ListResourceBundle calls this when a key is first looked up and copies the rows into its own
     * lookup map. If a key appeared twice, the later row would replace the earlier one.
     */
    @Override
    public Object[][] getContents() {
        // Returns the shared static array itself, not a per-call copy, so all instances expose the
        // same rows.
        return(contents);
    }

    /**
     * Each row is a {key, text} pair, and ListResourceBundle throws NullPointerException if either
     * is null. Example: "Shrink_SP" formatted with "sp1", 4 and 3 gives "Decrease Server Pool sp1
     * size from 4 to 3."; a number argument of 1200 would print as "1,200" in an English locale. A
     * missing argument is left in the text as its literal placeholder, so "Mixed_Cpu_Settings"
     * needs seven arguments, {0} through {6}. "SP_Violation" ends with "\nCause: " and "Action"
     * begins with a newline, so neither is a complete sentence by itself. The trailing comma after
     * the last row is legal in a Java array initializer.
     */
    private static final Object[][] contents = {
        {"All_Is_Well", "No action required: all performance objectives are being met."},
        {"NoRcmdAction", "No action is possible within current policy constraints."},
        {"No_Applicable_Knob", "No action is available: target resource cannot be managed."},
        {"No_Help", "No action is recommendable within current policy constraints."},
        {"NoActionPossible", "No action of any type is possible."},
        {"No_Knob", "No resource adjustment."},
        {"CollectingData", "Collecting the data needed to make a recommendation."},
        {"Not_Applicable", "Action of this type is not recommended for resource {0}."},
        {"SP_Violation", "Server Pool {0} has a violation.\nCause: "},
        {"Action", "\nAction: "},
        {"Shrink_SP", "Decrease Server Pool {0} size from {1} to {2}."},
        {"Grow_SP", "Increase Server Pool {0} size from {1} to {2}."},
        {"Less_Cpu", "Decrease CPU count for Slice {0} from {1} to {2}."},
        {"More_Cpu", "Increase CPU count for Slice {0} from {1} to {2}."},
        {"Less_Shares", "Decrease CPU shares for PDB {0} from {1} to {2}."},
        {"More_Shares", "Increase CPU shares for PDB {0} from {1} to {2}."},
        {"Promote_PC", "Promote {0} from Consumer Group {1} to Consumer Group {2}."},
        {"Demote_PC", "Demote {0} from Consumer Group {1} to Consumer Group {2}."},
        {"Promote_PC_AIP", "Promoted {0} from Consumer Group {1} to Consumer Group {2}. Reallocated Resource {3} to help Performance Class {4}."},
        {"Demote_PC_AIP", "Demoted {0} from Consumer Group {1} to Consumer Group {2}. Reallocated Resource {3} to help Performance Class {4}."},
        {"Move_Cpus_AIP", "Moved 1 CPU in Server Pool {0} from Slice {1} to Slice {2}. Reallocated Resource {3} to help Performance Class {4}."},
        {"Move_Multi_Cpus_AIP", "Moved {0} CPUs in Server Pool {1} from Slice {2} to Slice {3}. Reallocated Resource {4} to help Performance Class {5}."},
        {"Move_Cpus_Generic_AIP", "Moved 1 CPU on Node {0} from Slice {1} to Slice {2}. Reallocated Resource {3} to help Performance Class {4}."},
        {"Move_Shares_AIP", "Moved {0} CPU shares from PDB {1} to PDB {2}. Reallocated Resource {3} to help Performance Class {4}."},
        {"Move_Servers_AIP", "Moved 1 server from Server Pool {0} to Server Pool {1}. Reallocated Resource {2} to help Performance Class {3}."},
        {"Eval_RcvrVal", "The beneficiary''s PSM value is expected to change by {0} percentage points."},
        {"Eval_NetVal", "The sum of all PSM values is expected to change by {0} percentage points."},
        {"Eval_Rcvr", "This action is not worth doing: it does not help the beneficiary enough."},
        {"Eval_Net", "This action is not worth doing: overall, it hurts more than it helps."},
        {"Eval_Viol", "This action is not worth doing: it causes new violations for equal or higher ranked work."},
        {"Eval_OK", "This action is a candidate for recommendation."},

        {"Err_NoTRes", "{0} does not appear to be using any resources; no target resource identified."},
        {"TargetPC", "{0} is therefore the performance class to help on this iteration."},

        {"TargetResource", "{0}''s largest per request wait is for Resource {1} in Server Pool {2}."},

        {"No_Donor_PCs", "There are no candidate performance classes from which to take the target resource."},
        {"RM_Not_Possible", "No Database Resource Manager action possible."},
        {"Donor_PC_Name", "Quality of Service Management could help {0} at the expense of {1}:"},
        {"Donor_PC_Why_U", "{0} is another performance class using resource {1} in Server Pool {2}."},
        {"Donor_PC_Why_U_Generic", "{0} is another performance class using Resource {1} on Node {2}."},
        {"Donor_PC_Why_NotV", "{0} is not currently violating its performance objective."},
        {"Donor_PC_Why_Imp", "Performance Objective {0} is of lesser rank than Performance Objective {1}."},
        {"Err_BoxesNR", "Boxes Proposal marked ''Not Required'', but there is a target performance class."},
        {"No_Donor_SPs", "No potential donor server pools were found."},
        {"Donor_SP_Name", "Quality of Service Management could move servers from Server Pool {0} to Server Pool {1}:"},
        {"Donor_SP_Why", "The current size of Server Pool {0} is larger than its configured minimum size."},

        {"Adj_SP_Sizes", "Adjust server pool sizes."},
        {"ASpS_NotP_NoDonor", "Action of this type is not possible: no potential donor server pools were found."},
        {"ASpS_NotR_NoHelp", "Action of this type is not recommended: no helpful adjustment found."},
        {"ASpS_NotP_AtMax", "Action of this type is not possible: target server pool is already at max size."},
        {"ASpS_Rejects", "All potential single server changes have been analyzed."},
        {"ASpS_See_Below", "Adjustments evaluated and rejected are listed below."},
        {"ASpS_One_Action", "Only one server move was evaluated - the one recommended above."},

        {"Move_Servers", "Move {0} server from Server Pool {1} to Server Pool {2}."},

        {"Adj_SP_Slice_Cpus", "Adjust server pool slice CPU counts."},
        {"ASpSC_NotP_NoDonor", "Action of this type is not possible: no potential donor slices were found."},
        {"ASpSC_NotR_NoHelp", "Action of this type is not recommended: no helpful adjustment found."},
        {"ASpSC_Rejects", "All potential single CPU changes have been analyzed."},
        {"ASpSC_One_Action", "Only one CPU move was evaluated - the one recommended above."},

        {"Move_Cpus", "Move 1 CPU in Server Pool {0} from Slice {1} to Slice {2}."},
        {"Move_Multi_Cpus", "Move {0} CPUs in Server Pool {1} from Slice {2} to Slice {3}."},
        {"Move_Cpus_Generic", "Move 1 CPU on node {0} from Slice {1} to Slice {2}."},

        {"Err_CgmNR", "Consumer Group Remapping Proposal marked ''Not Required'', but there is a target performance class."},

        {"Change_Cgm", "Change the performance class to consumer group mappings."},
        {"Cgm_Help_Who", "Help {0} at the expense of one of the donor performance classes mentioned above."},
        {"Cgm_NotP_NoDonor", "Action of this type is not possible: no potential donor performance classes were found."},
        {"Cgm_NotR_NoHelp", "Action not recommended: none of the changes evaluated were worth doing."},
        {"Cgm_NotP_AtMax", "Action of this type is not possible: the target performance class cannot be moved up, and none of the donors can be moved down."},
        {"Cgm_Rejects", "All potential single mapping changes have been analyzed."},
        {"Cgm_See_Below", "Changes evaluated and rejected are listed below."},
        {"Cgm_One_Action", "Only one remapping was evaluated - the one recommended above."},

        {"Adj_PDB_Shares", "Adjust PDB shares."},
        {"APdbS_NotP_NoDonor", "Action of this type is not possible: no potential donor PDBs were found."},
        {"APdbS_NotP_NotCDB", "Action of this type is not applicable for non-CDB databases."},
        {"APdbS_NotP_AtMax", "Action of this type is not possible: the target PDB has the maximum allowed number of CPU shares."},
        {"APdbS_Rejects", "All potential CPU share changes for each donor PDB have been analyzed."},
        {"APdbS_One_Action", "Only one CPU share reallocation was evaluated - the one recommmended."},

        {"Move_Shares", "Move {0} CPU shares from PDB {1} to PDB {2}."},

        {"WhatIf_Lambda", "Demand for {0} changed from {1} req/sec to {2} req/sec."},
        {"WhatIf_User", "User provided demand (requests per second) and knob settings."},
        {"Unk_Rej_Act", "Unknown Rejected Action type: {0}"},

        {"WhatIf_Error", "The What If Analysis could not be performed."},
        {"Old_WhatIf_Cause", "Cause: Quality of Service Management (QoS) is unable to perform the What If Analysis because its timestamp is invalid or expired."},
        {"Old_WhatIf_Action", "Action: Perform another What If Analysis."},

        {"Multi_Inst_Same_DB", "Server {0} was running multiple instances of Database {1}, including {2} and {3}."},
        {"Move_Instance", "Move one or more instances off the server."},

        {"Server_In_Multi_Pools", "Server {0} was reported to be in multiple server pools, including {1} and {2}."},
        {"Call_Support", "Contact Oracle Support Services for assistance."},

        {"PhysCpu_Mismatch", "Server {0}''s physical CPU counts are inconsistent; Instance {1} reports {2}, while {3} reports {4}."},
        {"PhysCpu_Varies", "Server Pool {0}''s servers have differing physical CPU counts; server {1} reports {2}, while {3} reports {4}."},
        {"Move_Problem_Servers", "Move mismatched servers out of the server pool."},

        {"ConfigCpu_Varies", "In Server Pool {0}, Database {1}''s configured CPU count varies; Instance {2} reports {3}, while {4} reports {5}."},
        {"Uniform_Cpus", "Configure instance CPU counts uniformly across the server pool."},

        {"Too_many_Cpus_used", "Server {0} in Server Pool {1} is running multiple database instances configured to use {2} CPUs in total; only {3} physical CPUs are available."},
        {"Reduce_Cpus", "Reduce the number of CPUs used by the database instances."},

        {"Cpus_Not_Known", "All instances of {0} in Server Pool {1} had problems detecting CPU counts."},

        {"SpType_Mismatch", "Server Pool {0} was found to be of type {1}, but the type expected by the current Policy Set is {2}."},
        {"Fix_PolicySet", "Change the Policy Set to match the actual server pool type."},

        {"Invalid_Metrics", "Metrics collected from Instance {0} of Database {1} do not match the current Policy Set''s performance classes."},
        {"Invalid_CPUs", "Data collected from Instance {0} of Database {1} is invalid."},

        {"DB_NotEnabled", "Security problem connecting to Database {0}."},
        {"DB_Wide_Problem", "Configuration problem (SQLException: {0}) encountered for Database {1}."},
        {"Enable_DB", "Enable the database for QoS Management."},
        {"DisableEnable_DB", "Disable and then enable the database for QoS Management."},
        {"Run_Scripts", "Run the database catalog and catproc scripts; otherwise contact Oracle Support."},
        {"RM_NotOn", "Configuration problem (SQLException: {0}) encountered for Database {1}. Resource Manager is not on."},
        {"Enable_RM", "Enable Oracle Database Resource Manager."},
        {"Activate_RMPlan", "Ensure the Resource Manager APPQOS_PLAN is active whenever QoS Management is enabled."},

        {"Singleton_Service", "Server Pool {0} is running Singleton Service {1} but has a configured maximum size of {2}."},
        {"Move_Singleton", "Move the singleton service to a server pool with max size of one, or change the max size of this server pool to one."},

        {"Incorrect_RMplan", "The resource management plan used in Database {0} was not correct."},

        {"Inst_Count", "Server Pool {0} has {1} servers, but is running {2} instances of Database {3}."},
        {"Make_Uniform", "Ensure every server in the server pool is running one instance of each of the server pool''s databases."},

        {"Large_Lag", "Unable to collect data for current server pool configuration."},
        {"Bad_Value", "The result for the database capability query returned an invalid value for the capability {0} from the Database {1}."},
        {"Version_NotSupported", "The result for the database capability query returned a version {0} which is not supported from the Database {1}."},
        {"Missing_Package", "The expected DBMS_WLM package in Database {0} is missing or corrupted."},
        {"No_Cpu_Info", "CPU type information is not available for any server in Server Pool {0}."},
        {"Missing_Cpu_Info", "CPU type information is not available for one or more servers in Server Pool {0}, including server {1}."},
        {"Fix_MgmtDB_Collector", "Ensure the Cluster Health Monitor service is running on all servers."},
        {"MgmtDB_Security", "A security problem occurred connecting to the Grid Infrastructure Management Repository."},
        {"Enable_GIMR", "Set the password for QoS Management in the Grid Infrastructure Management Repository."},
        {"GIMR_Error", "GIMR Error {0} while fetching required information from the Grid Infrastructure Management Repository."},

        {"GIMR_Action", "{0}"},
        {"MgmtDB_Bad_Data", "The Grid Infrastructure Management Repository returned invalid data."},
        {"Mixed_Cpu_Types", "CPU type is not uniform in Server Pool {0}. Types found include {1} and {2}."},
        {"Fix_Cpu_Types", "Ensure all servers have the same CPU type."},

        {"Mixed_Cpu_Settings", "CPU strands per core is not uniform in Server Pool {0}. Server {1} has {2} strands and {3} cores, while Server {4} has {5} strands and {6} cores."},
        {"Fix_Cpu_Settings", "Ensure all servers have the same number of strands per core."},
        {"Cpu_Info_Problem", "Server Pool {0} had problems collecting CPU type information."},

        {"Unknown_Cpu_Type", "The CPU type {0} found in Server Pool {1} is not supported for management."},
        {"Unknown_Cpu_Setting", "The CPUs in Server Pool {0} are running in a strands per core configuration that is not supported for management."},
        {"Disable_Mgmt_Mode", "Ensure all Performance Classes running in Server Pool {0} have Measure Only checked in the current policy."},

        {"Memory_risk_level", "Server {0} memory pressure risk level is {1}."},
        {"Reduce_memory_use", "Reduce the memory usage on this server."},
        {"Server_pool_risk_level", "Server Pool {0} memory pressure risk level is {1}."},
        {"Address_server_risk", "Check server risk levels in this pool and correct them."},
        {"Stop_work", "Stop all work in service {0}."},

        {"MPA_Rejects", "A memory pressure problem has been detected."},
        {"no_MPA_data_available", "No Memory Pressure Analysis data is available."},
        {"Bad_MPA_data", "Memory Pressure Analysis data is invalid."},
    };
} // end of class WLMMessages
