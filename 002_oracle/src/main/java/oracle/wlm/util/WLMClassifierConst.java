/*
 * Fixed classifier strings; each constant holds its text, which value() returns.
 */
package oracle.wlm.util;

public enum WLMClassifierConst {

    EPS_PNAME ("SERVICE_NAME"),
    EPS_OPERATOR ("INSET"),
    EPS_OPERATOR_DEFPC ("NOTINSET"),
    EPS_DEFAULT_PCVAL ("SYS$BACKGROUND"),
    EPS_DEFAULT_PCNAME ("Default_pc");

    /**
     * Set once by the constructor and never changed.
     */
    private String m_classifierConst;

    private WLMClassifierConst(String value)
    {
        m_classifierConst = value;
    }

    public String value()
    {
        return m_classifierConst;
    }

}
