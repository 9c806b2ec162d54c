/*
 * Pairs a candidate configuration with the running configuration it is compared against. It also
 * keeps current and new lambdas per PC and the list of knob changes that carries the system from
 * one configuration to the other. The impact methods compare new against current values for a
 * slice or a PC and fold the results with PerfImpact.and. makeItSo applies the knob changes in
 * list order, and verifyActionStillValid rechecks the live system against the stored
 * configurations. The physical domain and the current configuration start null and must be set
 * before any impact or verify call.
 */
package oracle.wlm.rulefacts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.cluster.wlm.container.framework.WLMMediator;
import oracle.cluster.wlm.dbwlm.DBWLMMediator;
import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.dbwlm.dbruntime.DBRuntime;
import oracle.wlm.dbwlm.dbruntime.ResourceSettings;
import oracle.wlm.dbwlm.servicemgmt.CRSCluster;
import oracle.wlm.servercommon.topology.PhysDomain;

public class ProposedConfig {
  private PhysDomain m_physd; 	//Physical Domain associated with this ProposedConfig
  private Config m_currConfig; 	//Current Configuration
  private Config m_conf; 		//New Configuration
  private Map<String, Double> m_currLambdaMap; //Current lambdas for PCs
  private Map<String, Double> m_lambdaMap; //New lambdas for PCs
  private List<KnobChgCommon> m_knobChanges; //List of changes to perform to get ProposedConfig

  private long m_duration;

  MsgPart m_actionLine;
  MsgPart m_actionInProgress;

  private Projections m_p = null;
  private Evaluation m_e = null;

  /**
   * Starts with an empty knob list, an empty Config and empty lambda maps, but with no current
   * config and no domain.
   */
  public ProposedConfig()
  {
    m_knobChanges = new ArrayList<KnobChgCommon>();
    m_conf = new Config();
    m_currLambdaMap = new HashMap<String, Double>();
    m_lambdaMap = new HashMap<String, Double>();
  }

  public void setPhysDomain(PhysDomain physd)
  {
    m_physd = physd;
  }

  public PhysDomain getPhysDomain()
  {
    return m_physd;
  }

  public void setConf(Config conf)
  {
    // Stores a new Config built from the argument, not the argument itself; getConf returns that
    // stored instance, so edits made through it change this proposal.
    m_conf = new Config(conf);
  }

  public Config getConf()
  {
    return m_conf;
  }

  //Set the current running configuration
  //
  public void setCurrConfig(Config currConfig)
  {
    m_currConfig = new Config(currConfig);
  }

  public Config getCurrConfig()
  {
    return m_currConfig;
  }

  public void setLambdaMap(Map<String, Double> lambdaMap)
  {
    // Copies the map, so later changes to the caller's map are not seen here.
    m_lambdaMap = new HashMap<String, Double>(lambdaMap);
  }

  public Map<String, Double> getLambdaMap()
  {
    return m_lambdaMap;
  }

  public void setCurrLambdaMap(Map<String, Double> lambdaMap)
  {
    m_currLambdaMap = new HashMap<String, Double>(lambdaMap);
  }

  public Map<String, Double> getCurrLambdaMap()
  {
    return m_currLambdaMap;
  }

  public void setP(Projections p)
  {
    m_p = p;
  }

  public Projections getP()
  {
    return m_p;
  }

  public void setE(Evaluation e)
  {
    m_e = e;
  }

  public Evaluation getE()
  {
    return m_e;
  }

  public void setActionLine(MsgPart mpt) {
	 m_actionLine = mpt;
  }

  public MsgPart getActionLine() {
	 return m_actionLine;
  }

  public void setActionInProgress(MsgPart mpt) {
	 m_actionInProgress = mpt;
  }

  public  MsgPart getActionInProgress() {
	 return m_actionInProgress;
  }

  public void setDuration(long duration)
  {
    m_duration = duration;
  }

  public long getDuration()
  {
    return m_duration;
  }

  public void setKnobChanges(List<KnobChgCommon> knobChanges)
  {
    // Keeps the caller's list itself, unlike the config and lambda setters, which copy.
    m_knobChanges = knobChanges;
  }

  public List<KnobChgCommon> getKnobChanges()
  {
    return m_knobChanges;
  }

  public PerfImpact sliceImpact(String sliceId)
  {
    // Combines the server pool size, slice CPU count and PDB shares ratings for one slice; all
    // three are computed before they are combined.
    return sliceSpSizeImpact(sliceId).and(sliceCpuCountImpact(sliceId)).and(slicePdbSharesImpact(sliceId));
  }

