package oracle.wlm.dbwlm.persistence;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import javax.xml.bind.JAXBException;

import oracle.cluster.wallet.CLSW;
import oracle.cluster.wallet.CLSWAccessDeniedException;
import oracle.cluster.wallet.CLSWAliasNotExistException;
import oracle.cluster.wallet.CLSWException;
import oracle.cluster.wallet.CLSWNotExistException;
import oracle.cluster.wlm.container.framework.Version;
import oracle.cluster.wlm.container.framework.WLMBaseContext;
import oracle.cluster.wlm.container.framework.WLMServiceCommon;
import oracle.cluster.wlm.container.persistence.PasswdFetcher;
import oracle.cluster.wlm.container.persistence.WLMInstanceStatusInfo;
import oracle.cluster.wlm.container.persistence.WLMPersistenceMgr;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.rawdevice.OCR;
import oracle.ops.mgmt.rawdevice.OCRException;
import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.dbwlm.servicemgmt.CRSCluster;
import oracle.wlm.dbwlm.servicemgmt.ServiceMgrAssemblyHelperImpl;
import oracle.wlm.rulefacts.PolicyInfo;
import oracle.wlm.schemahelpers.PolicyServerPool;
import oracle.wlm.schemahelpers.PolicySetHelper;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInfrastructureProblemException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInstallProblemException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedStableStoreException;
import oracle.wlm.servercommon.log.GOMLoggingHelper;
import oracle.wlm.servercommon.topology.PhysDomain;
import oracle.wlm.servercommon.util.CompressionHelper;
import oracle.wlm.servercommon.util.TestHookLocation;
import oracle.wlm.util.WLMSchemaHelper;
import oracle.wlm.util.WLMValidationException;

/**
 * OCR based implementation of WLMPersistenceMgr
 */
public class DBWLMPersistenceMgr implements WLMPersistenceMgr, PasswdFetcher {

  //
  // Constants
  //
  static final String CLASS_NAME                 = DBWLMPersistenceMgr.class.getName();
  /**
   * Each leaf key lives at "SYSTEM.WLM." plus its name, for example "SYSTEM.WLM.POLICYSET". The
   * root itself must already exist.
   */
  static final String KEY_WLM_ROOT               = "SYSTEM.WLM";
  
  // Delimiter for stored PC names in OCR.
  static final String PC_NAMES_DELIM             = "|||";

  // Values for KEY_QOS_MANAGES_POLICY
  static final String WLM_CONTROLS_POLICY        = "WLM_CONTROLS_POLICY"; 
  static final String WLM_DOES_NOT_CONTROL_POLICY = "WLM_DOES_NOT_CONTROL_POLICY";

  static final String MANAGED_DB_WALLET_TYPE = "APPQOSDB";

  // Wallet alias used for fetching the password.
  static final String APPQOS_USER = "APPQOSSYS";

  // OCR constants for parsing UB4 data as strings
  static final String OCR_UB4_FALSE = "fals";
  static final String OCR_UB4_TRUE = "true";

  // Class variables
  private String             m_crsHome                    = null;
  private Util               m_util                       = null;
  protected static WLMPersistenceMgr m_PersistMgr         = null;
  /**
   * Readers through getPolicyInfo see either the previous PolicyInfo or the new one, never a
   * partially set reference.
   */
  private AtomicReference<PolicyInfo> m_immutablePolicyInfo      = null;
  private OCR                m_ocr                        = null;
  private WLMLogger     m_logger                     = null;
  private WLMBaseContext     m_ctx                        = null;
  private String             m_clusterName                = null;
  private Map<String, PhysDomain> m_domains;

  /**
   * Instance valid keys
   */
  private enum ocrLeafKey {
    
    /**
     * These names are the stored OCR key names, so renaming one leaves previously stored data
     * unreachable. The order of values() drives the order in which keys are created and deleted.
     */
    KEY_DEPLOYMENT_TYPE    ("DEPLOYMENT_TYPE"),
    KEY_ENABLED_BOOL       ("ENABLED_BOOL"),
    KEY_SYSTEM_ID          ("SYSTEM_ID"),  
    KEY_RELEASE_VERSION    ("RELEASE_VERSION"),
    KEY_ENABLED_PC_NAMES   ("ENABLED_PC_NAMES"),
    KEY_CURRENT_POLICY     ("CURRENT_POLICY"),
    KEY_POLICYSET          ("POLICYSET"),
    KEY_QOS_MANAGES_POLICY ("QOS_MANAGES_POLICY");
    
    private String m_ocrLeafKey;
    ocrLeafKey(String value) {
      m_ocrLeafKey = value;
    }
    private String keyValue() {
      return m_ocrLeafKey;
    }
  };
    
  // Cache locally in PersistenceMgr so that we do not need to access the db.
  private WLMInstanceStatusInfo m_cachedStatusInfo = null;
  /**
   * Null means no policy set is held. storeData's enable rule, buildPolicyInfo and the policy set
   * accessors all depend on it.
   */
  private PolicySetHelper       m_policySetHelper  = null;

  //--------------------------------------------------------------------------
  // Method:     DBWLMPersistenceMgr
  // Purpose:    Constructor.
  //--------------------------------------------------------------------------
  protected DBWLMPersistenceMgr() {
  }
  
