/*
 * Collects the outcome of assessing one server pool at one time: whether it is managed, its
 * violations, an overall risk with cause and action, and per-server risks. The pool id is fixed at
 * construction and may not be null. Every other field can be changed. Both lists start empty and
 * are handed out directly, so callers add violations and server risks to the live lists. complete
 * starts false until a caller sets it.
 */
package oracle.wlm.rulefacts;

import java.util.LinkedList;
import java.util.List;

public class ServerPoolAssessment extends JtsImpl
{

    private static final long serialVersionUID = 1L;

    private final String m_spId;
    private boolean m_managed;
    private List<ServerPoolViolation> m_violations;
    private Risk m_risk;
    private MsgPart m_riskCause;
    private MsgPart m_riskAction;
    private List<ServerRisk> m_serverRisks; 
    private boolean m_complete;

    /**
     * risk, riskCause and riskAction start null until set. The time goes to JtsImpl before the id
     * check, and a null id throws IllegalArgumentException.
     */
    public ServerPoolAssessment(int time, String spId)
    {
        super(time);
        if ( spId == null ) { throw new IllegalArgumentException(); }
        m_spId = spId;
        m_managed = false;
        m_violations = new LinkedList<ServerPoolViolation>();
        m_complete = false;
        m_serverRisks = new LinkedList<ServerRisk>();
    }

    public String getSpId()
    {
        return m_spId;
    }

    public boolean getManaged()
    {
        return m_managed;
    }

    public void setManaged(boolean managed)
    {
        m_managed = managed;
    }

    public List<ServerPoolViolation> getViolations()
    {
        return m_violations;
    }

    /**
     * Rejects null so that getViolations keeps returning a list. The given list is stored as is,
     * not copied.
     */
    public void setViolations(List<ServerPoolViolation> violations)
    {
        if ( violations == null ) { throw new IllegalArgumentException(); }
        m_violations = violations;
    }

    public boolean getComplete()
    {
        return m_complete;
    }

    public void setComplete(boolean complete)
    {
        m_complete = complete;
    }

    public Risk getRisk()
    {
        return m_risk;
    }

    public void setRisk(Risk risk)
    {
        m_risk = risk;
    }

    public MsgPart getRiskCause()
    {
        return m_riskCause;
    }

    public void setRiskCause(MsgPart riskCause)
    {
        m_riskCause = riskCause;
    }

    public MsgPart getRiskAction()
    {
        return m_riskAction;
    }

    public void setRiskAction(MsgPart riskAction)
    {
        m_riskAction = riskAction;
    }

    public List<ServerRisk> getServerRisks()
    {
        return m_serverRisks;
    }

    /**
     * Stores the given list as is, without copying it, so later changes by the caller show here.
     */
    public void setServerRisks( List<ServerRisk> serverRisks )
    {
        m_serverRisks = serverRisks;
    }

    public String toString()
    {
        return "ServerPoolAssessment(time: " + m_time + ", spId: " + m_spId +
               ", complete: " + m_complete + ", managed: " + m_managed +
               ", violations: " + m_violations + ", risk: " + m_risk +
               ", riskCause: " + m_riskCause +
               ", riskAction: " + m_riskAction +
               ", serverRisks: " + m_serverRisks + ")";
    }

}
