package oracle.wlm.servercommon.util;

/**
 * Interface for the action dispatcher used in generating test hook activations.
 * Components invoke the dispatcher via {@link #invoke(TestHookLocation, Object, Object...)} at the desired point.
 *
 * @see TestHookAction
 */
public interface TestHookDispatcher
{
    /**
     * Executes an action that matches the given components.
     *
     * @param location the TestHookLocation where the dispatch occurs
     * @param origin the object where the dispatch occurs
     * @param args optional generic parameters
     */
    public void invoke(TestHookLocation location, Object origin, Object... args);
}