  //--------------------------------------------------------------------------
  // Method:     DBWLMPersistenceMgr
  // Purpose:    Constructor.
  //--------------------------------------------------------------------------
  public DBWLMPersistenceMgr(WLMBaseContext ctx) {

    // Set logger, context, and cluster name.
    m_logger  = ctx.getLogger();
    m_ctx     = ctx;
    m_clusterName = (new ServiceMgrAssemblyHelperImpl()).getClusterName();
    m_logger.entering(CLASS_NAME,"Constructor");

    // Initialize cached status info and immutable policy info atomic reference.
    m_cachedStatusInfo = new WLMInstanceStatusInfo(null, null, null, ctx.getVersion(), null, null);
    m_immutablePolicyInfo = new AtomicReference<PolicyInfo>();
    m_domains = new HashMap<String, PhysDomain>();

    // OCR and Util failures both surface as unchecked Wlmd-2014. The constructor either yields an
    // OCR handle and CRS home or throws.
    try {
      // Initialize the OCR library.
      m_ocr = OCR.init(7,(new ServiceMgrAssemblyHelperImpl()).getClusterVersion());

      // Initialize the Util library so we can get the CRS HOME and store it in a class variable.
      m_util    = new Util();
      m_crsHome = m_util.getCRSHome();
    } catch(OCRException ocre) {
      throw new WLMUncheckedInfrastructureProblemException("Wlmd-2014", ocre);
    } catch(UtilException ue) {
      throw new WLMUncheckedInfrastructureProblemException("Wlmd-2014", ue);
    }

    m_logger.exiting(CLASS_NAME,"Constructor");
    return;
  }
  
  /**
   * This method creates all of the DBWLMPersistenceMgr WLM keys in the top-level key
   * SYSTEM.WLM.
   */
  private void createAllWlmKeys() {
    try {
      // Check to make sure that top-level key SYSTEM.WLM actually exists.
      if (m_ocr.keyExists (KEY_WLM_ROOT) == false) {
        throw new WLMUncheckedInstallProblemException("Wlmd-2015", new Object[] {KEY_WLM_ROOT});
      }

      // Loop through every key in the ENUM and create it.
      for (ocrLeafKey key : ocrLeafKey.values()) {
        createWlmOCRKey(key);
      }
    } catch (OCRException ocre) {
      throw new WLMUncheckedInfrastructureProblemException("Wlmd-2014", ocre);
    }
  }
  
  /**
   * This method destroys all of the DBWLMPersistenceMgr WLM keys in the top-level key
   * SYSTEM.WLM.
   */
  private void destroyAllWlmKeys() {
    // Loop through every key in the ENUM and destroy it.
    for (ocrLeafKey key : ocrLeafKey.values()) {
      destroyWlmOCRKey(key);
    }
    
    m_logger.log(WLMLogger.WLMLogLevel.FINEST,
        "DBWLMPersistenceMgr destroyed all WLM keys");
  }
 
  /**
   * This method tries to destroy a specific DBWLMPersistenceMgr WLM key in the top-level 
   * key SYSTEM.WLM.
   * @param key - ENUM key to destroy.
   */
  private void destroyWlmOCRKey(ocrLeafKey key) {
    String keyName = key.keyValue();
    try {
      m_ocr.deleteKey(KEY_WLM_ROOT + "." + keyName, true);
    } catch (OCRException ocre) {
      throw new WLMUncheckedInfrastructureProblemException("Wlmd-2014", ocre);
    }
  }

  /**
   * Convert String of pcNames to a tokenized string.
   * @param pcNameArray contains array of PC names to tokenize.
   * @return ocrString containing all PC names delimited by PC_NAMES_DELIM.
   */
  private String toTokenizedString(String[] pcNameArray) {
    if(pcNameArray == null) return null;

    // Every name, the last included, is followed by the delimiter: {"a", "b"} becomes "a|||b|||"
    // and an empty array becomes "". A name that itself contains "|||" would come back from
    // fromTokenizedString as two names.
    String ocrString = new String();
    for(String elem : pcNameArray) {
      ocrString = ocrString.concat(elem + PC_NAMES_DELIM);
    }
    return ocrString;
  }

  /**
   * Convert tokenized String representation of pcNames to String[] of pcNames.
   * @param ocrString the tokenized String representation of pcNames.
   * @return pcNameArray the String[] of pc names that were tokenized.
   */
  private String[] fromTokenizedString(String ocrString) {
    String[] pcNameArray = null;
    if(ocrString != null) {
      // The delimiter is quoted because "|" is regex alternation: unquoted, "|||" matches the
      // empty string and would split between every character. String.split also drops trailing
      // empty strings, so the trailing delimiter written by toTokenizedString leaves no empty last
      // element: "a|||b|||" gives {"a", "b"}. An empty stored string gives a one-element array
      // holding "".
      pcNameArray = ocrString.split(Pattern.quote(PC_NAMES_DELIM));
    }
    return pcNameArray;
  }

  /**
   * This method tries to create a specific DBWLMPersistenceMgr WLM key in the top-level
   * key SYSTEM.WLM.
   * 
   * If the key exists, then this method has no effect.
   * 
   * @param key - ENUM key to create.
   */
  private void createWlmOCRKey(ocrLeafKey key) {
    String keyName = key.keyValue();
        
    try {
      // Check the key before creating it.
      if (m_ocr.keyExists(KEY_WLM_ROOT + "." + keyName) == true) {
        
        // Key already exists, return without making any changes.
        m_logger.log(WLMLogger.WLMLogLevel.FINE,
            "DBWLMPersistenceMgr: key " + keyName + " exists.");
        return;
      }
      
      // Create key in OCR.
      m_ocr.createKey(KEY_WLM_ROOT + "." + keyName, 3, KEY_WLM_ROOT, m_crsHome);
      // Only a freshly created QOS_MANAGES_POLICY gets a value here, the does-not-control default.
      // Other new keys get no value.
      if (keyName.equals(ocrLeafKey.KEY_QOS_MANAGES_POLICY.keyValue())) {
        // Set QOS_MANAGES_POLICY to WLM_DOES_NOT_CONTROL_POLICY as the default.
        storeData(ocrLeafKey.KEY_QOS_MANAGES_POLICY.keyValue(), 
                  WLM_DOES_NOT_CONTROL_POLICY, 
                  3);
      }
      
    } catch (OCRException ocre) {
      throw new WLMUncheckedInfrastructureProblemException("Wlmd-2014", ocre);
    }
  }

  /**
   * Return the WLM deployment type of the system. 
   */  
  @Override
  public WLMServiceCommon.WLMDeployment getWLMDeployment() {
    return m_cachedStatusInfo.getWLMDeployment(); 
  }

