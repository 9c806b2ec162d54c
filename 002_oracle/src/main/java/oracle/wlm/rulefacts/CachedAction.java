package oracle.wlm.rulefacts;

import oracle.cluster.wlm.container.framework.WLMMediator;
import oracle.wlm.schemas.wlmcommon.ActionType;

/**
 * An action offered to the user (a recommendation or a what-if result) and kept under its action
 * id until the user asks to carry it out: the proposed configuration and the action as reported
 * while it is in progress. The action as offered is not kept.
 */
public class CachedAction {
  private final ProposedConfig m_proposedConfig;
  private final ActionType m_actionInProgress;

  public CachedAction(ProposedConfig proposedConfig, ActionType action, ActionType actionInProgress) {
    m_proposedConfig = proposedConfig;
    m_actionInProgress = actionInProgress;
  }

  public ProposedConfig getProposedConfig() {
    return m_proposedConfig;
  }

  public ActionType getActionInProgress() {
    return m_actionInProgress;
  }

  public boolean verifyActionStillValid(WLMMediator mediator) {
    return m_proposedConfig.verifyActionStillValid(mediator);
  }

  public void makeItSo(WLMMediator mediator) {
    m_proposedConfig.makeItSo(mediator);
  }
}
