/*
 * Applies a pool change by moving a single server from a source server pool to a destination pool
 * through the mediator.
 */
package oracle.wlm.rulefacts;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import oracle.cluster.wlm.container.framework.WLMMediator;
import oracle.wlm.servercommon.exceptions.WLMUncheckedIncorrectStateException;

public class SPKnobImpl implements KnobChgCommon
{

    String m_sourceSpName;

    String m_destSpName;

    public SPKnobImpl(String sourceSpName, String destSpName)
    {
        m_sourceSpName = sourceSpName;
        m_destSpName = destSpName;
    }

    @Override
    public void makeItSo(WLMMediator mediator)
    {
        // The mediator supplies the servers it offers as movable from the source pool to the
        // destination pool.
        Set<String> possibleVictims = mediator.getCandidateServersForSP(
                m_sourceSpName, m_destSpName);

        if (!possibleVictims.isEmpty())
        {
            List<String> possibleVictimsList = new ArrayList<String>(
                    possibleVictims);
            List<String> listOfOneServer = new ArrayList<String>();

            // Only the first server in the set's iteration order is moved, so each call shifts the
            // pools by one server.
            listOfOneServer.add(possibleVictimsList.get(0));

            mediator.moveServersToSP(listOfOneServer, m_destSpName);
        }
        else
        {
            // With no candidate the move cannot proceed, so an unchecked exception carrying this
            // message key is thrown instead of returning quietly.
            throw new WLMUncheckedIncorrectStateException("Wlmd-2019");
        }
    }
}
