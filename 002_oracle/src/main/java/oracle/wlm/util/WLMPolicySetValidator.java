package oracle.wlm.util;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.schemas.policyset.CAMDomainType;
import oracle.wlm.schemas.policyset.CRSClusterType;
import oracle.wlm.schemas.policyset.DBClassifierType;
import oracle.wlm.schemas.policyset.EntryPtSetType;
import oracle.wlm.schemas.policyset.PerfClassType;
import oracle.wlm.schemas.policyset.PerfPolicyType;
import oracle.wlm.schemas.policyset.SPDOverrideType;
import oracle.wlm.schemas.policyset.SPDirectiveType;
import oracle.wlm.schemas.policyset.SvrPoolType;
import oracle.wlm.schemas.policyset.SysStructureType;
import oracle.wlm.schemas.policyset.TierType;
import oracle.wlm.schemas.policyset.WLMPolicySet;
import oracle.wlm.schemas.policyset.WorkReqClassType;
import oracle.wlm.schemas.wlmcommon.PerfObjectiveType;

/**
 *  Test the validity of the {@code wlmPolicySet} classes that
 *  adhere to the {@code wlmPolicySet} XML schema.
 *
 *  This class contains various validation checks that are too
 *  sophisticated or too intricate to be defined by the schema.
 *
 *  Note: this class should contain package scoped methods,
 *  since it is supposed to be executed by the validator instance
 *  and not outside of it.
 *
 */

public class WLMPolicySetValidator {

   // the maximum allowable length of a VARCHAR datatype
   public static final int MAX_VARCHAR_LENGTH = 4000;

   // used to properly format multi-line textual messages
   public static final String BREAK_LINE = System.getProperty("line.separator") + "\t";

   //
   // Element names used as message arguments
   //
   private final static String DB_TIER = "DBTier";
   private final static String AS_TIER = "ASTier";
   private final static String CRS_CLUSTER = "CRSCluster";
   private final static String CAM_DOMAIN = "CAMDomain";
   private final static String WORK_REQ_CLASS = "WorkReqClass";
   private final static String DB_CLASSIFIER = "DBClassifier";
   private final static String DB_EXPRESSION = "DBExpression";

   /**
    * The names of the context parameters allowed in a DB Expression
    */
   private enum ParamName {
      SERVICE_NAME,
      MODULE,
      ACTION,
      USER,
      PROGRAM;

      /**
       * Determines whether the parameterName passed in is found in the enum values (ignore case)
       * @param parameterName the parameter name to look up
       * @return true if the name matches one of the enum values
       */
      public static boolean contains(String parameterName) {
         // Case-insensitive match against the constant names, for example "module" matches MODULE.
         // A null name matches nothing.
         for (ParamName entryName : ParamName.values()) {
            if (entryName.name().equalsIgnoreCase(parameterName)) {
               return true;
            }
         }
         return false;
      }
   }

   /**
    * The names of the operators allowed in a DB Expression
    */
   private enum Operator { INSET, NOTINSET; 
      public static boolean isValid(String operator){
         try{
            // Upper-cases the text first, so "inset" and "NotInSet" are accepted. The operator
            // must not be null.
            WLMPolicySetValidator.Operator.valueOf(operator.toUpperCase());
            return true;
         }catch(IllegalArgumentException iae){
            return false;
         }
      }
   }

