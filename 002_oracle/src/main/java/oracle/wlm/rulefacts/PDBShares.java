package oracle.wlm.rulefacts;

import java.util.HashMap;
import java.util.Map;

/**
 * This is the PDBShares class
 */
public final class PDBShares extends JtsImpl {
  private static final long serialVersionUID = 1L;

  private String m_dbName;

  /**
   * The map to provide shares by the PDB Name. If the map is null, then the shares are not known.
   */
  private Map<String, Integer> m_sharesMap;

  /**
   * Constructs a new PDBShares. Used in {@link #of(String)}.
   *
   * @param dbName
   *          The name of the database
   * @param sharesMap
   *          The map from the PDB Name to the shares assigned to the PDB
   */
  private PDBShares(String dbName, Map<String, Integer> sharesMap) {
    // The map is stored as given, not copied. Null marks the shares as unknown.
    m_dbName = dbName;
    m_sharesMap = sharesMap;
  }

  /**
   * Internal copy constructor that copies over this fact's time and all metric metadata.
   *
   * @param time
   *          The time associated with the fact (per WLM Fact standards)
   * @param other
   *          An instance of PDBShares to copy everything over from
   */
  private PDBShares(int time, PDBShares other) {
    super(time);
    m_dbName = other.m_dbName;
    // The copy holds the same map object as other, so changing an entry in one fact shows in both.
    m_sharesMap = other.m_sharesMap;
  }

  /**
   * Normal method for getting a new PDBShares with an empty, known shares map.
   *
   * @param dbName
   *          Name of the database.
   * @return The new PDBShares
   */
  public static PDBShares of(String dbName) {
    // Known but empty: getKnownShares is true and the map has no entries, unlike ofMissingShares.
    return new PDBShares(dbName, new HashMap<String, Integer>(0));
  }

  /**
   * Special method for getting a new PDBShares with the given shares map.
   *
   * @param dbName
   *          Name of the database.
   * @param sharesMap
   *          The map of shares for the PDBs in this db.
   *
   * @return The new PDBShares
   */
  public static PDBShares of(String dbName, Map<String, Integer> sharesMap) {
    // Passing null here has the same effect as ofMissingShares.
    return new PDBShares(dbName, sharesMap);
  }

  /** Copy Information from PDBShares. Simply copy the info. */
  public static PDBShares from(int time, PDBShares other) {
    return new PDBShares(time, other);
  }

  /**
   * Another special method for getting a new PDBShares. Sets flags to indicate the shares are not
   * known.
   *
   * @param dbName
   *          Name of the database.
   * @return the new PDBShares
   */
  public static PDBShares ofMissingShares(String dbName) {
    // Passing null for m_sharesMap indicates that it is not known.
    return new PDBShares(dbName, null);
  }

  /**
   * @return the dbName
   */
  public String getDbName() {
    return m_dbName;
  }

  /**
   * @return the map of PDB name to shares assigned to each PDB
   */
  public Map<String, Integer> getSharesMap() {
    return m_sharesMap;
  }

  /**
   * @return true if the shares are known for this database
   */
  public boolean getKnownShares() {
    // A null map is the only marker for unknown shares. An empty map still counts as known.
    return m_sharesMap != null;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("PDBShares(");
    sb.append("dbName = ").append(m_dbName);
    sb.append(", knownShares = ").append(getKnownShares());
    sb.append(", sharesMap = [");
    // Skips the entries when shares are unknown so a null map is never iterated. The output then
    // shows an empty list.
    if (getKnownShares() == true) {
      for (Map.Entry<String, Integer> pdbShare : m_sharesMap.entrySet()) {
        sb.append(" ('").append(pdbShare.getKey()).append("', ");
        sb.append(pdbShare.getValue()).append(") ");
      }
    }
    sb.append("] )");
    return sb.toString();
  }
}
