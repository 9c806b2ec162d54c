/*
 * Abstract base for proposals of a configuration change. A proposal's type picks its default
 * duration and sort precedence from two static tables. Status flags record how evaluation went,
 * and candidate ProposedConfigs are held as one best plus a set of others. compareTo orders
 * proposals by precedence, lowest first, so sorting puts STOP_WORK ahead of server pool size
 * changes.
 */
package oracle.wlm.rulefacts;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class ProposalCommon extends JtsImpl
implements Comparable<ProposalCommon>{
	private static final long serialVersionUID = 1L;

	/**
	 * Every constant has an entry in both static tables, so the typed constructor finds a duration
	 * and a precedence for each one; a constant without both entries would throw on unboxing a
	 * null from either table.
	 */
	public enum ProposalType {
		STOP_WORK,
		Adj_SP_Sizes,
		Change_Cgm,
		Adj_SP_Slice_Cpus,
		Adj_PDB_Shares
	}
		
	private static final Map<ProposalType, Integer> S_PROPS_DURATIONS = 
		new HashMap<ProposalType, Integer>() {
		private static final long serialVersionUID = 1L;
			{
				put(ProposalType.Change_Cgm,   120000);		// 2 minutes in milliseconds
				put(ProposalType.Adj_SP_Sizes, 300000);		// 5 minutes in milliseconds
				put(ProposalType.Adj_SP_Slice_Cpus, 180000); 	// 3 minutes in milliseconds
				put(ProposalType.STOP_WORK, 600000);			// 10 minutes in milliseconds
				// 180000 ms is three minutes, the same as the slice CPU change.
				put(ProposalType.Adj_PDB_Shares, 180000);
			}
		};
		
	/**
	 * Lower numbers sort first in compareTo; each type gets its own value from 1 to 5, so
	 * proposals of different types never tie unless setPrecedence overrides one of them.
	 */
	private static final Map<ProposalType, Integer> S_PROPS_PRECEDENCE = 
		new HashMap<ProposalType, Integer>() {
		private static final long serialVersionUID = 1L;
			{
				put(ProposalType.STOP_WORK, 1);
				put(ProposalType.Change_Cgm, 2);	
				put(ProposalType.Adj_PDB_Shares, 3);	
				put(ProposalType.Adj_SP_Slice_Cpus, 4);	
				put(ProposalType.Adj_SP_Sizes, 5);		
			}
		};		
		
	protected String m_propID;
	protected boolean m_notRequired = false;
	protected boolean m_notApplicable = false;
	protected boolean m_nothingHelped = false;
	protected boolean m_atLimit = false;
	protected int m_precedence = 0;				// used by compareTo, lower value sorts first
	protected ProposedConfig m_bestPropConf = null;
	/**
	 * ProposedConfig does not override equals, so this set holds entries by identity and adding
	 * the same instance twice keeps one entry.
	 */
	protected Set<ProposedConfig> m_otherPropConfs = new HashSet<ProposedConfig>();
	/**
	 * Long.MAX_VALUE remains only when the no-argument constructor is used and setDuration is
	 * never called.
	 */
	protected long m_duration = Long.MAX_VALUE;	// duration in milliseconds
	private ProposalType m_propType;
		
	/**
	 * Leaves the type null and the precedence at 0, so such a proposal sorts ahead of every typed
	 * one; setPropType later changes only the type, not the duration or the precedence.
	 */
	public ProposalCommon() {	
	}
	
	/**
	 * Copies the type's defaults from both tables; e.g. Change_Cgm gets 120000 ms and precedence
	 * 2.
	 */
	protected ProposalCommon(ProposalType type) {
		m_propType = type;
		m_duration = S_PROPS_DURATIONS.get(type);
		m_precedence = S_PROPS_PRECEDENCE.get(type);
	}
	
	public int getPrecedence() {
		return m_precedence;
	}	
	
	public void setPrecedence(int precedence) {
		m_precedence = precedence;
	}	
	
	public boolean getNotRequired() {
		return m_notRequired;
	}
	
	public void setNotRequired(boolean val) {
		m_notRequired = val;
	}

	public boolean getNotApplicable() {
		return m_notApplicable;
	}
	
	public void setNotApplicable(boolean val) {
		m_notApplicable = val;
	}	

	public boolean getNothingHelped() {
		return m_nothingHelped;
	}
	
	public void setNothingHelped(boolean val) {
		m_nothingHelped = val;
	}	

	public boolean getAtLimit() {
		return m_atLimit;
	}
	
	public void setAtLimit(boolean val) {
		m_atLimit = val;
	}	
		
	/**
	 * Returns the live set, so changes made by the caller alter this proposal.
	 */
	public Set<ProposedConfig> getOtherPropConfs() {
		return m_otherPropConfs;
	}
	
	public void setOtherPropConfs(Set<ProposedConfig> proposedConfigSet) {
		// Copies into a new HashSet, so later changes to the caller's set don't reach this
		// proposal.
		m_otherPropConfs = new HashSet<ProposedConfig>(proposedConfigSet);
	}
		
	public void setPropType(ProposalType propType) {
		m_propType = propType;
	}
	
	public ProposalType getPropType() {
		return m_propType;
	}	

	public void addPropConfToOtherPropConfs(ProposedConfig pc) {
		m_otherPropConfs.add(pc);
	}
	
	/**
	 * Gives the table default for a type, which can differ from an instance's duration after
	 * setDuration.
	 */
	public static long getDuration(ProposalType pt) {
		return S_PROPS_DURATIONS.get(pt);
	}
	
	public long getDuration() {
		return m_duration;
	}
	
	public void setDuration(long duration) {
		m_duration = duration;
	}
	
	public ProposedConfig getBestPropConf() {
		return m_bestPropConf;
	}
		
	public void setBestPropConf(ProposedConfig proposedConfig) {
		m_bestPropConf = proposedConfig;
	}
	
	/**
	 * Builds a new set of the five enum constant names, e.g. "STOP_WORK", on each call.
	 */
	public static Set<String> getKnobNames() {
		Set<String> s = new HashSet<String>();
		
		for (ProposalType type: ProposalType.values()) {
			s.add(type.toString());
		}
		
		return s;
	}
	
	@Override
	public int compareTo(ProposalCommon anotherProposal) {
		
		int anotherProposalPrecedence = anotherProposal.getPrecedence();
		
		// With the 0 to 5 range the constructors set, the subtraction stays far from overflow;
		// e.g. STOP_WORK (1) against Adj_SP_Sizes (5) gives -4, so STOP_WORK sorts first.
		return m_precedence - anotherProposalPrecedence;
	}
		
}