   /**
    * Builds the flat classifier string for one DBClassifier. Layout: pcRef,wrcRef,count; then per
    * entry point name:flag:valueCount:v1,v2,...,; and a closing '|'. Example: pcRef "PC1", wrcRef
    * "W1", one MODULE entry with INSET and the value "a, b" gives "PC1,W1,1;MODULE:1:2:a,b,;|", 26
    * characters. Throws IllegalArgumentException, with no message, when the result exceeds
    * MAX_VARCHAR_LENGTH.
    */
   public static String constructDbClassifier(String pcRef, String wrcRef, List<EntryPtSetType> entryPointSet, WLMLogger logger) {
      final char delimPRN='|';
      final char delimET = ',';
      final char delimC=';';
      final char delimA=':';
      final String INSET = Operator.INSET.name();
      StringBuilder dbClassifier = new StringBuilder(pcRef).append(delimET).append(wrcRef).append(delimET).append(entryPointSet.size()).append(delimC);

      for (EntryPtSetType entryPoint : entryPointSet) {
         // The comparison ignores case, matching Operator.isValid, so "INSET" and "inset" both
         // give 1. Any other text gives 0.
         int flag = entryPoint.getOperator().equalsIgnoreCase(INSET) ? 1 : 0;
         List<String> modList = getAllValues(entryPoint.getParamValue());
         dbClassifier.append(entryPoint.getParamName()).append(delimA).append(flag).append(delimA).append(modList.size()).append(delimA);
         for (String mod : modList) {
            dbClassifier.append(mod).append(delimET);
         }
         dbClassifier.append(delimC);
      }
      dbClassifier.append(delimPRN);
      logger.log(WLMLogger.WLMLogLevel.FINER, "Classifier: <" + dbClassifier + ">");
      // The string is logged before the length check, so an oversized classifier still shows up at
      // FINER.
      if (dbClassifier.length() > MAX_VARCHAR_LENGTH) {
         throw new IllegalArgumentException();
      }
      return dbClassifier.toString();
   }

   /**
    * Use for appending all splitted parameter values to a list.
    * @param paramValueList parameter list
    * @return
    *      the full list of all values in paramValueList
    */
   public static List<String> getAllValues(List<String> paramValueList) {
      List<String> values = new ArrayList<String>();
      for (String currList : paramValueList) {
         // Strips spaces, tabs and newlines anywhere in the text, including inside a value.
         // Carriage returns are kept. Example: "a, b" becomes "a,b".
         currList = currList.replaceAll("[ \t\n]", "");
         // String.split drops trailing empty pieces, so "a,b," yields [a, b]. Leading or inner
         // empty pieces remain: ",a" yields ["", "a"], and an empty entry yields one empty value.
         values.addAll(Arrays.asList(currList.split(",")));
      }
      return values;
   }

   /**
    * Validate the {@link WLMPolicySet} object
    *
    * @param policySetObj
    *                the object to be validated
    * @param schemaDesc
    *                an identifier of the schema
    *
    */
   void validatePolicySet(WLMPolicySet policySetObj, WLMLogger logger, WLMSchemaHelper.WLMSchemaType schemaDesc) throws WLMValidationException {

      if (policySetObj == null) {
         // this should never happen and it needs to be filtered at
         // the calling method or outside.
         logger.log(WLMLogger.WLMLogLevel.SEVERE, "WLMValidator created null obj!!!");
         throw new WLMValidationException(WLMValidator.WLMValidatorConst.DEFAULT_MESSAGE_KEY.value(), new Object[] { schemaDesc.value() });
      }

      StringBuilder st = new StringBuilder();
      SysStructureType sysStructure = policySetObj.getSysStructure();
      List<CRSClusterType> crsClusters = sysStructure.getCRSCluster();
      List<CAMDomainType> camDomains = sysStructure.getCAMDomain();
      List<TierType> dbtiers = policySetObj.getDBTier();
      List<TierType> astiers = policySetObj.getASTier();
      List<PerfPolicyType> perfPolicys = policySetObj.getPerfPolicy();
      List<PerfClassType> perfClasses = policySetObj.getPerfClass();

      // These maps are built once and shared by the tier and sysStructure checks below.
      Map<String, List<String>> crsClusterMap = getCRSClusterMap(crsClusters);
      Map<String, List<String>> camDomainMap = getCAMDomainMap(camDomains);
      Map<String, List<String>> dbSPDirectiveMap = getSPDirectiveMap(dbtiers);
      Map<String, List<String>> asSPDirectiveMap = getSPDirectiveMap(astiers);

      // Every check runs and appends its messages, so all problems are reported together instead
      // of stopping at the first. Each message starts with BREAK_LINE.
      st.append(verifyDBClassifierSize(perfClasses, logger));
      st.append(verifyValidSPDirectiveMinMaxSize(dbtiers, "Min_greater_SPDirective", DB_TIER));
      st.append(verifyValidSPDirectiveMinMaxSize(astiers, "Min_greater_SPDirective", AS_TIER));
      st.append(verifyValidSPOverrideMinMaxSize(perfPolicys));
      st.append(verifyWorkReqClasses(perfClasses));
      st.append(verifySPDOverrideInTier(perfPolicys, dbSPDirectiveMap, asSPDirectiveMap));
      st.append(verifyDBTierSysStructure(crsClusterMap, dbSPDirectiveMap));
      st.append(verifyASTierSysStructure(camDomainMap, asSPDirectiveMap));
      st.append(verifyValidNumberPerfClassesPerfObjectives(perfPolicys, perfClasses));

      // The exception carries only the generic message key and the schema name. The detailed text
      // goes only to the log.
      if (st.length() != 0) {
         String details = st.toString();
         logger.log(WLMLogger.WLMLogLevel.SEVERE, getMessage("Validation_message") + details);
         throw new WLMValidationException(WLMValidator.WLMValidatorConst.DEFAULT_MESSAGE_KEY.value(), new Object[] { schemaDesc.value() });
      }
   }

