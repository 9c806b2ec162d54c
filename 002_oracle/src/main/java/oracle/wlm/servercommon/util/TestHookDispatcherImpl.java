/*
 * Test hook dispatcher whose invoke ignores its arguments and does nothing.
 */
package oracle.wlm.servercommon.util;

/**
 * Dispatcher that does nothing.
 */
public class TestHookDispatcherImpl implements TestHookDispatcher
{
    @Override
    public void invoke(final TestHookLocation location , Object origin, Object... args)
    {
    }
}