  private PerfImpact sliceSpSizeImpact(String sliceId)
  {
    // The slice's pool must be a key in both SP maps, or unboxing the missing value throws
    // NullPointerException.
    String spId = m_physd.getSpIdForSlice(sliceId);
    int currSpSize = m_currConfig.getSpMap().get(spId);
    int newSpSize = m_conf.getSpMap().get(spId);
    // Sizes and CPU counts are rated with PerfImpact.larger, while the CG and lambda ratings below
    // use PerfImpact.smaller.
    return PerfImpact.larger(newSpSize, currSpSize);
  }

  private PerfImpact sliceCpuCountImpact(String sliceId)
  {
	// A slice missing from either CPU map is rated NoChange rather than failing.
	if (m_currConfig.getConfigCpuMap().containsKey(sliceId) &&
			m_conf.getConfigCpuMap().containsKey(sliceId))
	{
		int currSliceCpuCount = m_currConfig.getConfigCpuMap().get(sliceId);
		int newSliceCpuCount = m_conf.getConfigCpuMap().get(sliceId);
		return PerfImpact.larger(newSliceCpuCount, currSliceCpuCount);
	}

    return PerfImpact.NoChange;
  }

  private PerfImpact slicePdbSharesImpact(String sliceId)
  {
	Map<String, Integer> currShareMap = m_currConfig.getPdbSharesMap();
	Map<String, Integer> newShareMap = m_conf.getPdbSharesMap();
	String sliceName = m_physd.getSliceName(sliceId); // compared against the CDB name of each PDB

	// The first PDB of this slice's database whose share count differs between the two configs
	// makes the slice Mixed; e.g. current {p1:2} and new {p1:4}, with p1 in this database, give
	// Mixed. PDBs present in only one map are ignored.
	for (String pdbId: currShareMap.keySet())
	{
		if (newShareMap.containsKey(pdbId))
		{
			// m_physd must be a CRSCluster here, or the cast throws ClassCastException.
			String cdbName = ((CRSCluster) m_physd).getDbNameForPdb(pdbId);

			if (sliceName.equals(cdbName))
			{
				int currShares = currShareMap.get(pdbId);
				int newShares = newShareMap.get(pdbId);

				if (newShares != currShares)
				{
					return  PerfImpact.Mixed;
				}
			}
		}
	}

    return PerfImpact.NoChange;
  }

  public PerfImpact pcImpact(String pcName)
  {
    return cgImpact(pcName).and(lambdaImpact(pcName));
  }

  private PerfImpact cgImpact(String pcName)
  {
    // Both CG maps must hold pcName; a missing entry throws on unboxing.
    int currCg = m_currConfig.getCgMap().get(pcName);
    int newCg = m_conf.getCgMap().get(pcName);
    return PerfImpact.smaller(newCg, currCg);
  }

  private PerfImpact lambdaImpact(String pcName)
  {
    // Both lambda maps must hold pcName; a missing entry throws on unboxing.
    double currLambda = m_currLambdaMap.get(pcName);
    double newLambda = m_lambdaMap.get(pcName);
    return PerfImpact.smaller(newLambda, currLambda);
  }

  public boolean pcImpactCGOnly(String pcName)
  {
    // True only when the CG changes while the lambda stays the same.
    return (cgImpact(pcName) != PerfImpact.NoChange) && (lambdaImpact(pcName) == PerfImpact.NoChange);
  }

  public void makeItSo(WLMMediator mediator)
  {
    // Applies each change in list order; an exception from one change leaves the later changes
    // unapplied.
    for (KnobChgCommon kcc : m_knobChanges)
    {
      kcc.makeItSo(mediator);
    }
  }
  
