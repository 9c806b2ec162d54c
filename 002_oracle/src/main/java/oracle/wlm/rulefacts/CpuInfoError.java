/*
 * Records one error reported for a physical domain during a cycle, with a category, a number and
 * free text. Instances are built fresh, with or without a time passed to the base class, or by
 * copying an existing error under a new time. toString renders every field for logs.
 */
package oracle.wlm.rulefacts;

import oracle.wlm.servercommon.datacollection.CycleId;

/**
 * Error information attached to a cycle, reporting bad
 * data or errors that occurred for a physical domain.
 */

public class CpuInfoError extends JtsImpl implements CycleId {
    private static final long serialVersionUID = 0L;

    /**
     * Each constant carries the label that toString prints, such as Bad Data for BAD_DATA, rather
     * than the constant name.
     */
    public enum ErrorType {
        GIMR("GIMR"),
        CRED("Credential"),
        BAD_DATA("Bad Data");
        
        private final String m_errType;
        ErrorType(String errType) {m_errType = errType;}
        @Override
        public String toString() {return m_errType;}
    }    

    private final String     m_cycleId;
    private final String     m_physDomainId;
    ErrorType                m_errorType;
    private final int        m_errorNum;
    private final String     m_errorText;

    /**
     * Leaves the time to the base class's no-argument constructor; use one of the time-taking
     * forms when the time must be set.
     */
    public CpuInfoError(String  cycleId,
                        String  physDomainId,
                        ErrorType errorType,
                        int        errorNum,
                        String     errorText) {
        m_cycleId      = cycleId;
        m_physDomainId = physDomainId;
        m_errorType    = errorType;
        m_errorNum     = errorNum;
        m_errorText    = errorText;
    }

    /**
     * Copies every field of other and changes only the time given to the base class. A null other
     * throws NullPointerException.
     */
    public CpuInfoError(int time, CpuInfoError other) {
        super(time);
        m_cycleId      = other.m_cycleId;
        m_physDomainId = other.m_physDomainId;
        m_errorType    = other.m_errorType;
        m_errorNum     = other.m_errorNum;
        m_errorText    = other.m_errorText;
    }

    public CpuInfoError(int        time,
                        String     cycleId,
                        String     physDomainId,
                        ErrorType  errorType,
                        int        errorNum,
                        String     errorText) {
        super(time);
        m_cycleId      = cycleId;
        m_physDomainId = physDomainId;
        m_errorType    = errorType;
        m_errorNum     = errorNum;
        m_errorText    = errorText;
    }

    @Override
    public String getCycleId() {
        return m_cycleId;
    }
    
    public String getPhysDomainId() {
        return m_physDomainId;
    }
    
    public ErrorType getErrorType() {
        return m_errorType;
    }
    
    public int getErrorNum() {
        return m_errorNum;
    }
    
    public String getErrorText() {
        return m_errorText;
    }
    
    /**
     * Returns the class object itself, for callers that need this type as a value.
     */
    public static Class<CpuInfoError> getClassLiteral() {
        return CpuInfoError.class;
    }

    @Override
    public String toString() {
        // Calls toString on the error type directly, so an error built with a null type throws
        // NullPointerException here.
        return "CpuInfoError [rules time stamp = " + this.getTime() + 
               ", cycleId = " + m_cycleId + 
               ", physDomainId = " + m_physDomainId +
               ", error type = " + m_errorType.toString() +
               ", error num = " + m_errorNum +
               ", error text = " + m_errorText + "]";
    }
    
}