  /**
   * Return the system identifier of the system.
   */
  @Override
  public String getSystemIdentifier() {
    return m_cachedStatusInfo.getSystemID();
  }

  /**
   * Return the enabled/disabled status of WLM in OCR.
   */
  @Override
  public boolean getEnabledStatus() {
    return m_cachedStatusInfo.isEnabled(); 
  }

  /**
   * Return the array of strings that represents PC names doing QoS
   * for the system.
   */
  @Override
  public String[] getEnabledPCNames() {
    return m_cachedStatusInfo.getEnabledPCNames(); 
  }

  /**
   * Return the current policy within the policyset that QoS is managing.
   */
  @Override
  @Deprecated
  public String getCurrentPolicy() {
    return m_cachedStatusInfo.getCurrentPolicy();
  }

  /**
   * Retrieve the cached policyset helper object.
   * @return m_policySetHelper - cached policyset helper object
   */
  @Override
  public PolicySetHelper getCachedPolicySetHelper() {
    return m_policySetHelper;
  }

  /**
   * Set the current qos key value stating that wlm manages policy.
   */
  @Override
  public void setQosManagesPolicy(boolean setQosKey) {
    try {
      // Unlike loadInstanceInfo, this method does not create a missing key. It reports an internal
      // error instead.
      if(m_ocr.keyExists(KEY_WLM_ROOT + "." + ocrLeafKey.KEY_QOS_MANAGES_POLICY.keyValue()) == false) {
        throw new WLMUncheckedInternalErrorException("Wlmd-2015", new Object[] {ocrLeafKey.KEY_QOS_MANAGES_POLICY.keyValue()});
      }
      String valueToSet = setQosKey == true ? WLM_CONTROLS_POLICY : WLM_DOES_NOT_CONTROL_POLICY;
      m_ocr.setKeyValue(KEY_WLM_ROOT + "." + ocrLeafKey.KEY_QOS_MANAGES_POLICY.keyValue(), 
                        valueToSet, 
                        3, 
                        3, 
                        KEY_WLM_ROOT, 
                        m_crsHome);
    } catch (OCRException ocre) {
      throw new WLMUncheckedInfrastructureProblemException("Wlmd-2014", ocre);
    }
  }

  //--------------------------------------------------------------------------
  // Method:     storeManagedSystemInfo
  // Purpose:    Store deployment, default PC names
  // Parameters: paramStatusInfo - maps to be stored
  // ---------------------------------------------------------------------------------
  /**
   * Store deployment, default PC names
   * @param paramStatusInfo - parameterStatusInfo
   */
  @Override
  public void storeManagedSystemInfo (WLMInstanceStatusInfo paramStatusInfo) {
    m_logger.entering(CLASS_NAME,"storeManagedSystemInfo");

    // Make sure the keys exist before trying to use them.
    createAllWlmKeys();

    // Store systemID only if it is different from cached one.
    boolean b1 = (m_cachedStatusInfo.getSystemID() == null);
    boolean b2 = (paramStatusInfo.getSystemID() == null);
    boolean bothNull  = (b1 && b2);
    boolean oneNull   = (b1 && !b2) || (b2 && !b1);
    // A field is written when exactly one side is null, or when both are set and differ. Two nulls
    // count as equal. The cache is updated only after the OCR write returns, so a failed write
    // leaves the cache matching OCR for the fields already handled.
    if (oneNull || (!bothNull && !(m_cachedStatusInfo.getSystemID()).equals(paramStatusInfo.getSystemID()))) {
      storeData(ocrLeafKey.KEY_SYSTEM_ID.keyValue(), paramStatusInfo.getSystemID(), 3);
      m_cachedStatusInfo.setSystemID(paramStatusInfo.getSystemID());
    }
    
    // Store deployment type if different.  Deployment type could be null initially
    // and the equals call woudl generate an NPE so compare enums instead.
    if (m_cachedStatusInfo.getWLMDeployment() != paramStatusInfo.getWLMDeployment()) {
      storeData(ocrLeafKey.KEY_DEPLOYMENT_TYPE.keyValue(), 
                paramStatusInfo.getWLMDeployment().toString(), 
                3);
      m_cachedStatusInfo.setWLMDeployment(paramStatusInfo.getWLMDeployment());
    }
    
    // Store enabled boolean.
    // Always overwrite what is already in OCR.
    storeData(ocrLeafKey.KEY_ENABLED_BOOL.keyValue(), 
              paramStatusInfo.isEnabled().toString(), 
              1 );
    m_cachedStatusInfo.setEnabled(paramStatusInfo.isEnabled());

    // Store release version if different.
    b1 = (m_cachedStatusInfo.getWLMReleaseVersion() == null);
    b2 = (paramStatusInfo.getWLMReleaseVersion() == null);
    bothNull  = (b1 && b2);
    oneNull   = (b1 && !b2) || (b2 && !b1);
    if (oneNull || (!bothNull && !(m_cachedStatusInfo.getWLMReleaseVersion()).equals(paramStatusInfo.getWLMReleaseVersion()))) {
      storeData(ocrLeafKey.KEY_RELEASE_VERSION.keyValue(), 
                paramStatusInfo.getWLMReleaseVersion() == null ? null : paramStatusInfo.getWLMReleaseVersion().toString(), 
                3);
      m_cachedStatusInfo.setWLMReleaseVersion(paramStatusInfo.getWLMReleaseVersion());
    }
    
    // Store enabledPCNames if different.
    b1 = (m_cachedStatusInfo.getEnabledPCNames() == null);
    b2 = (paramStatusInfo.getEnabledPCNames() == null);
    bothNull  = (b1 && b2);
    oneNull   = (b1 && !b2) || (b2 && !b1);
    // PC names are compared element by element. Array equals would compare identity and would
    // treat every new array as changed.
    if (oneNull || (!bothNull && !Arrays.equals(m_cachedStatusInfo.getEnabledPCNames(), paramStatusInfo.getEnabledPCNames()))) {
      storeData(ocrLeafKey.KEY_ENABLED_PC_NAMES.keyValue(), 
                toTokenizedString(paramStatusInfo.getEnabledPCNames()), 
                3);
      m_cachedStatusInfo.setEnabledPCNames(paramStatusInfo.getEnabledPCNames());
    }

    // Store currentPolicy if different.
    b1 = (m_cachedStatusInfo.getCurrentPolicy() == null);
    b2 = (paramStatusInfo.getCurrentPolicy() == null);
    bothNull  = (b1 && b2);
    oneNull   = (b1 && !b2) || (b2 && !b1);
    if (oneNull || (!bothNull && !(m_cachedStatusInfo.getCurrentPolicy()).equals(paramStatusInfo.getCurrentPolicy()))) {
      storeData(ocrLeafKey.KEY_CURRENT_POLICY.keyValue(), 
                paramStatusInfo.getCurrentPolicy(),
                3);
      m_cachedStatusInfo.setCurrentPolicy(paramStatusInfo.getCurrentPolicy());
      // A changed, non-null current policy rebuilds PolicyInfo only when a policy set is already
      // held. Otherwise the name is only stored.
      if(paramStatusInfo.getCurrentPolicy() != null && m_policySetHelper != null) {
        // Policy set was already loaded, let's re-build the policy info object.
        try {
          buildPolicyInfo(paramStatusInfo.getCurrentPolicy());
        } catch (WLMValidationException wlmve) {
          throw new WLMUncheckedInternalErrorException("Wlmf-3016", wlmve);
        }
      }
    }

    m_logger.exiting(CLASS_NAME,"storeManagedSystemInfo");
  }