  /**
   * Verify if the knob change proposed is still valid based on the current state of the CRS.
   * 
   * All we can do here is to verify if the knob changes specified in this ProposedConfig are still valid.
   * 
   * So, verify for any one of the following
   * a.) Server Pool size change specified in this ProposedConfig is invalid 
   * b.) Consumer group-plugin mapping change specified in this ProposedConfig is invalid
   * c.) Slices have changed since the time this ProposedConfig was generated.
   * d.) Impacted PDB Shares have been modified, since the time this ProposedConfig was generated.
   */
  public boolean verifyActionStillValid(WLMMediator mediator)
  {
	  // The && chain stops at the first failing check, so later checks neither run nor log; the
	  // order is CG, slice CPUs, server pools, PDB shares, then services.
	  return ( verifyCgMappingsUnchanged(mediator) && verifySliceCpuCountsUnchanged(mediator) &&
			  verifyServerPoolsUnchanged(mediator) && verifyPDBSharesUnchanged(mediator) &&
			  verifyServicesUnchanged(mediator) );
  }
  
  
  /**
   * Verifies if CG mappings in the system has changed or not. If changed leaves a message in the log.
   */
  private boolean verifyCgMappingsUnchanged(WLMMediator mediator)
  {
	boolean unChanged = true;
    // Compares the live plan with the current snapshot, not with the proposed config.
    Map<String, Integer> propConfigCgMappings = m_currConfig.getCgMap();
	ResourceSettings currentCgMappings = mediator.getCurrentResourcePlan();

	// Equal sizes plus every live key being present in the snapshot means the two key sets match
	// exactly.
	if (currentCgMappings.keySet().size() != propConfigCgMappings.size())
	{
		unChanged = false;
	}
	else
	{
		for (Iterator<Object> pcIter=currentCgMappings.keySet().iterator(); pcIter.hasNext(); )
		{
			String pcName = (String) pcIter.next();
			// Live plan values are strings parsed as integers; a non-numeric value throws
			// NumberFormatException.
			Integer cgName = Integer.valueOf((String) currentCgMappings.get(pcName));
			
			if (!propConfigCgMappings.containsKey(pcName))
			{
				unChanged = false;
				break;
			}
			
			Integer prevCG = propConfigCgMappings.get(pcName);

			if (prevCG.intValue() != cgName.intValue())
			{
				unChanged = false;
				break;
			}
		}
	}
	
	if (!unChanged)
	{
		WLMLogger wlmLogger = mediator.getWLMInstanceContext().getLogger();		
		wlmLogger.log(WLMLogger.WLMLogLevel.FINEST, "CG mappings state has changed, from " + this.m_currConfig + 
				" to " + currentCgMappings);
	}
	
	return unChanged;
  }
  
  /**
   * Verify if the set of Slices has changed since the last time Knob Change was computed.
   * If there has been a change, leaves a log message.
   */
  private boolean verifySliceCpuCountsUnchanged(WLMMediator mediator)
  {
	// The mediator must be a DBWLMMediator, or the cast fails.
	DBRuntime dbrt = (DBRuntime) ((DBWLMMediator)mediator).getWLMComponent(DBWLMMediator.DBWLMComponentType.DBRUNTIME);
	DbRuntimeData dbrd = dbrt.getDbRuntimeData();
	WLMLogger wlmLogger = mediator.getWLMInstanceContext().getLogger();
	
	return doVerifySliceCpuCountsUnchanged(dbrd, wlmLogger);
  }
  
  /**
   * Performs the slice check on the given runtime data.
   */
  boolean doVerifySliceCpuCountsUnchanged(DbRuntimeData dbrd, WLMLogger wlmLogger)
  {
	// Compares against the proposed config's slice set, unlike the CG and pool checks, which use
	// the current snapshot; package visibility lets this run on any supplied DbRuntimeData without
	// a mediator.
	Set<String> propConfigSliceIds = m_conf.getConfigCpuMap().keySet();			
	Set<String> currentSliceIds = new HashSet<String>();
	Map<String, Set<String>> spIdSlicesMap = dbrd.getSpIdSlicesMap();

	for (String spId: spIdSlicesMap.keySet())
	{
		for (String sliceName: spIdSlicesMap.get(spId))
		{
			// Each live pair of pool and slice name is turned into an id through the domain, so it
			// can be compared with the CPU map keys.
			currentSliceIds.add(m_physd.getSliceId(spId, sliceName));
		}
	}
	
	// Set equality ignores order; a slice added or removed since the proposal was built fails the
	// check.
	boolean unChanged = (currentSliceIds.equals(propConfigSliceIds));

	if (!unChanged)
	{
		wlmLogger.log(WLMLogger.WLMLogLevel.FINEST,"Slices state has changed, from " +
				propConfigSliceIds + " to " + currentSliceIds);
	}
		
	return unChanged;
  }
  
