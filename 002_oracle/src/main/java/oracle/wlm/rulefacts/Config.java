/*
 * Holds a group of string-keyed integer maps and one string set as a single mutable configuration
 * value. Each collection starts empty. The copy constructor builds new collections from another
 * Config. Each setter stores a copy of its argument, so the caller's later changes do not reach
 * this object. Getters hand back the stored collections themselves, so a caller that modifies them
 * changes this Config; copy it through the copy constructor first if that must not happen.
 */
package oracle.wlm.rulefacts;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Config {
    /**
     * Each map pairs a string key with an integer. No collection field here is ever null after
     * construction, because every constructor and setter assigns a new collection or throws.
     */
    private Map<String, Integer> m_spMinMap;
    private Map<String, Integer> m_spMaxMap;
    private Map<String, Integer> m_spMap;
    private Map<String, Integer> m_priMap;
    private Map<String, Integer> m_cgMap;
    /**
     * Unlike the maps, this holds keys only: a string is either present or not, and adding it
     * twice leaves one entry.
     */
    private Set<String> m_cgSliceSet;
    private Map<String, Integer> m_physCpuMap;
    private Map<String, Integer> m_configCpuMap;
    private Map<String, Integer> m_pdbSharesMap;
    private Map<String, Integer> m_pdbBetaCalMap;

    public Config() {
        m_spMinMap = new HashMap<String, Integer>();
        m_spMaxMap = new HashMap<String, Integer>();
        m_spMap = new HashMap<String, Integer>();
        m_priMap = new HashMap<String, Integer>();
        m_cgMap = new HashMap<String, Integer>();
        m_cgSliceSet = new HashSet<String>();
        m_physCpuMap = new HashMap<String, Integer>();
        m_configCpuMap = new HashMap<String, Integer>();
        m_pdbSharesMap = new HashMap<String, Integer>();
        m_pdbBetaCalMap = new HashMap<String, Integer>();
    }

    /**
     * Copies each collection into a new one, so later puts or removes on either Config leave the
     * other untouched. The Integer and String entries themselves are immutable, so sharing them
     * between the two is harmless. A null argument throws NullPointerException at the first field
     * access.
     */
    public Config(Config c) {
        m_spMinMap = new HashMap<String, Integer>(c.m_spMinMap);
        m_spMaxMap = new HashMap<String, Integer>(c.m_spMaxMap);
        m_spMap = new HashMap<String, Integer>(c.m_spMap);
        m_priMap = new HashMap<String, Integer>(c.m_priMap);
        m_cgMap = new HashMap<String, Integer>(c.m_cgMap);
        m_cgSliceSet = new HashSet<String>(c.m_cgSliceSet);
        m_physCpuMap = new HashMap<String, Integer>(c.m_physCpuMap);
        m_configCpuMap = new HashMap<String, Integer>(c.m_configCpuMap);
        m_pdbSharesMap = new HashMap<String, Integer>(c.m_pdbSharesMap);
        m_pdbBetaCalMap = new HashMap<String, Integer>(c.m_pdbBetaCalMap);
    }

    /**
     * Returns the live map, not a copy: a put or remove on the result changes this Config.
     */
    public Map<String, Integer> getSpMinMap() {
        return m_spMinMap;
    }

    /**
     * Replaces the map with a copy of the argument. A null argument throws NullPointerException
     * from the HashMap copy constructor and leaves the old map in place.
     */
    public void setSpMinMap(Map<String, Integer> spMinMap) {
        m_spMinMap = new HashMap<String, Integer>(spMinMap);
    }

    public Map<String, Integer> getSpMaxMap() {
        return m_spMaxMap;
    }

    public void setSpMaxMap(Map<String, Integer> spMaxMap) {
        m_spMaxMap = new HashMap<String, Integer>(spMaxMap);
    }

    public Map<String, Integer> getSpMap() {
        return m_spMap;
    }

    public void setSpMap(Map<String, Integer> spMap) {
        m_spMap = new HashMap<String, Integer>(spMap);
    }

    public Map<String, Integer> getPriMap() {
        return m_priMap;
    }

    public void setPriMap(Map<String, Integer> priMap) {
        m_priMap = new HashMap<String, Integer>(priMap);
    }

    public Map<String, Integer> getCgMap() {
        return m_cgMap;
    }

    public void setCgMap(Map<String, Integer> cgMap) {
        m_cgMap = new HashMap<String, Integer>(cgMap);
    }

    public Set<String> getCgSliceSet() {
        return m_cgSliceSet;
    }

    public void setCgSliceSet(Set<String> cgSliceSet) {
        m_cgSliceSet = new HashSet<String>(cgSliceSet);
    }

    public Map<String, Integer> getPhysCpuMap() {
        return m_physCpuMap;
    }

    public void setPhysCpuMap(Map<String, Integer> physCpuMap) {
        m_physCpuMap = new HashMap<String, Integer>(physCpuMap);
    }

    public Map<String, Integer> getConfigCpuMap() {
        return m_configCpuMap;
    }

    public void setConfigCpuMap(Map<String, Integer> configCpuMap) {
        m_configCpuMap = new HashMap<String, Integer>(configCpuMap);
    }

    public Map<String, Integer> getPdbSharesMap() {
        return m_pdbSharesMap;
    }

    public void setPdbSharesMap(Map<String, Integer> pdbSharesMap) {
        m_pdbSharesMap = new HashMap<String, Integer>(pdbSharesMap);
    }

    public Map<String, Integer> getPdbBetaCalMap() {
        return m_pdbBetaCalMap;
    }

    public void setPdbBetaCalMap(Map<String, Integer> pdbBetaCalMap) {
        m_pdbBetaCalMap = new HashMap<String, Integer>(pdbBetaCalMap);
    }

    @Override
    public String toString() {
        // Prints every collection in field order using each collection's own toString, for example
        // SpMinMap: {a=1}. An empty map prints as {}.
        return "Config" +
               "(" +
               "SpMinMap: " +
               m_spMinMap +
               ", SpMaxMap: " +
               m_spMaxMap +
               ", SpMap: " +
               m_spMap +
               ", PriMap: " +
               m_priMap +
               ", CgMap: " +
               m_cgMap +
               ", CgSliceSet:" +
               m_cgSliceSet +
               ", PhysCpuMap " +
               m_physCpuMap +
               ", ConfigCpuMap " +
               m_configCpuMap +
               ", PDBSharesMap " +
               m_pdbSharesMap +
               ", PdbBetaCalMap " +
               m_pdbBetaCalMap + ")";
    }
}
