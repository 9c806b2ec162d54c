/*
 * Wraps one policy-set XML document, validated and parsed once at construction, and derives from
 * it the maps and sets that policy evaluation consumes. The constructor keeps both a compact
 * string form and the parsed object. After that, every query reads only the parsed object and the
 * copied physical-domain map, and none of them changes either. buildPolicyInfo gathers, for one
 * named policy, the cluster names, server pools with that policy's overrides applied, performance
 * objectives, database classifiers, class-to-work-request-class strings, class-to-service sets and
 * knob authorizations. Looking up a policy name the set lacks raises an unchecked internal error
 * rather than returning empty results.
 */
package oracle.wlm.schemahelpers;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBException;

import oracle.cluster.wlm.container.framework.WLMBaseContext;
import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.nls.MessageBundle;
import oracle.wlm.rulefacts.PerfObj;
import oracle.wlm.rulefacts.PoMode;
import oracle.wlm.rulefacts.PoType;
import oracle.wlm.rulefacts.PolicyInfo;
import oracle.wlm.rulefacts.ProposalCommon;
import oracle.wlm.rulefacts.Rank;
import oracle.wlm.rulefacts.SpType;
import oracle.wlm.schemas.policyset.AuthDirectiveType;
import oracle.wlm.schemas.policyset.CRSClusterType;
import oracle.wlm.schemas.policyset.DBClassifierType;
import oracle.wlm.schemas.policyset.EntryPtSetType;
import oracle.wlm.schemas.policyset.KnobType;
import oracle.wlm.schemas.policyset.PerfClassType;
import oracle.wlm.schemas.policyset.PerfPolicyType;
import oracle.wlm.schemas.policyset.SPDOverrideType;
import oracle.wlm.schemas.policyset.SPDirectiveType;
import oracle.wlm.schemas.policyset.TierType;
import oracle.wlm.schemas.policyset.WLMPolicySet;
import oracle.wlm.schemas.policyset.WorkReqClassType;
import oracle.wlm.schemas.wlmcommon.PerfObjectiveType;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;
import oracle.wlm.servercommon.topology.PhysDomain;
import oracle.wlm.util.WLMPolicySetValidator;
import oracle.wlm.util.WLMSchemaHelper;
import oracle.wlm.util.WLMValidationException;
import oracle.wlm.util.WLMValidator;

public class PolicySetHelper {

    /**
     * Parsed form of the constructor's document; every query method walks this object.
     */
    private final WLMPolicySet m_policySet;
    private final WLMLogger m_logger;
    private final WLMBaseContext m_ctx;
    /**
     * Unformatted serialization made at construction and handed back unchanged by
     * getPolicySetUnformattedString.
     */
    private final String m_policySetStr;
    /**
     * Private copy of the caller's map, keyed by tier name, so later changes to the caller's map
     * do not reach it; tiers without an entry are left out of server-pool maps.
     */
    private final Map<String, PhysDomain> m_physDomains;

    /**
     * Default values for a policy set; each value is fixed once, when the enum is initialized.
     */
    public enum PolicySetConst {
        PS_VERSION("1.0"),
        PS_NAME("PolicySet"),
        PP_NAME("DefaultPolicy"),
        PP_DESC("Wlmf", "Wlmf-3026", "This is the default policy."),
        PO_MODE("AvgResp"),
        PO_RANK("Medium");

        private String m_policySetConst;

        PolicySetConst(String value) {
            this.m_policySetConst = value;
        }

        /**
         * Resolves the text from the facility's message bundle by key. It falls back to
         * defaultValue when the lookup throws IllegalArgumentException or returns text starting
         * with "InstallProblem:".
         */
        PolicySetConst(String facility, String key, String defaultValue) {
            boolean setDefault = false;
            try {
                this.m_policySetConst=(MessageBundle.getMessageBundle(facility)).getMessage(key, false);
                if (this.m_policySetConst.startsWith("InstallProblem:")) {
                    setDefault=true; //consider exception
                }
            } catch (IllegalArgumentException e) {
                setDefault=true;
            }
            if (true==setDefault) {
                this.m_policySetConst=defaultValue;
            }
        }

        public String value() {
            return this.m_policySetConst;
        }

    }