   /**
    * Constructs a mapping between all the CAM domains in the system to a list of the server pool names that belong to each domain
    *
    * @param camDomains
    *          the list of all the CAM domains in the system
    * @return a Hashmap (keys: domain names, values: list of the server pool names per domain)
    */
   private Map<String, List<String>> getCAMDomainMap(List<CAMDomainType> camDomains) {
      // Maps domain name to server pool names. A repeated domain name replaces the earlier entry's
      // list.
      Map<String, List<String>> domainMap = new HashMap<String, List<String>>();
      for (CAMDomainType domain : camDomains) {
         List<String> advisorList = new ArrayList<String>();
         List<SvrPoolType> advisors = domain.getSvrPool();
         for (SvrPoolType srvAdvisor : advisors) {
            advisorList.add(srvAdvisor.getName());
         }
         domainMap.put(domain.getName(), advisorList);
      }
      return domainMap;
   }

   /**
    * Constructs a mapping between all the CRS clusters in the system to a list of the server pool names that belong to each cluster
    *
    * @param crsClusters
    *          the list of all the CRS clusters in the system
    * @return a Hashmap (keys: cluster names, values: list of server pool names per cluster)
    */
   private Map<String, List<String>> getCRSClusterMap(List<CRSClusterType> crsClusters) {
      // Maps cluster name to server pool names. A repeated cluster name replaces the earlier
      // entry's list.
      Map<String, List<String>> clusterMap = new HashMap<String, List<String>>();
      for (CRSClusterType cluster : crsClusters) {
         List<String> srvPoolList = new ArrayList<String>();
         List<SvrPoolType> srvPools = cluster.getSvrPool();
         for (SvrPoolType srvPool : srvPools) {
            srvPoolList.add(srvPool.getName());
         }
         clusterMap.put(cluster.getName(), srvPoolList);
      }
      return clusterMap;
   }

   /**
    * Constructs a mapping between all tiers in the system to a list of the SPDirectives that belong to each tier
    *
    * @param tier
    *          the list of the Tier information
    * @return a Hashmap (keys: tier names, values: list of SPDirective spRefs per tier)
    */
   private Map<String, List<String>> getSPDirectiveMap(List<TierType> tier) {
      // Maps tier name to SPDirective spRefs. A repeated tier name replaces the earlier entry's
      // list.
      Map<String, List<String>> spMap = new HashMap<String, List<String>>();
      for (TierType tierType : tier) {
         List<SPDirectiveType> spdirectives = tierType.getSPDirective();
         List<String> specificSPDList = new ArrayList<String>();
         for (SPDirectiveType spDirective : spdirectives) {
            specificSPDList.add(spDirective.getSpRef());
         }
         spMap.put(tierType.getName(), specificSPDList);
      }
      return spMap;
   }

