/*
 * Sends each message to two WLMLogger instances and words it in the default locale for one and in
 * Locale.US for the other. init must run before log or isLoggable, because both use the stored
 * loggers without checking them. init, and each log call that at least one logger will write,
 * store the JVM's user.name property under DBWLM_OPERATION_USER_ID in the ExecutionContext
 * attribute map.
 */
package oracle.wlm.servercommon.log;

import java.util.Locale;

import oracle.cluster.jwc.tomcat.logging.ExecutionContext;
import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.nls.MessageBundle;
import oracle.wlm.servercommon.exceptions.WLMException;

/**
 * This class allows unified logging of both the Cluster WLM and Databases WLMs.
 *
 */
public class GOMLoggingHelper
{
    private static WLMLogger s_gomlogger = null;
    private static WLMLogger s_dbwlmlogger = null;

    /**
     * Set the WLMLoggers to use.
     *
     * @param dbwlmlogger_in
     * @param gomlogger_in
     */
    public static void init(final WLMLogger dbwlmlogger_in, final WLMLogger gomlogger_in)
    {
        s_dbwlmlogger = dbwlmlogger_in;
        s_gomlogger = gomlogger_in;

        /*
         * Record the operation user ID in the execution context.
         */
        setOperationUserID();
    }

    /**
     * Each enabled logger gets its own text because the two locales can differ. Formatting is
     * skipped for any logger whose level is off.
     */
    public static void log(final WLMLogger.WLMLogLevel logLevel, final String key, final Object[] params)
    {
        if (s_gomlogger.isLoggable(logLevel) == true
            || s_dbwlmlogger.isLoggable(logLevel) == true)
        {
            // Refreshes the user ID only when something will actually be written.
            setOperationUserID();
        }

        if (s_gomlogger.isLoggable(logLevel) == true)
        {
            final String gomMessage = getLocalizedMessage(key, params, Locale.getDefault());
            s_gomlogger.log(logLevel, gomMessage);
        }

        if (s_dbwlmlogger.isLoggable(logLevel) == true)
        {
            // The database WLM logger always gets US-English text, whatever the JVM default locale
            // is.
            final String dbwlmMessage = getLocalizedMessage(key, params, Locale.US);
            s_dbwlmlogger.log(logLevel, dbwlmMessage);
        }
    }

    /**
     * Returns true if either logger accepts the level, so callers can skip building parameters
     * when neither would write.
     */
    public static boolean isLoggable(final WLMLogger.WLMLogLevel logLevel)
    {
        if (s_gomlogger.isLoggable(logLevel) == true
            || s_dbwlmlogger.isLoggable(logLevel) == true)
        {
            return true;
        }

        return false;
    }

    private static void setOperationUserID()
    {
        ExecutionContext.get().getAttributeMap().put("DBWLM_OPERATION_USER_ID", System.getProperty("user.name"));
    }

    private static String getLocalizedMessage(final String messageID, final Object[] params, final Locale locale)
    {
        // Picks the bundle by the facility that WLMException.getFacility derives from the message
        // ID.
        final MessageBundle msgBundle = MessageBundle.getMessageBundle(WLMException.getFacility(messageID), locale);

        final String msg = msgBundle.getMessage(messageID, false, params);

        return msg;
    }

}