    /**
     * Schema validation runs before any parsing, so an invalid document fails with
     * WLMValidationException. A JAXBException from formatting or parsing is rethrown as an
     * unchecked internal error. domains must be non-null, because the HashMap copy constructor
     * reads it.
     */
    public PolicySetHelper(String policySet, WLMLogger logger, WLMBaseContext ctx, Map<String, PhysDomain> domains) throws WLMValidationException {
        m_logger = logger;
        m_ctx = ctx;
        m_physDomains = new HashMap<>(domains);
        try {
            WLMValidator.validate(policySet,
                                  WLMSchemaHelper.WLMSchemaLocation.POLICYSET_KEY.value(),
                                  m_logger,
                                  WLMSchemaHelper.WLMSchemaType.POLICYSET);
            m_policySetStr = WLMSchemaHelper.toStringWithFormatOption(WLMSchemaHelper.WLMSchemaType.POLICYSET,
                                                                      policySet,
                                                                      false);
            m_policySet = (WLMPolicySet)WLMSchemaHelper.toObj(WLMSchemaHelper.WLMSchemaType.POLICYSET, policySet);
        } catch (JAXBException je) {
            throw new WLMUncheckedInternalErrorException("Wlmf-3016", je);
        }
    }

    /**
     * Linear scan with an exact, case-sensitive name match; returns false when the set has no
     * policies.
     */
    public boolean verifyPolicyInPolicySet(String policy) {
        boolean retValue = false;
        PerfPolicyType ppt = null;
        List<PerfPolicyType> perfPolicyList = m_policySet.getPerfPolicy();
        Iterator<PerfPolicyType> itr = perfPolicyList.iterator();
        while(itr.hasNext()) {
            ppt = itr.next();
            if (ppt.getName().equals(policy)) {
                retValue = true;
                break;
            }
        }
        return retValue;
    }

    public String getPolicySetUnformattedString() {
        return m_policySetStr;
    }

    /**
     * Serializes the parsed object again on every call; nothing is cached.
     */
    public String getPolicySetFormattedString() {
        try {
            return WLMSchemaHelper.toString(WLMSchemaHelper.WLMSchemaType.POLICYSET,m_policySet);
        } catch (JAXBException je) {
            throw new WLMUncheckedInternalErrorException("Wlmf-3016", je);
        }
    }

    /**
     * curPolicyName must name a policy in the set, or the performance-objective and server-pool
     * lookups throw. The override flag is true only when that policy has at least one server-pool
     * override entry.
     */
    public PolicyInfo buildPolicyInfo(long newVersion, String curPolicyName, String systemID) {
        Map<String, PerfObj> perfObjectives = getPerfObjectives(curPolicyName);
        Map<String, Integer> classifiers = getDBClassifiers();
        m_logger.log(WLMLogger.WLMLogLevel.FINEST, "ImmutablePolicyInfo build: perf objective size is is " + perfObjectives.size() + ", classifier size is "+classifiers.size());
        return new PolicyInfo(newVersion,
                              systemID,
                              getClusterNames(),
                              getServerPoolMap(curPolicyName),
                              !getSPOverrides(curPolicyName).isEmpty(),
                              curPolicyName,
                              perfObjectives,
                              classifiers,
                              getPcWRCs(),
                              getPcServiceMap(),
                              getKnobAuthorizations(curPolicyName));
    }

    public int  getNumPolicies() {
        List<PerfPolicyType> perfPolicyList = m_policySet.getPerfPolicy();
        return perfPolicyList.size();
    }
    
    /**
     * Builds a map from knob name to authorized, with three outcomes. If the named policy's
     * directives list knobs, only those knobs appear, and a knob repeated later overwrites the
     * earlier value. A policy name absent from the set does not throw here; it takes the fallback
     * paths below.
     */
    private Map<String, Boolean> getKnobAuthorizations(String policy) {

        Map<String, Boolean> authMap = new HashMap();
        List<PerfPolicyType> pptList = m_policySet.getPerfPolicy();
        boolean someAuthorizationsExist=false;
        // The loop does not stop at the matching policy, because every policy must be checked to
        // set someAuthorizationsExist.
        for (PerfPolicyType ppt : pptList) 
        {
            if ( ppt.getAuthDirective().isEmpty() == false ) { 
                someAuthorizationsExist=true;
            }
            if (ppt.getName().equals(policy)) 
            { // found actve policy
                List<AuthDirectiveType> authList = ppt.getAuthDirective();
                for (AuthDirectiveType auth : authList) 
                {
                    for (KnobType knob : auth.getKnob()) 
                    {
                        authMap.put(knob.getName(),knob.isAuthorized());
                    }
                }
            }
        }
        // The map is also empty when the active policy has directives that list no knobs; that
        // case takes the all-false branch, since the flag is then true.
        if ( authMap.isEmpty() == true )
        {
            // Some policy has authorization directives but this one has none: all knobs unauthorized.
            if ( someAuthorizationsExist ) {
                for (String name : ProposalCommon.getKnobNames()) 
                {
                    authMap.put(name,new Boolean(false));
                }
            }
            else 
            {
                // No policy has authorization directives: use the configured defaults
                for (String name : ProposalCommon.getKnobNames()) 
                {
                    // Reads property "oracle.wlm.rulefacts.proposal.<knob>.authorized";
                    // Boolean.parseBoolean gives false for a missing value or any text other than
                    // "true" (ignoring case).
                    boolean authorized =
                        Boolean.parseBoolean((String)m_ctx.getInitialConfig().get("oracle.wlm.rulefacts.proposal."+name+".authorized"));
                	authMap.put(name,authorized);
                }   
             }

        }
        return authMap;
    }

