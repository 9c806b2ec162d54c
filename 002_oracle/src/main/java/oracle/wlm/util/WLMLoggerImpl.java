package oracle.wlm.util;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.wlm.common.log.WLMLogger;

/**
 * Default WLMLogger for code that runs without a container logger (validator, rule facts). Records
 * go to the java.util.logging logger of the given name, so its configured level and handlers apply.
 */
public class WLMLoggerImpl extends Logger implements WLMLogger
{
    public WLMLoggerImpl(String loggerName)
    {
        super(loggerName, null);
        setParent(Logger.getLogger(loggerName));
    }

    @Override
    public void log(WLMLogLevel level, String msg)
    {
        super.log(convertLogLevel(level), msg);
    }

    @Override
    public void log(WLMLogLevel level, String msg, Object param)
    {
        super.log(convertLogLevel(level), msg, param);
    }

    @Override
    public void log(WLMLogLevel level, String msg, Object[] params)
    {
        super.log(convertLogLevel(level), msg, params);
    }

    @Override
    public void log(WLMLogLevel level, String msg, Throwable thrown)
    {
        super.log(convertLogLevel(level), msg, thrown);
    }

    @Override
    public boolean isLoggable(WLMLogLevel level)
    {
        return super.isLoggable(convertLogLevel(level));
    }

    private static Level convertLogLevel(WLMLogLevel level)
    {
        return Level.parse(level.name());
    }
}
