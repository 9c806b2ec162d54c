/*
 * Names the points in the server code where a test hook may run. Code at such a point passes the
 * constant to the test-hook dispatcher's invoke method together with context values. For example,
 * the WLM scheduled executors pass WLMScheduledTP_1 with the finished Runnable and its Throwable
 * from afterExecute, after each task. Hook sites and test code both refer to these constants by
 * name, so renaming or removing one breaks every reference to it.
 */
package oracle.wlm.servercommon.util;

/**
 *  Enumerations of locations within the code that declares a "hook" for executing tests.
 *  Client code may override the behavior of the hook.
 */ 

public enum TestHookLocation {

	/**
	 * The constants carry no data of their own; each one is used only as a location key.
	 */
	EMAlertTask_1,
	
	BeforeScheduleTasks,
	
	CollectionTask_1,

	CollectionTaskEnd_1,

	DBTask_1,

	UploadClassifiersExcep,
	
	MGMTDBSQLExcep,

	MGMTDBEnsureOpenConn,

	GIMRAdapterCommException,

	GIMRAdapterSQLErrorReturn,

	DBWLMServiceAfterPSWhitespaceRemoved,

	ServiceMgrSnapshotTimeoutExceeded,

	ServiceMgrSnapshotTimeoutNotExceeded,

	ServiceMgrSnapshotStartTimeoutNeeded,

	ServiceMgrSnapshotExceptionCatch,

	ServiceMgrSnapshotAtBuildStart,

	ServiceMgrBuildInstDataSet_1,

	ServiceMgrBuildTopoSnapLoop_1,

	ServiceMgrSetSPBeforeModify,
	
	ServiceMgrSetSPAfter1MorseCode,
	
    ServiceMgrSetSPAfterGetAdapter,

    ServiceMgrMoveServersBeforeGetAdapter,

    ServiceMgrMoveServersBeforeRelocate,

    ServiceMgrClientRetryAfterSleep,
    
    ServiceMgrMachineBuild,
    
    ServiceMgrBuildTopoSnapGotData,
    
    ServiceMgrGetCandidateServers_1,
    
    ServiceMgrGetCandidateServers_2,
    
    ServiceMgrV12RegisterConfigPolicySet_1,
    
    /** Hook in afterExecute of the WLM thread pool executors
     */
    WLMScheduledTP_1,

    DBWLMRulesEngineRecTask_1,

    DBWLMRulesEngineRecTask_2,
	
    DBWLMRulesEngineException_1,

    DBWLMRulesEngineException_2,
	
    RulesEngineSession_1,

    MPAModuleTask_1,

    MPADataSourceUnavailable,

    MPADataSourceAvailable,

	MPAModuleImpl_MPARisk,

	MPAModuleImpl_MPARiskCleared,

	MPAModuleImpl_CycleComplete,

	AutoActions_CycleComplete,
	
	PersistenceMgr_loadAndValidate,
	
	PersistenceMgr_loadInstanceInfo,

	WLMEventManagerEVMPostImpl_post_1,

	WLMEventManagerEVMPostImpl_post_2,

	WLMEventManagerEVMPostImpl_post_3,

	WLMEventManagerEVMPostImpl_post_4,
	
	WLMEventManagerEVMPostImpl_destroy_1,
	
	WLMEventManagerEVMPostImpl_destroy_2,

	WLMEventManagerClsceImpl_post_1,
	
	WLMEventManagerClsceImpl_destroy_1,
	
	DBWLMStartUp_1,
	
	/**
	 * Last constant; a comma is needed here before adding another constant after it.
	 */
	DBWLMStartUp_2
	
};