    private List<CRSClusterType> getClusterType() {
        return m_policySet.getSysStructure().getCRSCluster();
    }

    /**
     * Cluster names repeated across entries collapse into one element.
     */
    private Set<String> getClusterNames() {
        Set<String> clusterNames = new HashSet<String>();
        for (CRSClusterType cluster : getClusterType()) {
            clusterNames.add(cluster.getName());
        }
        return clusterNames;
    }

    /**
     * Returns objectives keyed by performance-class reference, and a later objective with the same
     * reference replaces an earlier one. Mode and rank strings are converted through valueOf on
     * PoMode and Rank. The measure-only flag is carried into the PoType.
     */
    private Map<String, PerfObj> getPerfObjectives(String policyName) {
        List<PerfPolicyType> pptList = m_policySet.getPerfPolicy();
        for (PerfPolicyType ppt : pptList) {
            if (ppt.getName().equals(policyName)) { // found actve policy
                Map<String, PerfObj> perfObjMap = new HashMap<String, PerfObj>();
                List<PerfObjectiveType> perfObjList = (ppt.getPerfObjective());
                for (PerfObjectiveType pot : perfObjList) {
                    PoType pt = new PoType(PoMode.valueOf(pot.getMode()), pot.isMeasureOnly());
                    perfObjMap.put(pot.getPcRef(),
                                   new PerfObj(pot.getPcRef(),
                                               pt,
                                               pot.getValue(),
                                               Rank.valueOf(pot.getRank())));
                }
                return perfObjMap;
            }
        }
        // Reached only when no policy in the set has the requested name.
        throw new WLMUncheckedInternalErrorException("Wlmf-3016");
    }

    /**
     * Each key is the classifier string that WLMPolicySetValidator.constructDbClassifier builds
     * from class name, work-request-class name and expression, and each value is that classifier's
     * order. An IllegalArgumentException from building the string becomes an unchecked internal
     * error. When two classifiers produce the same string, the later one wins.
     */
    public Map<String, Integer> getDBClassifiers() {
        Map<String, Integer> classifiers = new HashMap<String, Integer>();
        for (PerfClassType pct : m_policySet.getPerfClass()) {
            for (WorkReqClassType wrct : pct.getWorkReqClass()) {
                for (DBClassifierType dbct : wrct.getDBClassifier()) {
                    try {
                        classifiers.put(WLMPolicySetValidator.constructDbClassifier(pct.getName(),
                                                                                    wrct.getName(),
                                                                                    dbct.getDBExpression(),
                                                                                    m_logger),
                                        dbct.getOrder().intValue());
                    } catch (IllegalArgumentException e) {
                        throw new WLMUncheckedInternalErrorException("Wlmf-3016");
                    }
                }
            }
        }
        return classifiers;
    }

    /**
     * Maps each performance class to the union of service names across all its classifiers. A
     * class appears only if it has at least one classifier, and its set can be empty when no
     * expression names a service.
     */
    public Map<String, Set<String>> getPcServiceMap() {
        Map<String, Set<String>> pcServiceMap = new HashMap<String, Set<String>>();
        for (PerfClassType pct : m_policySet.getPerfClass()) {
            for (WorkReqClassType wrct : pct.getWorkReqClass()) {
                for (DBClassifierType dbct : wrct.getDBClassifier()) {
                    pcServiceMap = addToPcServiceMap(pcServiceMap,
                                                     pct.getName(),
                                                     dbct.getDBExpression());
                }
            }

        }
        return pcServiceMap;
    }

