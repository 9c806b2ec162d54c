package oracle.wlm.rulefacts;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * InputSet represents a subset of the input that was supplied to chisel.  It
 * can be used for implementations that are interested in knowing the input
 * supplied in order to periodically validate and ensure that chisel is
 * behaving correctly.
 *
 */
public class InputSet extends JtsImpl {

    private String m_mStructName;
    private String m_mInstName;
    private Config m_conf = new Config();
    private Map<String, Double> m_lambdaMap = new HashMap<String, Double>();
    private Set<String> m_qSet = new HashSet<String>();

    /**
     * Returns the name of the ChiselMStruct responsible for this input
     *
     */
    public String getmStructName() {
        return m_mStructName;
    }

    /**
     * @param mStructName name of the m struct
     */
    public void setmStructName(String mStructName) {
        this.m_mStructName = mStructName;
    }

    /**
     * Returns the name of the instance of chisel that triggered processing a
     * snapshot of the input.
     *
     */
    public String getmInstName() {
        return m_mInstName;
    }

    /**
     * @param mInstName name of m instance
     */
    public void setmInstName(String mInstName) {
        this.m_mInstName = mInstName;
    }

    /**
     * Returns the lambda Map
     *
     */
    public Map<String, Double> getLambdaMap() {
        // Returns the live map, so a caller's puts and removes change this input set.
        return m_lambdaMap;
    }

    /**
     * Keeps its own copy of the map, so later changes to lambdaMap are not seen. A null map throws
     * NullPointerException.
     */
    public void setLambdaMap(Map<String, Double> lambdaMap) {
        this.m_lambdaMap = new HashMap<String, Double>(lambdaMap);
    }

    /**
     * Returns the Config instance
     *
     */
    public Config getConf() {
        return m_conf;
    }

    /**
     * @param conf Config instance
     */
    public void setConf(Config conf) {
        // Keeps a new Config built from conf rather than conf itself.
        this.m_conf = new Config(conf);
    }

    public Set<String> getqSubset() {
        return m_qSet;
    }

    /**
     * Unlike the lambda map and the config, the caller's set is kept as is, so later changes to it
     * show through.
     */
    public void setqSubset(Set<String> qSet) {
        this.m_qSet = qSet;
    }
}