   /**
    * If the Maxsize is not -1; verifies that the maxsize is not smaller than the minsize
    *
    */
   private String verifyValidSPDirectiveMinMaxSize(List<TierType> tiers, String msgKey, String tier) {
      StringBuilder st = new StringBuilder();
      for (TierType tierType : tiers) {
         String tierName = tierType.getName();
         List<SPDirectiveType> spDirectives = tierType.getSPDirective();
         for (SPDirectiveType spDirectiveType : spDirectives) {
            BigInteger maxSize = spDirectiveType.getMaxSize();
            BigInteger minSize = spDirectiveType.getMinSize();
            // A max of -1 skips the comparison. Example: min 5 and max 3 is reported; min 5 and
            // max -1 is not. compareTo is used so that value, not BigInteger identity, decides.
            if (maxSize.compareTo(BigInteger.valueOf(-1)) != 0 && minSize.compareTo(maxSize) > 0) {
               st.append(BREAK_LINE);
               st.append(getMessage(msgKey, tier, tierName, spDirectiveType.getSpRef(), minSize.toString(), maxSize.toString()));
            }
         }
      }
      return st.toString();
   }

   /**
    * If the MaxsizeDelta is not -1; verifies that the maxsizeDelta is not smaller than the minsizeDelta
    *
    */
   private String verifyValidSPOverrideMinMaxSize(List<PerfPolicyType> perfPolicys) {
      StringBuilder st = new StringBuilder();
      for (PerfPolicyType perfPolicy : perfPolicys) {
         List<SPDOverrideType> spdOverrides = perfPolicy.getSPDOverride();
         for (SPDOverrideType spdOverride : spdOverrides) {
            BigInteger maxSize = spdOverride.getMaxSizeDelta();
            BigInteger minSize = spdOverride.getMinSizeDelta();
            // Same rule as for SPDirective sizes, applied to the override deltas: a max of -1
            // skips the comparison.
            if (maxSize.compareTo(BigInteger.valueOf(-1)) != 0 && minSize.compareTo(maxSize) > 0) {
               st.append(BREAK_LINE);
               st.append(getMessage("Min_greater_SPDOverride", perfPolicy.getName(), spdOverride.getSpRef(), minSize.toString(), maxSize.toString()));
            }
         }
      }
      return st.toString();
   }

   /**
    * Verifies that for each Performance Objective in the Performance Policy all the performance classes are represented.
    *
    */
   private String verifyValidNumberPerfClassesPerfObjectives(List<PerfPolicyType> perfPolicies, List<PerfClassType> perfClasses) {
      StringBuilder st = new StringBuilder();
      boolean mismatchPerfItems = false;
      // A set is used, so perf classes that share a name count once.
      Set<String> perfClsNames = new HashSet<String>();

      for (PerfClassType perfClass : perfClasses) {
         perfClsNames.add(perfClass.getName());
      }

      for (PerfPolicyType perfPolicy : perfPolicies) {
         List<PerfObjectiveType> perfObjectives = perfPolicy.getPerfObjective();
         // Reset for each policy so that every mismatching policy gets its own message.
         mismatchPerfItems = false;
         // The test is equal counts plus every pcRef naming a distinct known perf class.
         if (perfClsNames.size() != perfObjectives.size()) {
            mismatchPerfItems = true;
         }
         else {
            Set<String> seenRefs = new HashSet<String>();
            for (PerfObjectiveType perfObjective : perfObjectives) {
               if (!perfClsNames.contains(perfObjective.getPcRef()) || !seenRefs.add(perfObjective.getPcRef())) {
                  mismatchPerfItems = true;
                  break;
               }
            }
         }

         if (mismatchPerfItems) {
            st.append(BREAK_LINE);
            st.append(getMessage("Mismatch_Perf_Items", perfPolicy.getName()));
         }
      }
      return st.toString();
   }