    /**
     * Only entries whose parameter name, with surrounding whitespace trimmed, is "SERVICE_NAME"
     * and whose operator is exactly "INSET" contribute values. Those values are split by
     * WLMPolicySetValidator.getAllValues. Any set already stored for the class is merged in, and
     * the passed map itself is updated and returned.
     */
    private Map<String, Set<String>> addToPcServiceMap(Map<String, Set<String>> pcServiceMap,
                                                       String pcName,
                                                       List<EntryPtSetType> dbExpr) {
        Set<String> serviceSet = new HashSet<String>();
        for (EntryPtSetType epst : dbExpr) {
            if (epst.getParamName().trim().equals("SERVICE_NAME") &&
                   (epst.getOperator().equals("INSET"))) { 
                serviceSet.addAll(WLMPolicySetValidator.getAllValues(epst.getParamValue()));
            }
        }
        if (pcServiceMap.get(pcName) != null) {
            serviceSet.addAll(pcServiceMap.get(pcName));
        }
        pcServiceMap.put(pcName, serviceSet);
        return pcServiceMap;
    }

    /**
     * Encodes each performance class as one string of the form name:count:wrc1,wrc2;. For example,
     * class PC1 with work-request classes A and B yields "PC1:2:A,B;", and a class with none
     * yields "PC1:0;".
     */
    private Set<String> getPcWRCs() {
        Set<String> wrcs = new HashSet<String>();
        for (PerfClassType pct : m_policySet.getPerfClass()) {
            List<WorkReqClassType> wrctList = pct.getWorkReqClass();
            StringBuilder wrcListStringBldr= new StringBuilder(pct.getName());
            wrcListStringBldr.append(":").append(wrctList.size());
            boolean firstPC=true;
            for (WorkReqClassType wrct : wrctList) {
                // A colon goes before the first name and a comma before each later one, so the
                // list has no trailing separator.
                wrcListStringBldr.append(firstPC?":":",");
                firstPC=false;
                wrcListStringBldr.append(wrct.getName());
            }
            wrcListStringBldr.append(";");
            // Any single class's string longer than 4000 characters aborts the build with an
            // unchecked internal error.
            if (wrcListStringBldr.length() > 4000) {
                throw new WLMUncheckedInternalErrorException("Wlmf-3016");
            }
            wrcs.add(wrcListStringBldr.toString());
        }
        return wrcs;
    }

    /**
     * Keyed by server-pool reference. Returns an empty map when the policy exists but has no
     * overrides, and throws when the policy is absent.
     */
    private Map<String, SPDOverrideType> getSPOverrides(String policyName) {
        List<PerfPolicyType> pptList = m_policySet.getPerfPolicy();
        for (PerfPolicyType ppt : pptList) {
            if (ppt.getName().equals(policyName)) { // found actve policy
                Map<String, SPDOverrideType> returnMap = new HashMap<String, SPDOverrideType>();
                List<SPDOverrideType> otList = ppt.getSPDOverride();
                for (SPDOverrideType ot : otList) {
                    returnMap.put(ot.getSpRef(), ot);
                }
                return returnMap;
            }
        }
        throw new WLMUncheckedInternalErrorException("Wlmf-3016");
    }


    /**
     * For each server-pool directive in every database tier, an override for that pool in the
     * named policy replaces min, max and importance together. For example, a directive with 2/4/5
     * and an override with 1/3/8 yields a pool with min 1, max 3 and importance 8. Without an
     * override the directive's own values are used.
     */
    private Map<String, PolicyServerPool> getServerPoolMap(String policyName) {
        SPDOverrideType ot = null;
        Map<String, PolicyServerPool> spMap = new HashMap<String, PolicyServerPool>();
        Map<String, SPDOverrideType> tmpOverrideMap = getSPOverrides(policyName);
        for (TierType tt : m_policySet.getDBTier()) {
            List<SPDirectiveType> spdList = tt.getSPDirective();
            for (SPDirectiveType spd : spdList) {
                ot = tmpOverrideMap.get(spd.getSpRef());
                m_logger.log(WLMLogger.WLMLogLevel.FINEST, "PolicySetHelper PolicyInfo build: sp name is "+spd.getSpRef()+", ot is "+ot+", sp minSize is "+spd.getMaxSize().intValue()+", max size is "+spd.getMaxSize().intValue()+", importance is "+spd.getImportance().intValue());
                int min = ot == null ? spd.getMinSize().intValue() : ot.getMinSizeDelta().intValue();
                int max = ot == null ? spd.getMaxSize().intValue() : ot.getMaxSizeDelta().intValue();
                int importance = ot == null ? spd.getImportance().intValue() : ot.getImpOverride().intValue();
                // A tier with no physical domain adds no pools at all, so the map can be smaller
                // than the directive list.
                PhysDomain pd = m_physDomains.get(tt.getName());
                if (pd != null) {
                    PolicyServerPool psSP = new PolicyServerPool(pd,
                                                                 spd.getSpRef(),
                                                                 min,
                                                                 max,
                                                                 importance,
                                                                 tt.getName(),
                                                                 spd.getSpRef().equals("Generic") ? SpType.Generic : SpType.Rac);
                    // Pools are keyed by the pool's own id, so two directives that produce the
                    // same id keep only the later pool.
                    spMap.put(psSP.getSpId(), psSP);
                }
            }
        }
        return spMap;
    }