  //--------------------------------------------------------------------------
  // Method:     loadManagedSystemInfo
  // ---------------------------------------------------------------------------------
  /**
   * Load managed system information. Values not yet cached are loaded from the
   * persistence layer.
   * @param systemID - ID of database for which loading is to occur.
   * @return a WLMInstanceStatusInfo object with all of the status information loaded.
   */
  @Override
  public WLMInstanceStatusInfo loadManagedSystemInfo(String systemID)  {
    WLMInstanceStatusInfo outStatusInfo = new WLMInstanceStatusInfo();

    // Load systemID from storage as Java string if it isn't already cached locally.
    if(m_cachedStatusInfo.getSystemID() == null) {
      m_cachedStatusInfo.setSystemID( loadData(ocrLeafKey.KEY_SYSTEM_ID.keyValue()) );
    }
    outStatusInfo.setSystemID( m_cachedStatusInfo.getSystemID() );
    
    // The stored system ID must equal this cluster's name, or SYSTEM_ID is reported as corrupt.
    if (!(m_cachedStatusInfo.getSystemID()).equals(m_clusterName) ) {
      throw new WLMUncheckedStableStoreException("Wlmf-3021", new Object[] {ocrLeafKey.KEY_SYSTEM_ID.keyValue()});
    }
    
    // Load deployment type from storage as Java enum if it isn't already cached locally.
    if(m_cachedStatusInfo.getWLMDeployment() == null) {
      // Load deployment type from OCR and convert to Java enum.
      String deploymentStr = loadData(ocrLeafKey.KEY_DEPLOYMENT_TYPE.keyValue());
      try {
        // A missing or empty deployment type means NONE. An unknown enum name is reported as a
        // corrupt DEPLOYMENT_TYPE.
        m_cachedStatusInfo.setWLMDeployment( (deploymentStr == null || deploymentStr.equals("")) ?
                             WLMServiceCommon.WLMDeployment.NONE : 
                             WLMServiceCommon.WLMDeployment.valueOf(deploymentStr));
      } catch (IllegalArgumentException iae) {
        throw new WLMUncheckedStableStoreException("Wlmf-3021", new Object[] {ocrLeafKey.KEY_DEPLOYMENT_TYPE.keyValue()});        
      }
    }
    outStatusInfo.setWLMDeployment( m_cachedStatusInfo.getWLMDeployment() );
    
    // Load enabledBool.
    String enabledBoolVal = loadData(ocrLeafKey.KEY_ENABLED_BOOL.keyValue());
    m_logger.log(WLMLogger.WLMLogLevel.FINEST,
                 "Loaded value for ENABLED_BOOL: " + enabledBoolVal);
    boolean keyVal = false;
    // Anything other than the two UB4 forms, null included, is rejected as corrupt.
    if (OCR_UB4_FALSE.equalsIgnoreCase(enabledBoolVal)) {
      keyVal = false;
    } else if (OCR_UB4_TRUE.equalsIgnoreCase(enabledBoolVal)) {
      keyVal = true;
    } else {
      throw new WLMUncheckedStableStoreException("Wlmf-3021", new Object[] {ocrLeafKey.KEY_ENABLED_BOOL.keyValue()});
    }
    m_cachedStatusInfo.setEnabled( new Boolean(keyVal) );
    outStatusInfo.setEnabled( m_cachedStatusInfo.isEnabled() );
    
    // Validate the loaded ENABLED_BOOL key against the deployment type.
    boolean cachEnabled = m_cachedStatusInfo.isEnabled();
    boolean cachdeplymt = WLMServiceCommon.WLMDeployment.NONE.equals(m_cachedStatusInfo.getWLMDeployment());
    // ENABLED_BOOL must be true exactly when the deployment type is not NONE. Enabled with NONE,
    // or disabled with any other type, is reported as a corrupt ENABLED_BOOL.
    if( (cachEnabled && cachdeplymt) || (!cachEnabled && !cachdeplymt) ) {
      throw new WLMUncheckedStableStoreException("Wlmf-3021", new Object[] {ocrLeafKey.KEY_ENABLED_BOOL.keyValue()});
    }            
    
    // Load enabledPCNames from storage if not cached.
    if(m_cachedStatusInfo.getEnabledPCNames() == null) {
      String outTokStr = loadData(ocrLeafKey.KEY_ENABLED_PC_NAMES.keyValue());
      m_cachedStatusInfo.setEnabledPCNames(fromTokenizedString(outTokStr));
    }
    outStatusInfo.setEnabledPCNames( m_cachedStatusInfo.getEnabledPCNames() );
    
    // Load WLMReleaseVersion from storage if not cached.
    if(m_cachedStatusInfo.getWLMReleaseVersion() == null) {
      try {
        String versStr = loadData(ocrLeafKey.KEY_RELEASE_VERSION.keyValue());
        Version v = new Version(versStr);
        m_cachedStatusInfo.setWLMReleaseVersion(v);
      } catch (IllegalArgumentException iae) {
        throw new WLMUncheckedStableStoreException("Wlmf-3021", new Object[] {ocrLeafKey.KEY_RELEASE_VERSION.keyValue()});
      }
    }
    outStatusInfo.setWLMReleaseVersion( m_cachedStatusInfo.getWLMReleaseVersion() );
    
    // Load current policy from storage if not cached.
    if(m_cachedStatusInfo.getCurrentPolicy() == null) {
      m_cachedStatusInfo.setCurrentPolicy(loadData(ocrLeafKey.KEY_CURRENT_POLICY.keyValue()));
    }
    outStatusInfo.setCurrentPolicy( m_cachedStatusInfo.getCurrentPolicy() );
    
    m_logger.exiting(CLASS_NAME,"loadManagedSystemInfo");
    
    return outStatusInfo;
    
  } // loadManagedSystemInfo

