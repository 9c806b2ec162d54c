package oracle.wlm.servercommon.topology;

import java.util.Set;

import oracle.wlm.rulefacts.ServerPoolFound;

/**
 * A physical domain and the helpers that derive server pool, slice and resource
 * ids and names from one another.
 */

public interface PhysDomain {

	/**
	 * Separator of id levels: domain ids look like "/Type/name", and pool ids are split on it.
	 */
	public static final String LEVEL_SEP = "/";

	/**
	 * @return Identifier (canonical name) for physical domain that is unique in context of WLM
	 */
	public abstract String getId();

	/**
	 * @return Type(canonical/simple name) of this PD, useful for constructing unified names from different PD types
	 */
	public abstract String getType();

	/**
	 * @return Name (simple name) for physical domain used for display
	 */
	public abstract String getName();

	public abstract String getConnectionInfo();

	public abstract String getMgmtDbConnectionInfo();

	/**
	 * Return time stamped copy of the physical domain.
	 */
	public abstract PhysDomain getTimeStampedCopy(int time);

	/**
	 * @return WLM internal 'JTS' time of physical domain snapshot
	 */
	public abstract int getTime();

	/**
	 * Compares the connection details of two snapshots of the same domain.
	 */
	public abstract boolean hasChanged(PhysDomain other);

	/**
	 * @return PolicyId derived from some physical domain specific logic
	 */
	public abstract String getSpPolicyId(ServerPoolFound sp);

	/**
	 * @return derived SP id from PolicyId
	 */
	public abstract String getSpId(String policyId);

	/**
	 * @return derived SP name from spId
	 */
	public abstract String getSpName(String spId);

	/**
	 * @return derived SP name from spId for display purposes
	 */
	public abstract String getSpDisplayName(String spId);

	/**
	 * @return derived slice display name for print purposes from full PDB_ID (includes sp name prefix)
	 */
	public abstract String getPdbDisplayName(String pdbId);

	/**
	 *
	 * @param spId good sp id
	 * @param sliceName name of the slice within the pool
	 * @return sliceId
	 */
	public abstract String getSliceId(String spId, String sliceName);

	/**
	 * @return sliceName from sliceId
	 */
	public abstract String getSliceName(String sliceId);

	/**
	 * Display form of the slice name taken from a slice id.
	 */
	public abstract String getSliceDisplayName(String sliceId);

	/**
	 * @return spId embedded inside sliceId.
	 */
	public abstract String getSpIdForSlice(String sliceId);

	/**
	 * Returns the pools to display.
	 * 
	 * @param pools
	 * @param includeHidden
	 * @return
	 */
	public abstract Set<ServerPoolFound> getDisplayPools(Set<ServerPoolFound>pools,boolean includeHidden);

	
	/*
	 * resource functions
	 */
	
	public abstract String getResId(String sliceId, String resName);
	/**
	 * Inverse of getResId: the resource name part of a resource id.
	 */
	public abstract String getResName(String resId);
	public abstract String getResDisplayName(String resId);
	/**
	 * Inverse of getResId: the slice id part of a resource id.
	 */
	public abstract String getResSliceId(String resId);

}