  /**
   * Verifies if the Server Pool sizes in the system has changed or not. If changed leaves a message in log.
   */
  private boolean verifyServerPoolsUnchanged(WLMMediator mediator)
  {
	boolean validSP = true;
	TopologySnapshot topoSnap = mediator.getTopologySnapshot();
	WLMLogger wlmLogger = mediator.getWLMInstanceContext().getLogger();

	// Walks the current snapshot's pools and stops at the first pool that is missing or resized;
	// pools added to the cluster since then are not checked.
	for (String spId: m_currConfig.getSpMap().keySet())
	{
		ServerPoolFound spFound = topoSnap.getSPFoundForSPId(spId);

		if (spFound == null)
		{
			// Logged at INFO, while the CG, slice and PDB share checks log at FINEST.
			wlmLogger.log(WLMLogger.WLMLogLevel.INFO, "Server pools state has changed, " + spId 
					+ " no longer exists in the" + " cluster.");
			validSP = false;
			break;
		}
		else
		{
			if (m_currConfig.getSpMap().get(spId) != spFound.getCurrSize())					
			{
				wlmLogger.log(WLMLogger.WLMLogLevel.INFO,"Server pools state has changed, " +
						"current size of server pool " + spId + " has changed, from " + 
						m_currConfig.getSpMap().get(spId) + " to " + spFound.getCurrSize());
				validSP = false;
				break;
			}
		}
	}
	return validSP;
  }

  private boolean verifyServicesUnchanged(WLMMediator mediator)
  {
	// TBD
	boolean unchanged = true;
	return unchanged;
  }

  private boolean verifyPDBSharesUnchanged(WLMMediator mediator)
  {
	DBRuntime dbrt = (DBRuntime) ((DBWLMMediator)mediator).getWLMComponent(DBWLMMediator.DBWLMComponentType.DBRUNTIME);
	WLMLogger wlmLogger = mediator.getWLMInstanceContext().getLogger();

	return doVerifyPDBSharesUnchanged(dbrt.getDbRuntimeData(), wlmLogger);
  }
  
  /**
   * Returns false without logging when the runtime data is null. When the proposed shares map is
   * empty, both maps stay empty and the check passes.
   */
  boolean doVerifyPDBSharesUnchanged(DbRuntimeData dbrtData, WLMLogger wlmLogger)
  {
	boolean unChanged = false;

	if (dbrtData != null)
	{
		Map<String, Integer> prevConf = m_currConfig.getPdbSharesMap();
		Map<String, Integer> configToCheck = new HashMap<String, Integer>();
		Set<String> slicesToCheck = new HashSet<String>();
		Map<String, Integer> curConf = new HashMap<String, Integer>();
		CRSCluster crsCluster = (CRSCluster) m_physd;

		// Only the Slices touched by this proposal are checked
		
		for (String modifiedPdbId : m_conf.getPdbSharesMap().keySet())
		{
			// Collects the database of each PDB the proposal changes, along with the share count
			// the current snapshot had for that PDB.
			slicesToCheck.add(crsCluster.getDbNameForPdb(modifiedPdbId));
			configToCheck.put(modifiedPdbId, prevConf.get(modifiedPdbId));
		}
		
		for (DbrDBInfo dbInfo : dbrtData.getDbData())
		{
			PDBShares pdbShares = dbInfo.getPdbShares();
			
			if (pdbShares != null)
			{
				// A database with null or unknown shares adds nothing, so its PDBs are missing
				// from curConf and the key-set test below fails.
				if (pdbShares.getKnownShares())
				{
					String sliceName = dbInfo.getDbName();
					
					if (slicesToCheck.contains(sliceName))
					{
						// Adds every PDB of a touched database, not only the changed ones.
						for (Map.Entry<String, Integer> sharesEntry : pdbShares.getSharesMap().entrySet())
						{
							String pdbName = sharesEntry.getKey();
							String pdbId = crsCluster.getPdbId(sliceName, pdbName);
						
							Integer shares = sharesEntry.getValue();
							curConf.put(pdbId, shares);
						}
					}
				}
			}
		}
		
		// Passes only when the live PDB set of the touched databases equals the proposal's PDB set
		// and every count matches the snapshot; e.g. a proposal changing p1 in a database that
		// also holds p2 gives key sets {p1} and {p1,p2}, so the result is false.
		if (configToCheck.keySet().containsAll(curConf.keySet()) && curConf.keySet().containsAll(configToCheck.keySet()))
		{
			unChanged = true;
			
			for (String pdbId : configToCheck.keySet())
			{
				if (configToCheck.get(pdbId).intValue() != curConf.get(pdbId).intValue())
				{
					unChanged = false;
					break;
				}
			}
		}

		if (!unChanged)
		{
			wlmLogger.log(WLMLogger.WLMLogLevel.FINEST,"PDB shares state has changed, from: " + 
					prevConf + " to " + curConf);
		}
	}

	return unChanged;
  }

}