   /**
    * Verifies that the DBClassifier for each Work Request Class does not surpass the maximum length (MAX_VARCHAR_LENGTH)
    *
    * @param perfClasses
    *          the list of the all the perfClasses for a perf policy set
    * @param logger
    *          the logger
    * @return the detail message of the DBClassifier error
    */
   private String verifyDBClassifierSize(List<PerfClassType> perfClasses, WLMLogger logger) {
      StringBuilder st = new StringBuilder();
      for (PerfClassType pct : perfClasses) {
         List<WorkReqClassType> workReqClasses = pct.getWorkReqClass();
         for (WorkReqClassType wrct : workReqClasses) {
            List<DBClassifierType> dbClassifiers = wrct.getDBClassifier();
            for (DBClassifierType dbct : dbClassifiers) {
               String pcRef = pct.getName();
               String wrcRef = wrct.getName();
               String orderValue = dbct.getOrder().toString();
               try {
                  List<EntryPtSetType> entryPointSet = dbct.getDBExpression();
                  // The string is built only to test its length, and the result is discarded.
                  // Overflow arrives as the IllegalArgumentException below.
                  constructDbClassifier(pcRef, wrcRef, entryPointSet, logger);
               }
               catch (IllegalArgumentException ife) {
                  st.append(BREAK_LINE);
                  // The Integer argument is formatted by MessageFormat as a locale-formatted
                  // number, for example "4,000" in English locales.
                  st.append(getMessage("DBClassifier_too_big", wrcRef, orderValue, MAX_VARCHAR_LENGTH));
               }
            }
         }
      }
      return st.toString();
   }

   /**
    * Validates if the prefPolicies SPDOverride tags are feasible in the sysStructure
    *
    * @param perfPolicys
    *          the list of the all the performancePolicys
    * @param dbSPDirectiveMap
    *          DBTier to SPDirective HashMap
    * @param asSPDirectiveMap
    *          ASTier to SPDirective HashMap
    * @return The detailed error message for a missing SPDOverride in a tier
    */
   private String verifySPDOverrideInTier(List<PerfPolicyType> perfPolicys, Map<String, List<String>> dbSPDirectiveMap, Map<String, List<String>> asSPDirectiveMap) {
      StringBuilder st = new StringBuilder();
      for (PerfPolicyType perfPolicyType : perfPolicys) {
         String perfPolicyName = perfPolicyType.getName();
         List<SPDOverrideType> spdOverride = perfPolicyType.getSPDOverride();
         for (SPDOverrideType override : spdOverride) {
            String dbTierRef = override.getDbTierRef();
            String asTierRef = override.getAsTierRef();
            String spRef = override.getSpRef();
            // A dbTierRef takes precedence. The asTierRef is only examined when dbTierRef is null,
            // and an override with neither reference is not checked.
            if (dbTierRef != null) {
               List<String> dbSPRefList = dbSPDirectiveMap.get(dbTierRef);
               if (dbSPRefList == null || !dbSPRefList.contains(spRef)) {
                  st.append(BREAK_LINE);
                  st.append(getMessage("Missing_SPDOverride", perfPolicyName, spRef, dbTierRef, "CRSCluster", "DBTier"));
               }
            }
            else if (asTierRef != null) {
               List<String> asSPRefList = asSPDirectiveMap.get(asTierRef);
               if (asSPRefList == null || !asSPRefList.contains(spRef)) {
                  st.append(BREAK_LINE);
                  st.append(getMessage("Missing_SPDOverride", perfPolicyName, spRef, asTierRef, "CAMDomain", "ASTier"));
               }
            }
         }
      }
      return st.toString();
   }

