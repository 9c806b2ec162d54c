package oracle.cluster.wlm.container.framework;

import java.util.Map;

import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.servercommon.util.TestHookDispatcher;

/**
 * The base context contains common objects that are shared among instances of WLM.
 *
 */
public interface WLMBaseContext
{
    /**
     * Implementations hand out these shared objects to every instance built on the same context.
     */
    public WLMLogger getLogger();
    public WLMLogger getGOMLogger();
    public WLMLogger getMPALogger();
    public Version getVersion();

    public TestHookDispatcher getTestHookDispatcher();

    // Get the initial configuration for this context
    public Map<String,String> getInitialConfig();
}