  //--------------------------------------------------------------------------
  // Method:     storeData
  // Purpose:    Set the key to the specified value.
  // Parameters: keyName - key name
  //             valueStr - data value
  // ---------------------------------------------------------------------------------
  /**
   * Store data into the cluster property store.  
   * @param keyName - key name
   * @param valueStr - data value
   */
  private void storeData(String keyName, String valueStr, int dtype) {

    // Null is written as the empty string, so a cleared key still exists in OCR and loadData does
    // not report it as missing.
    if (valueStr == null) {
      valueStr = "";
    }

    // A policy set must be present before a deployment type other than NONE
    // is stored or WLM is marked as enabled.
    if( ((keyName.equals(ocrLeafKey.KEY_DEPLOYMENT_TYPE.keyValue()) &&
         !valueStr.equalsIgnoreCase("NONE")) || 
        (keyName.equals(ocrLeafKey.KEY_ENABLED_BOOL.keyValue()) &&
         valueStr.equalsIgnoreCase(OCR_UB4_TRUE)))  &&
         m_policySetHelper == null ) {
      throw new WLMUncheckedInternalErrorException("Wlmf-3010");
    }

    try {
      m_ocr.setKeyValue(KEY_WLM_ROOT + "." + keyName, 
                        valueStr, 
                        dtype,
                        3,
                        KEY_WLM_ROOT,
                        m_crsHome);
    } catch (OCRException ocre) {
      throw new WLMUncheckedInfrastructureProblemException("Wlmd-2014", ocre);
    }

    m_logger.exiting(CLASS_NAME,"storeData", "Key: " + keyName);
  }

  //--------------------------------------------------------------------------
  // Method:     loadData
  // Purpose:    Get the specified key from the cluster property store.
  // Parameters: keyName - key name
  // ---------------------------------------------------------------------------------
  /**
   * Get the specified key from the cluster property store.
   * @param keyName - key name
   * @return outData - string containing the data stored at key.
   */
  private String loadData(String keyName) {

    try {
      boolean exists = m_ocr.keyExists(KEY_WLM_ROOT + "." + keyName);
      if (exists == false) {
        m_logger.log(WLMLogger.WLMLogLevel.FINEST,
                     "DBWLMPersistenceMgr unable to get key value of key " + keyName + " in OCR:" +
                     "  key doesn't exist.");
        throw new WLMUncheckedStableStoreException("Wlmd-2015", new Object[] {keyName});
      }
      String outData = m_ocr.getKeyValue(KEY_WLM_ROOT + "." + keyName);
      m_logger.exiting(CLASS_NAME,"loadData", "Key: " + keyName);


      return outData;
    } catch (OCRException ocre) {
      throw new WLMUncheckedInfrastructureProblemException("Wlmd-2014", ocre);
    }
  }  // loadData