   /**
    * Validates that the crsCluster in the DBTier and the sysStructure are the same
    *
    * @param crsClusterMap
    *          crsCluster from sysStructure
    * @param dbSPDirectiveMap
    *          the crsCluster in DBTier
    * @return The missing crsCluster detail messages
    */
   private String verifyDBTierSysStructure(Map<String, List<String>> crsClusterMap, Map<String, List<String>> dbSPDirectiveMap) {
      StringBuilder st = new StringBuilder();
      // Tier names must equal cluster names, and each tier's spRefs must equal that cluster's
      // server pool names. This call reports clusters and pools that have no matching tier or
      // spRef.
      st.append(verifyMapsSame(dbSPDirectiveMap, crsClusterMap, "Missing_Tier", "Missing_spRef", DB_TIER, CRS_CLUSTER));
      // Reverse direction: reports tiers and spRefs that have no matching cluster or server pool.
      st.append(verifyMapsSame(crsClusterMap, dbSPDirectiveMap, "Missing_Cluster", "Missing_SRVPool", CRS_CLUSTER, DB_TIER));
      return st.toString();
   }

   /**
    * Validates that the camDomains in the ASTier and the sysStructure are the same
    *
    * @param camDomainMap
    *          camDomain from sysStructure
    * @param asSPDirectiveMap
    *          the camDomain in ASTier
    * @return The missing camDomain detail messages
    */
   private String verifyASTierSysStructure(Map<String, List<String>> camDomainMap, Map<String, List<String>> asSPDirectiveMap) {
      StringBuilder st = new StringBuilder();
      // Same two-way match as the DB tier check, between AS tiers and CAM domains.
      st.append(verifyMapsSame(asSPDirectiveMap, camDomainMap, "Missing_Tier", "Missing_spRef", AS_TIER, CAM_DOMAIN));
      st.append(verifyMapsSame(camDomainMap, asSPDirectiveMap, "Missing_Cluster", "Missing_SRVPool", CAM_DOMAIN, AS_TIER));
      return st.toString();
   }

   /**
    * Validate that the two Maps are the same (for the same element they contain the same values)
    *
    * @param map1
    *          Map that is being drilled through
    * @param map2
    *          Standard Map used to compare with the drill
    * @param msgKey1
    *          the key to the resource bundle that is the header of a message for missing clusters
    * @param msgKey2
    *          the key to the resource bundle that is the header of a message for missing spRef
    * @param arg1
    *          first argument for the resource bundle message
    * @param arg2
    *          second argument for the resource bundle message
    * @return the detailed error message that mismatches one Map with the other
    */
   @SuppressWarnings("boxing")
   private String verifyMapsSame(Map<String, List<String>> map1, Map<String, List<String>> map2, String msgKey1, String msgKey2, String arg1, String arg2) {
      StringBuilder st = new StringBuilder();
      // List equality depends on order. Maps holding the same names in a different order still
      // enter the loop, but they produce no messages.
      if (!map1.equals(map2)) {
         // Only reports what map2 has and map1 lacks. Callers run it twice with the maps swapped
         // to cover both directions.
         for (String str : map2.keySet()) {
            List<String> map1SPRefList = map1.get(str);
            if (map1SPRefList == null) {
               st.append(BREAK_LINE);
               st.append(getMessage(msgKey1, str, arg1, arg2));
            }
            else {
               List<String> map2SPRefList = map2.get(str);
               for (String specificSPDRef : map2SPRefList) {
                  if (!map1SPRefList.contains(specificSPDRef)) {
                     st.append(BREAK_LINE);
                     st.append(getMessage(msgKey2, specificSPDRef, str, arg1));
                  }
               }
            }
         }
      }
      return st.toString();
   }

