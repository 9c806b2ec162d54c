package oracle.wlm.servercommon.rulesengine;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import oracle.wlm.rulefacts.ServerPoolStatus;

/**
 * Wrapper for setting up the rules session and executing status recommendation call.
 * If no status is stored in the given reference, it will create and
 * run a rules engine session and return the new status. Otherwise, it will return
 * the existing status.
 */
class GenStatusTask implements Callable<ServerPoolStatus>
{
  private final DBWLMRulesEngine                m_rulesEngine;
  private final int                             m_time;
  private final AtomicReference<ServerPoolStatus>             m_spStatusRef;

  GenStatusTask(DBWLMRulesEngine rulesEngine,
                       int time,
                       AtomicReference<ServerPoolStatus> spStatusRef
                       )
  {
    m_rulesEngine = rulesEngine;
    m_time = time;
    m_spStatusRef  = spStatusRef;
  }

  /**
   * Runs on the scheduler thread. It re-checks the reference because a cycle may have stored a
   * status while this task was queued. Only static facts are asserted: no HistFacts, no dynamic
   * facts and no step increment. The new status is returned but not stored in the reference.
   */
  public ServerPoolStatus call()
  {
    ServerPoolStatus sps = m_spStatusRef.get();
    if (sps == null)
    {
      RulesEngineSession rulesSession = m_rulesEngine.getRulesEngineSession();
      // Re-initialises the shared session, so this task must only run on the scheduler that also
      // runs recommendation cycles.
      rulesSession.init();
      rulesSession.assertStaticFacts(m_rulesEngine.getFactSources());

      sps = new ServerPoolStatus(m_time);
      rulesSession.assertFact(sps);

      rulesSession.callFunctionWrapper("runSpStatus");
      rulesSession.reset();
    }
    return sps;
  }
}