  /**
   * Load the persisted policy set from OCR.
   * @param systemID parameter that isn't used in DBWLMPersistenceMgr since we don't
   * need to use it for any database call.
   */
  @Override
  public void loadAndValidatePolicySet(String systemID) {
    // Retrieve the compressed policyset.
    String  compressedPolicysetStr = loadData(ocrLeafKey.KEY_POLICYSET.keyValue());
    String  policysetStr           = null;
    // A null value read from OCR is only logged, and the helper and policy info keep whatever they
    // held.
    if (compressedPolicysetStr != null) {
      try {
        // 1.) We need to determine whether or not this is uncompressed or compressed XML.
        // 2.) If we get an uncompressed XML document, we will try to compress it now.
        CompressionHelper ch = new CompressionHelper(m_logger);
        // A policy set stored uncompressed is accepted and rewritten compressed into OCR, so later
        // loads take the decoding branch. This write happens before the set is parsed.
        if (ch.needsDecoding(compressedPolicysetStr) == true) {
          policysetStr = ch.getInflatedData(compressedPolicysetStr);
        } else {
          // We were able to pass in a value that was not a compressed data, so store it in OCR this time.
          policysetStr = compressedPolicysetStr;
          storeData(ocrLeafKey.KEY_POLICYSET.keyValue(), ch.getCompressedData(policysetStr), 3);
        }
          
        // A current policy must be cached before the policy set is validated.
        if( m_cachedStatusInfo==null || m_cachedStatusInfo.getCurrentPolicy()==null || 
            m_cachedStatusInfo.getCurrentPolicy().length()==0)
          throw new WLMUncheckedInternalErrorException("Wlmf-3016");

        // Test hook before parsing the policy set.
        m_ctx.getTestHookDispatcher().invoke(TestHookLocation.PersistenceMgr_loadAndValidate, this, new Object[] {});

        // The current policy checked above comes only from m_cachedStatusInfo, so
        // loadManagedSystemInfo must run before this method, as loadInstanceInfo does. A set that
        // does not parse is reported as a stable store problem.
        try {
          m_policySetHelper = new PolicySetHelper(policysetStr, m_logger, m_ctx, m_domains);
        } catch (WLMValidationException wlmve) {
          throw new WLMUncheckedStableStoreException("Wlmf-3009", wlmve);
        }

        // Check that the current policy is part of the policy set.
        if( !m_policySetHelper.verifyPolicyInPolicySet(m_cachedStatusInfo.getCurrentPolicy()) )
          throw new WLMUncheckedStableStoreException("Wlmf-3009");

        try {
              // buildPolicyInfo parses the set again against the domains it registers and replaces
              // m_policySetHelper with that new helper.
              buildPolicyInfo(m_cachedStatusInfo.getCurrentPolicy());
              // The whole document is formatted only when FINEST is loggable.
              if( m_logger.isLoggable(WLMLogger.WLMLogLevel.FINEST) ) {
                String formattedPolicySet = WLMSchemaHelper.toStringWithFormatOption(
                                                WLMSchemaHelper.WLMSchemaType.POLICYSET, 
                                                policysetStr, 
                                                true);              
                m_logger.log(WLMLogger.WLMLogLevel.FINEST,
                             "DBWLMPersistenceMgr loadAndValidatePolicySet(), succeeded in " +
                             "validating stored policy set " + formattedPolicySet);
              }
            } catch (WLMValidationException wle) {
                throw new WLMUncheckedInternalErrorException("Wlmf-3016", wle);
            }
      } catch (JAXBException je) {
        throw new WLMUncheckedInternalErrorException("Wlmf-3016", je);
      }
    } else {
        m_logger.log(WLMLogger.WLMLogLevel.FINEST,
                     "DBWLMPersistenceMgr loadAndValidatePolicySet() found null policyset in OCR.");
    }

    m_logger.exiting(CLASS_NAME,"loadAndValidatePolicySet");
  }

    /**
     * Invokes methods to load instance information and perform sanity checks.
     * @param systemID the system id to load instance information for.
     */
    @Override
    public void loadInstanceInfo(String systemID) {
        // load the managed system info into cached status info.
        loadManagedSystemInfo(systemID);

        // load the policy set from OCR.  This method will internally cache the
        // policy info using an atomic reference if possible.
        loadAndValidatePolicySet(systemID);
        
        // Check to see that if policyset is null and policy is not then that is an error
        if( m_policySetHelper == null && getCurrentPolicy() != null)
          throw new WLMUncheckedStableStoreException("Wlmf-3022", new Object[]{});        
        // Check to see that if policy is null and policyset is not then that is an error
        if( m_policySetHelper != null && getCurrentPolicy() == null)
          throw new WLMUncheckedStableStoreException("Wlmf-3022", new Object[]{});        

        // Test hook before checking the QOS_MANAGES_POLICY key.
        m_ctx.getTestHookDispatcher().invoke(TestHookLocation.PersistenceMgr_loadInstanceInfo, this, new Object[] {});
        
        // This point is reached only when the policy set and current policy are both present or
        // both absent. An existing QOS_MANAGES_POLICY key is left unchanged. A missing one is
        // created here with a value derived from the policy set, rather than the fixed default
        // that createWlmOCRKey uses.
        try {
            // If QOS_MANAGES_POLICY key doesn't exist.
            if (m_ocr.keyExists(KEY_WLM_ROOT + "." + ocrLeafKey.KEY_QOS_MANAGES_POLICY.keyValue()) == false) {
                String value = null;
                // If the policyset xml isn't present in ocr, then assume QOS doesn't manage policy.
                if (m_policySetHelper == null) {
                    value = WLM_DOES_NOT_CONTROL_POLICY;
                } else {
                    // More than one policy means WLM controls policy. A single policy, or no
                    // policy set, means it does not.
                    value = m_policySetHelper.getNumPolicies() > 1 ? WLM_CONTROLS_POLICY : WLM_DOES_NOT_CONTROL_POLICY;
                }
                
                m_logger.log(WLMLogger.WLMLogLevel.INFO,
                             "DBWLMPersistenceMgr: key " + ocrLeafKey.KEY_QOS_MANAGES_POLICY + " does not exist. Creating the " +
                             "key and setting the value to " + value);

                // Create the key and set the value.
                m_ocr.createKey(KEY_WLM_ROOT + "." +     
                                 ocrLeafKey.KEY_QOS_MANAGES_POLICY.keyValue(),
                                 3, 
                                 KEY_WLM_ROOT,
                                 m_crsHome);
                m_ocr.setKeyValue(KEY_WLM_ROOT + "." + ocrLeafKey.KEY_QOS_MANAGES_POLICY.keyValue(), 
                                  value, 
                                  3, 
                                  3, 
                                  KEY_WLM_ROOT, 
                                  m_crsHome);

                // Log a message to cluster alert log depending on whether QoS does or does not care what policy is active.
                GOMLoggingHelper.log(WLMLogger.WLMLogLevel.INFO, 
                                     value.equals(WLM_CONTROLS_POLICY) ? "Wlmg-1019" : "Wlmg-1020", new Object[] {});
            }
        } catch (OCRException ocre) {
          throw new WLMUncheckedInfrastructureProblemException("Wlmd-2014", ocre);
        }

        // Check code version & persisted release version match
        Version codeV = new Version();
        // The release version in OCR must equal the running code's Version. Any mismatch is
        // reported as a corrupt RELEASE_VERSION.
        if ( ! m_cachedStatusInfo.getWLMReleaseVersion().equals(codeV) ) 
            throw new WLMUncheckedStableStoreException("Wlmf-3021", new Object[] {ocrLeafKey.KEY_RELEASE_VERSION.keyValue()});
        
        // The system ID is checked again, this time against a freshly fetched cluster name.
        if ( ! ( (m_cachedStatusInfo.getSystemID()).equals( (new ServiceMgrAssemblyHelperImpl()).getClusterName() ) ) )
            throw new WLMUncheckedStableStoreException("Wlmf-3021", new Object[] {ocrLeafKey.KEY_SYSTEM_ID.keyValue()});
        
    } // loadInstanceInfo
  
