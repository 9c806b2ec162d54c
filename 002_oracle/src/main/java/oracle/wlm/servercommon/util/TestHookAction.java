package oracle.wlm.servercommon.util;

/**
 * Action for a test hook. An action consists of the implementation of the {@link #invoke(TestHookLocation, Object, Object...)} method.
 * 
 * @see TestHookDispatcher
 */
public interface TestHookAction
{
    /**
     * Executes the hook.
     * 
     * @param location the location where the hook is activated
     * @param origin the object that issues the invoke call
     * @param args optional parameters for the action.
     */
    public abstract void invoke(TestHookLocation location, Object origin, Object... args);
}