   /**
    * Goes through the list of all perfClasses and verifies if each entry point is feasible
    *
    * @param perfClasses
    *          the List of all perfClasses
    * @return The detailed messages of the feasability of each workReqClass
    */
   private String verifyWorkReqClasses(List<PerfClassType> perfClasses) {
      StringBuilder st = new StringBuilder();
      BigInteger highestOrder = BigInteger.ZERO;
      PerfClassType highestOrderPerfClass = null;
      for (PerfClassType perfclass : perfClasses) {
         List<WorkReqClassType> workReqClasses = perfclass.getWorkReqClass();
         for (WorkReqClassType work : workReqClasses) {
            String wrcRef = work.getName();
            List<DBClassifierType> dbClassifiers = work.getDBClassifier();
            for (DBClassifierType dbClassifier : dbClassifiers) {
               List<EntryPtSetType> epsList = dbClassifier.getDBExpression();
               BigInteger order = dbClassifier.getOrder();
               // Only an order strictly greater than the current best replaces it, so on a tie the
               // first classifier seen is kept. The search starts at zero, so only positive orders
               // can be chosen.
               if (order.compareTo(highestOrder) > 0) {
                  highestOrderPerfClass = perfclass;
                  highestOrder = order;
               }
               String orderStr = order.toString();
               for (EntryPtSetType entryPtSet : epsList) {
                  String operator = entryPtSet.getOperator();
                  String paramName = entryPtSet.getParamName();
                  List<String> paramValueList = entryPtSet.getParamValue();
                  st.append(verifyOperators(operator, orderStr, wrcRef));
                  st.append(verifyDBParamName(paramName, orderStr, wrcRef));
                  st.append(verifyDBParamValues(paramValueList, orderStr, wrcRef));
               }
            }
         }
      }
      // Whichever perf class owns the DBClassifier with the highest order must be the default
      // class. It is checked only after every class has been scanned.
      st.append(verifyDefaultPerfClass(highestOrderPerfClass));
      return st.toString();
   }

   /**
    * Verifies the validity of the operator for a certain DBClassifier element. The ref of the WorkReqClass is used for the sake of the message.
    *
    * @param operator
    *          String that represents the operator value to be tested for validity
    * @param order
    *          String that represents the order value, used in the message
    * @param refWRC
    *          String that represents the ref of the refWRC element
    * @return the detailed error message of that specific entry point
    */
   private String verifyOperators(String operator, String order, String refWRC) {
      StringBuilder st = new StringBuilder();
      if (!Operator.isValid(operator)) {
         st.append(BREAK_LINE);
         st.append(getMessage("Invalid_Operator", refWRC, order, operator));
      }
      return st.toString();
   }

   /**
    * Verifies the validity of the paramName for a certain DBClassifier element. The ref of the WorkReqClass is used for the sake of the message.
    *
    * @param paramName
    *          String that represents the paramName value to be tested for validity
    * @param order
    *          String that represents the order value, used in the message
    * @param refWRC
    *          String that represents the ref of the refWRC element
    * @return the detailed error message of that specific entry point
    */
   private String verifyDBParamName(String paramName, String order, String refWRC) {
      StringBuilder st = new StringBuilder();
      if (!ParamName.contains(paramName)) {
         st.append(BREAK_LINE);
         st.append(getMessage("Invalid_ParamName", refWRC, order, paramName));
      }
      return st.toString();
   }

   /**
    * Verifies the validity of the paramValues for a certain DBClassifier element. The ref of the WorkReqClass is used for the sake of the message.
    *
    * @param paramValues
    *          List of String that represents the paramValues value to be tested for validity
    * @param order
    *          String that represents the order value, used in the message
    * @param refWRC
    *          String that represents the ref of the refWRC element
    * @return the detailed error message of that specific entry point
    */
   private String verifyDBParamValues(List<String> paramValues, String order, String refWRC) {
      StringBuilder st = new StringBuilder();
      List<String> splittedKeys = getAllValues(paramValues);
         for (String paramValue : splittedKeys) {
            // ';' and '|' are delimiters in the string from constructDbClassifier, so a value
            // containing one would corrupt it. Commas cannot appear here because values were
            // already split on them.
            if (paramValue.contains(";") || paramValue.contains("|")) {
               st.append(BREAK_LINE);
               st.append(getMessage("Invalid_ParamValue", refWRC, order, paramValue));
            }
         }
      return st.toString();
   }