  //--------------------------------------------------------------------------

  @Override
  public PolicyInfo getPolicyInfo(String systemID) {
    return m_immutablePolicyInfo.get();
  }

  //--------------------------------------------------------------------------
  // Method:     storePolicySetAndPolicy
  // Purpose:    Store the policy set and the current policy.
  // ---------------------------------------------------------------------------------
  /**
   * Store the policy set and the current policy.
   * @param systemID parameter specifying the system to store policyset under.
   * @param policySet policy set XML to store into persistence.
   * @param policyName the name of the policy that is active.
   */
  @Override
  public void storePolicySetAndPolicy(String systemID, String policySet, String policyName) {

    m_logger.entering(CLASS_NAME,"storePolicySetAndPolicy");

    // Make sure the keys exist before trying to use them.
    createAllWlmKeys();

    // Compress the policy set before storing it in OCR.
    String compressedPolicysetStr = null;
    // A null policy set reaches storeData as null and is therefore stored as the empty string.
    if (policySet != null) {
      CompressionHelper ch = new CompressionHelper(m_logger);
      compressedPolicysetStr = ch.getCompressedData(policySet);
    }
    
    // Store the policyset string.
    storeData(ocrLeafKey.KEY_POLICYSET.keyValue(), compressedPolicysetStr, 3); 

    // Store the current policy.
    storeData(ocrLeafKey.KEY_CURRENT_POLICY.keyValue(), policyName, 3); 
    // Add the current policy to the cached status info.
    if( m_cachedStatusInfo == null )
        throw new WLMUncheckedInternalErrorException("Wlmf-3016");
    m_cachedStatusInfo.setCurrentPolicy(policyName);

    // Update the immutable policy info object.
    // If the system generates no policy info object, then we do NOT allow null to be passed back.
    if (policyName != null && policyName.length() > 0) {
        try {
          m_policySetHelper = new PolicySetHelper(policySet, m_logger, m_ctx, m_domains);
          buildPolicyInfo(policyName);
        } catch (WLMValidationException wlmve) {
            throw new WLMUncheckedInternalErrorException("Wlmf-3016", wlmve);
        }
    }
    else {
        m_policySetHelper = null;
        m_immutablePolicyInfo.set(null);
    }
    m_logger.exiting(CLASS_NAME,"storePolicySetAndPolicy", "Immutable policy info obj is " + 
                                    (m_immutablePolicyInfo.get() == null ? null : m_immutablePolicyInfo.toString()));
  }  // storePolicySetAndPolicy

    /**
     * This method will generate a policy info instance using the passed in policy and cluster name.
     * @param policyName - policy name within the policyset to use for generating PolicyInfo.
     * @throws WLMValidationException
     */
    @Override
    public void buildPolicyInfo(String policyName) throws WLMValidationException {
        // Build a domain object consisting of all the PCs from this system.
        PolicySetHelper psh = null;

        String sysId = m_cachedStatusInfo.getSystemID();
        if(sysId == null) {
          throw new WLMUncheckedInternalErrorException("Wlmf-3016");
        }
        // The cached system is registered as a CRSCluster domain keyed by its ID. A later call
        // with the same ID replaces that entry.
        m_domains.put(sysId, new CRSCluster(m_cachedStatusInfo.getSystemID(), ""));
        
        if(m_policySetHelper == null) {
          throw new WLMUncheckedInternalErrorException("Wlmf-3016");
        } 

        // Rebuild the policy set helper against the current domains.
        psh = new PolicySetHelper(m_policySetHelper.getPolicySetUnformattedString(), m_logger,
                                  m_ctx, m_domains);

        // Each build raises the version by one: the first PolicyInfo gets 1, the next 2. After the
        // reference is cleared, numbering starts again at 1.
        long curVersion = (m_immutablePolicyInfo.get() == null ) ? 0 : m_immutablePolicyInfo.get().getVersion();

        if (sysId == null || sysId.length() == 0) {
          throw new WLMUncheckedInternalErrorException("Wlmf-3016");
        }

        m_immutablePolicyInfo.set(psh.buildPolicyInfo(++curVersion,
                                                                             policyName,
                                  m_cachedStatusInfo.getSystemID()));
        if(m_immutablePolicyInfo.get() == null) {
            throw new WLMUncheckedInternalErrorException("Wlmf-3016");
        }
        // If psh.buildPolicyInfo throws, the previous helper and policy info stay in place. If it
        // returns null, the policy info is already cleared when Wlmf-3016 is thrown, and the
        // helper is not replaced.
        m_policySetHelper = psh;
    }

  // ---------------------------------------------------------------------------------
  // Method:     destroyAllManagedSystemInfo
  // Purpose:    Resets all stored system information and removes all WLM keys.
  // ---------------------------------------------------------------------------------
  /**
   * Destroy all managed system info.
   * @param systemID - ID of system to investigate.
   */
  @Override
  public void destroyAllManagedSystemInfo(String systemID) {

    // Make sure all keys exist before resetting them.
    createAllWlmKeys();

    // Reset the SYSTEM_ID.
    storeData(ocrLeafKey.KEY_SYSTEM_ID.keyValue(), 
              null, 
              3);
    m_cachedStatusInfo.setSystemID(null);
    
    // Clear all other attributes.
    storeData(ocrLeafKey.KEY_DEPLOYMENT_TYPE.keyValue(), 
              "NONE",
              3);
    m_cachedStatusInfo.setWLMDeployment(WLMServiceCommon.WLMDeployment.NONE);
    
    storeData(ocrLeafKey.KEY_ENABLED_BOOL.keyValue(), 
              new Boolean(false).toString(), 
              1);
    m_cachedStatusInfo.setEnabled(false);
    
    storeData(ocrLeafKey.KEY_RELEASE_VERSION.keyValue(),
              "", 
              3);
    m_cachedStatusInfo.setWLMReleaseVersion(null);
    
    storeData(ocrLeafKey.KEY_CURRENT_POLICY.keyValue(), 
              "",
              3);
    m_cachedStatusInfo.setCurrentPolicy(null);
    
    // Passing nulls stores an empty policy set and policy and clears the helper and policy info.
    // NONE and false were written above, so storeData's policy set rule does not block the reset.
    storePolicySetAndPolicy(null, null, null);

        // Keys are deleted only after every value and cached field has been reset. The deletion
        // also removes QOS_MANAGES_POLICY, which createAllWlmKeys above may have recreated with
        // its default.
        m_immutablePolicyInfo.set(null);
        m_policySetHelper = null;

        // And finally wipe out all WLM keys from OCR.
        destroyAllWlmKeys();
        m_logger.exiting(CLASS_NAME,"destroyAllManagedSystemInfo");

  }  // destroyAllManagedSystemInfo

