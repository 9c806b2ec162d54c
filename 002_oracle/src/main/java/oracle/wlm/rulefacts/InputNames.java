/*
 * Holds four arrays of names and ids as one serializable value. The setters and getters hand the
 * caller's own array in and out. The copy constructor clones each array. toString renders each
 * array through getStrList.
 */
package oracle.wlm.rulefacts;

import java.io.Serializable;

/**
 * A class that holds the various input names for ModWhatIf
 */
public class InputNames implements Serializable {
    private static final long serialVersionUID = 1L;
    private String[] m_pcNames;
    private String[] m_spIds;
    private String[] m_allSliceIds;
    private String[] m_configSliceIds;

    public InputNames() {
    }

    /**
     * Cloning each array means later element writes on one object do not show in the other. A null
     * array stays null, and the String elements themselves are shared.
     */
    public InputNames(InputNames other) {
        m_pcNames = copyOf(other.m_pcNames);
        m_spIds = copyOf(other.m_spIds);
        m_allSliceIds = copyOf(other.m_allSliceIds);
        m_configSliceIds = copyOf(other.m_configSliceIds);
    }

    private String[] copyOf(String[] sa) {
        if (sa == null) return null;
        return sa.clone();
    }

    /**
     * Keeps the caller's array itself, so writes the caller makes to it afterwards show here; the
     * other setters and getters behave the same way.
     */
    public void setPcNames(String[] pcs) {
        m_pcNames = pcs;
    }

    public String[] getPcNames() {
        return m_pcNames;
    }

    public void setSpIds(String[] sps) {
        m_spIds = sps;
    }

    public String[] getSpIds() {
        return m_spIds;
    }

    public void setAllSliceIds(String[] allSliceIds) {
        m_allSliceIds = allSliceIds;
    }

    public String[] getAllSliceIds() {
        return m_allSliceIds;
    }

    public void setConfigSliceIds(String[] configSliceIds) {
        m_configSliceIds = configSliceIds;
    }

    public String[] getConfigSliceIds() {
        return m_configSliceIds;
    }

    /**
     * Null becomes NULL. For {"a","b"} the builder holds "( a,b," and the last comma is then
     * dropped before " )" is added, giving "( a,b )". For an empty array the dropped character is
     * the space, giving "( )".
     */
    private StringBuilder getStrList(String[] in) {
        if (in == null) return new StringBuilder("NULL");
        StringBuilder out = new StringBuilder("( ");
        for (String s : in)
            out.append(s).append(",");
        out.deleteCharAt(out.length() - 1);
        return out.append(" )");
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append("InputNames [m_pcNames: ");
        str.append(getStrList(m_pcNames));
        str.append(", m_spIds: ").append(getStrList(m_spIds));
        str.append(", m_allSliceIds: ").append(getStrList(m_allSliceIds));
        str.append(", m_configSliceIds: ").append(getStrList(m_configSliceIds));
        str.append("]");
        return str.toString();
    }
}