   /**
    * Validates that there is exactly one DBExpression element with the name equal to EPS_DEFAULT_PCNAME and operator equal to EPS_OPERATOR_DEFPC and paramname equal to
    * EPS_PNAME and paramValue equal to EPS_DEFAULT_PCVAL and the order element is always the highest
    *
    * @param perfClass
    *          the PerfClass of the default workrequest class
    * @return the error details of each invalid part in the default perfclass
    */
   private String verifyDefaultPerfClass(PerfClassType perfClass) {
      StringBuilder st = new StringBuilder();
      // No DBClassifier with a positive order: no class can be the default one.
      if (perfClass == null) {
         st.append(BREAK_LINE);
         st.append(getMessage("Invalid_Perf_Class", DB_CLASSIFIER));
         return st.toString();
      }
      List<WorkReqClassType> workReqClasses = perfClass.getWorkReqClass();
      String name = perfClass.getName();
      String operator;
      String paramName;
      List<String> paramValueList;

      // The checks continue after a mismatch so that every invalid part is reported in one pass.
      // After a size mismatch, the first element is the one examined.
      if (!name.equals(WLMClassifierConst.EPS_DEFAULT_PCNAME.value())) {
         st.append(BREAK_LINE);
         st.append(getMessage("Invalid_Defaultpc_Name", name));
      }

      if (workReqClasses.size() != 1) {
         st.append(BREAK_LINE);
         st.append(getMessage("Invalid_Perf_Class", WORK_REQ_CLASS));
      }

      WorkReqClassType workReq = workReqClasses.get(0);
      String wrcRef = workReq.getName();
      List<DBClassifierType> dbClassifiers = workReq.getDBClassifier();
      if (dbClassifiers.size() != 1) {
         st.append(BREAK_LINE);
         st.append(getMessage("Invalid_Perf_Class", DB_CLASSIFIER));
         // With no DBClassifier there is nothing further to inspect, so only this case returns
         // early.
         if (dbClassifiers.size() == 0) {
            return st.toString();
         }
      }

      DBClassifierType dbClassifier = dbClassifiers.get(0);
      String order = dbClassifier.getOrder().toString();
      List<EntryPtSetType> dbExpressions = dbClassifier.getDBExpression();

      if (dbExpressions.size() != 1) {
         st.append(BREAK_LINE);
         st.append(getMessage("Invalid_Perf_Class", DB_EXPRESSION));
         if (dbExpressions.size() == 0) {
            return st.toString();
         }
      }

      EntryPtSetType expression = dbExpressions.get(0);
      operator = expression.getOperator();
      paramName = expression.getParamName();
      paramValueList = expression.getParamValue();

      if (!operator.equals(WLMClassifierConst.EPS_OPERATOR_DEFPC.value())) {
         st.append(BREAK_LINE);
         st.append(getMessage("Invalid_Operator", wrcRef, order, operator));
      }

      if (!paramName.equals(WLMClassifierConst.EPS_PNAME.value())) {
         st.append(BREAK_LINE);
         st.append(getMessage("Invalid_ParamName", wrcRef, order, paramName));
      }

      // The raw list is compared without splitting. It must hold a single entry equal to the
      // default value, and extra entries fail even when the first one matches.
      if (paramValueList.size() != 1 || !paramValueList.get(0).equals(WLMClassifierConst.EPS_DEFAULT_PCVAL.value())) {
         st.append(BREAK_LINE);
         st.append(getMessage("Invalid_ParamValue", wrcRef, order, paramValueList.isEmpty() ? "" : paramValueList.get(0)));
      }
      return st.toString();
   }

   /**
    * get a message representing a message ID and the given parameters
    *
    * @param msgID
    *                the ID of the message in the message Resource Bundle
    * @param params
    *                the parameters of the message formatting
    * @return the formatted String
    */
   static String getMessage(String msgID, Object... params) {
      // The bundle is looked up on every call, and a missing key throws MissingResourceException.
      // The parameters fill the {n} placeholders in the bundle text.
      ResourceBundle bun = ResourceBundle.getBundle("oracle.wlm.util.resources.WLMValidatorMsg");
      return MessageFormat.format(bun.getString(msgID), params);
   }
}
