package oracle.wlm.servercommon.rulesengine;

import java.util.List;

import oracle.wlm.rulefacts.Jts;

/**
 * An interface for static and dynamic facts production.
 */
public interface WLMFacts {
    /**
     * @return static facts
     */
    List<Object> getStaticFacts();

    /**
     * @param time the time to fetch the dynamic facts for
     * @return dynamic facts
     */
    List<Jts> getDynamicFacts(int time);
}
