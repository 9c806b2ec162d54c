package oracle.wlm.rulefacts;

/**
 * The rules' verdict on a proposed configuration: whether it removes violations, whether the
 * receiving classes gain, whether the net value gains, and the overall result.
 */
public class Evaluation {
  private boolean m_eval = false;
  private boolean m_evalViolations = false;
  private boolean m_evalRcvr = false;
  private boolean m_evalNet = false;

  public boolean getEval() {
    return m_eval;
  }

  public boolean getEvalViolations() {
    return m_evalViolations;
  }

  public boolean getEvalRcvr() {
    return m_evalRcvr;
  }

  public boolean getEvalNet() {
    return m_evalNet;
  }

  public void setEval(boolean eval) {
    m_eval = eval;
  }

  public void setEvalViolations(boolean evalViolations) {
    m_evalViolations = evalViolations;
  }

  public void setEvalRcvr(boolean evalRcvr) {
    m_evalRcvr = evalRcvr;
  }

  public void setEvalNet(boolean evalNet) {
    m_evalNet = evalNet;
  }
}