  // ---------------------------------------------------------------------------------
  // Method:     getManagedSystems
  // Purpose:    Get the list of systems being managed
  // Parameters: None
  // ---------------------------------------------------------------------------------
  /**
   * Get the list of systems being managed
   * Guaranteed not null
   * @return systemList - a Set<String> containing all systems being managed.
   */
  @Override
  public Set<String> getManagedSystems() {
        // The set always holds exactly one element, the cached system ID, which may be null.
        Set <String> managedSystems = new HashSet<String> ();
        managedSystems.add(m_cachedStatusInfo.getSystemID());
        m_logger.exiting(CLASS_NAME,"getManagedSystems");
        return managedSystems;
  }  // getManagedSystems;

  // ---------------------------------------------------------------------------------
  // Method:     isSystemInfoStored
  // Purpose:    Check if system information is already stored.
  // ---------------------------------------------------------------------------------
  /**
   * Check if system information is stored.
   * @return isStored - <code>true</code> if any system information is stored
   *                    <code>false</code> if not.
   */
  @Override
  public boolean isSystemInfoStored() {
      // Stored means the cached system ID is non-empty. OCR is not consulted.
      return (m_cachedStatusInfo.getSystemID() != null) && (m_cachedStatusInfo.getSystemID().length() > 0)
              && (this.getManagedSystems().size() == 1);
  }

    /**
     * Get the password for the cluster wallet
     * @param walletName
     * @return String containing the password
     */
    @Override
    public synchronized String getPasswd(String walletName) throws DBWLMPersistenceMgrException {
        CLSW clsw = null;
        String secret = null;
        // A null wallet name is an internal error, not a wallet lookup failure.
        if (walletName == null) {
            throw new WLMUncheckedInternalErrorException("Wlmf-3016");
        }
        String alias;
        try {
            // The wallet is initialized on every call and terminated in the finally block below.
            // The method is synchronized so that calls on this instance do not interleave their
            // initialize and terminate.
            clsw = CLSW.getInstance();
            clsw.initializeCLSW();
            alias = APPQOS_USER;
        } catch (CLSWException ce) {
            throw new WLMUncheckedInfrastructureProblemException("Wlmd-2014", ce);
        }
        try {
            // The secret is always read with alias APPQOSSYS under wallet type APPQOSDB. A missing
            // wallet maps to DBWLMNoWalletException. A missing alias or denied access maps to
            // DBWLMPersistenceMgrException. Any other CLSW failure is unchecked.
            secret = clsw.getSecret(MANAGED_DB_WALLET_TYPE, walletName, alias);
        } catch (CLSWNotExistException cne) {
            throw new DBWLMNoWalletException("Wlmd-2017", new Object[]{walletName, MANAGED_DB_WALLET_TYPE}, cne);
        } catch (CLSWAliasNotExistException cae) {
            throw new DBWLMPersistenceMgrException("Wlmd-2017", new Object[]{walletName, MANAGED_DB_WALLET_TYPE}, cae);
        } catch (CLSWAccessDeniedException cde) {
            throw new DBWLMPersistenceMgrException("Wlmd-2017", new Object[]{walletName, MANAGED_DB_WALLET_TYPE}, cde);
        } catch (CLSWException ce) {
            throw new WLMUncheckedInfrastructureProblemException("Wlmd-2017", new Object[]{walletName, MANAGED_DB_WALLET_TYPE}, ce);
        } finally {
            try {
                clsw.terminateCLSW();
            } catch (CLSWException te) {
                throw new WLMUncheckedInfrastructureProblemException("Wlmd-2014", te);
            }
        }

        m_logger.exiting(CLASS_NAME,"getPasswd");
        return secret;
    } // getPasswd
    
    @Override
    public Map<String, Map<String, PolicyServerPool>> getPolicySetServerPools() {

        // Get the server pools from the PolicySetHelper specific to a physical database.
        Map<String, Map<String, PolicyServerPool>> policySetServerPoolsMap = null;
        try {
          // With no policy set held, m_policySetHelper is null. The resulting NullPointerException
          // is reported as Wlmf-3016.
          policySetServerPoolsMap = m_policySetHelper.buildPolicyServerPools();
        } catch (NullPointerException npe) {
          throw new WLMUncheckedInternalErrorException("Wlmf-3016", npe);
        }

        // Return the map of server pool names.
        return policySetServerPoolsMap;
       
    } // getPolicySetServerPools

   /**
     * Return a map specifying all of the ranks entered in the policy set on a perf policy basis.
     * The structure is Map<Policy, Map<PC, Rank>>.
     * @return map of PC ranks per performance policy.
     */
    @Override
    public Map<String, Map<String,Integer>> getPerfPolicyPcRankMap() {
      // This requires a policy set to be held. With a null helper, the call throws
      // NullPointerException directly.
      return m_policySetHelper.getPerfPolicyPcRankMap();
    }
  
    @Override
    public Map<String, Set<String>> getPcServiceMap() {
        // Like getPerfPolicyPcRankMap, this requires a policy set to be held.
        return m_policySetHelper.getPcServiceMap();
    }

}
