/*
 * Knob change that, when makeItSo runs, hands one server pool's per-database CPU counts to
 * DBRuntime.updateSpSliceCpus. The map is held as an unmodifiable view, so it cannot be altered
 * through this object.
 */
package oracle.wlm.rulefacts;

import java.util.Collections;
import java.util.Map;

import oracle.cluster.wlm.container.framework.WLMMediator;
import oracle.wlm.dbwlm.dbruntime.DBRuntime;

public class DbSliceKnobImpl implements KnobChgCommon
{
   DBRuntime m_dbrt;
   String m_spId;
   Map<String, Integer> m_dbSliceCpus;

   public DbSliceKnobImpl(DBRuntime dbrt, String spId, Map<String, Integer> dbSliceCpus)
   {
      m_dbrt = dbrt;
      m_spId = spId;
      m_dbSliceCpus = Collections.unmodifiableMap(dbSliceCpus);
   }

   @Override
   public void makeItSo(WLMMediator med)
   {
      m_dbrt.updateSpSliceCpus(m_spId, m_dbSliceCpus);
   }
}
