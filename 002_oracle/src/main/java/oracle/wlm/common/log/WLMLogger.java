package oracle.wlm.common.log;

/**
 * The logger every WLM component writes through. Implementations extend java.util.logging.Logger
 * (callers cast to it), so the levels below map one to one onto the JUL levels of the same name.
 */
public interface WLMLogger
{
    public enum WLMLogLevel
    {
        SEVERE, WARNING, INFO, CONFIG, FINE, FINER, FINEST
    }

    public void log(WLMLogLevel level, String msg);

    public void log(WLMLogLevel level, String msg, Object param);

    public void log(WLMLogLevel level, String msg, Object[] params);

    public void log(WLMLogLevel level, String msg, Throwable thrown);

    public void entering(String sourceClass, String sourceMethod);

    public void entering(String sourceClass, String sourceMethod, Object param);

    public void entering(String sourceClass, String sourceMethod, Object[] params);

    public void exiting(String sourceClass, String sourceMethod);

    public void exiting(String sourceClass, String sourceMethod, Object result);

    public boolean isLoggable(WLMLogLevel level);
}