    /**
     * Builds one server-pool map per policy. If two policies share a name, the later one's map
     * replaces the earlier one's.
     */
    public Map<String, Map<String, PolicyServerPool>> buildPolicyServerPools() {
        Map<String, Map<String, PolicyServerPool>> policySpsMap = new HashMap<String, Map<String, PolicyServerPool>>();
        for (PerfPolicyType wlmPolicy : m_policySet.getPerfPolicy()) {
            policySpsMap.put(wlmPolicy.getName(), getServerPoolMap(wlmPolicy.getName()));
        }
        return policySpsMap;
    }

    private Set<String> getPolicyNames() {
        Set<String> policyNames = new HashSet<String>();
        for (PerfPolicyType wlmPolicy : m_policySet.getPerfPolicy()) {
            policyNames.add(wlmPolicy.getName());
        }
        return policyNames;
    }

    /**
     * Iterates distinct policy names, so a duplicated name is resolved only once, always to the
     * first policy with that name.
     */
    private Map<String, Map<String, PerfObj>> getPerfObjectivesAllPolicies() {
        Map<String, Map<String, PerfObj>> allPerfObjs = new HashMap<String, Map<String, PerfObj>>();
        for (String policyName : getPolicyNames()) {
            allPerfObjs.put(policyName, getPerfObjectives(policyName));
        }
        return allPerfObjs;
    }


    /**
     * Turns each class's objective into its numeric rank via getNumericRank. The log line is
     * guarded so the string is built only when FINEST is enabled.
     */
    private Map<String, Integer> buildPcRankMap(Map<String, PerfObj> pcNameToPerfObjMap) {
        Map<String, Integer> pcRankMap = new HashMap<String, Integer>();

        for (String pc : pcNameToPerfObjMap.keySet()) {
            int numericRank = pcNameToPerfObjMap.get(pc).getPoRank().getNumericRank();
            if (m_logger.isLoggable(WLMLogger.WLMLogLevel.FINEST)) {
                m_logger.log(WLMLogger.WLMLogLevel.FINEST, "buildPcRankMap putting rank " + numericRank + " for pc " + pc);
            }
            pcRankMap.put(pc, numericRank);
        }

        return pcRankMap;
    }

    /**
     * Gives, for each policy, the map from performance class to numeric rank. Any failure while
     * converting a mode or rank propagates out of this method.
     */
    public Map<String, Map<String, Integer>> getPerfPolicyPcRankMap() {
        Map<String, Map<String, PerfObj>> allPerfObjs = null;
        Map<String, Map<String, Integer>> policyPcRankMap = new HashMap<String, Map<String, Integer>>();


        allPerfObjs = getPerfObjectivesAllPolicies();

        for (String policyName : allPerfObjs.keySet()) {
            if (m_logger.isLoggable(WLMLogger.WLMLogLevel.FINEST)) {
                m_logger.log(WLMLogger.WLMLogLevel.FINEST, "Building policyPcRankMap for policy " + policyName);
            }
            policyPcRankMap.put(policyName, buildPcRankMap(allPerfObjs.get(policyName)));
        }

        if (m_logger.isLoggable(WLMLogger.WLMLogLevel.FINEST)) {
            m_logger.log(WLMLogger.WLMLogLevel.FINEST, "getPerfPolicyPcRankMap returning map\n" + policyPcRankMap.toString());
        }
        // Only the outer map is wrapped as unmodifiable; the per-policy inner maps can still be
        // changed by callers.
        return Collections.unmodifiableMap(policyPcRankMap);
    }
}
