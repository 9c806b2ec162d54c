/*
 * Captures one LogRecord, together with host, user and per-thread attributes, in the values that
 * ODLFormatter writes out. Host name, address and user are looked up once when the class loads and
 * shared by every instance. The logger name is split into component and module ids, and the
 * message is filled in from the record's parameters. getODLMessageType and getODLLevel map the JUL
 * level name to an ODL type and numeric level through ODLMessageType.
 */
package oracle.cluster.jwc.tomcat.logging;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class LogMessage {

    private final Map<String, Object> m_supplAttrsMap;
    private final long m_timeInMillis;
    private final Level m_messageLevel;
    private final String m_componentId;
    private final String m_hostId;
    private final String m_hostNwAddr;
    private final String m_moduleId;
    private final String m_threadId;
    private final String m_userId;
    private final String m_messageText;
    private final String m_sourceClass;
    private final String m_sourceMethod;
    private final Throwable m_throwable;

    /**
     * Filled by init; if the host lookup fails the host fields stay null and ODLFormatter leaves
     * those elements out.
     */
    private static String s_hostId = null;
    private static String s_hostNwAddr = null;
    private static String s_userId = null;


    static {
        init();
    }

    /**
     * Constant names equal the standard Level names, because the lookup compares name() with the
     * level's name; any other level name maps to UNKNOWN. For example FINER gives TRACE and 16,
     * CONFIG gives NOTIFICATION and 16.
     */
    private enum ODLMessageType {
        FINEST("TRACE", 32),
        FINER("TRACE", 16),
        FINE("TRACE", 1),
        CONFIG("NOTIFICATION", 16),
        INFO("NOTIFICATION", 1),
        WARNING("WARNING", 1),
        SEVERE("ERROR", 1),
        UNKNOWN("UNKNOWN", 1);

        private String m_type;
        private int m_level;

        ODLMessageType(String type, int level) {
            m_type = type;
            m_level = level;
        }
    }

    /**
     * An UnknownHostException is reported on stderr and leaves the host values that were not yet
     * set as null; the user name is read regardless.
     */
    private static void init() {

        try {
            s_hostId = InetAddress.getLocalHost().getHostName();
            s_hostNwAddr = InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            System.err.println("Error retrieving the host"+e.getMessage());
        }
        s_userId = System.getProperty("user.name");
    }

    public LogMessage(LogRecord logRecord) {

        // Empty rather than null, so MODULE_ID is always written, empty when the logger name has
        // fewer than three parts.
        String moduleId = "";
        
        String componentId = logRecord.getLoggerName();

        // dotted logger names: second part is the component, third the module
        if (componentId != null && componentId.contains(".")) {
            
            // For "oracle.jwc.tomcat" the component is "jwc" and the module "tomcat"; for "a.b"
            // the component is "b". A name without a dot is kept whole as the component. The -1
            // limit keeps trailing empty parts, so "a." gives an empty component.
            String[] parts = componentId.split("\\.", -1);

            componentId = parts[1];
            
            if (parts.length >= 3) {
                moduleId = parts[2];
            }
        }

        // The map is that of the thread building this object and is held by reference.
        ExecutionContext executionContext = ExecutionContext.get();
        
        m_timeInMillis = logRecord.getMillis();
        m_componentId = componentId;
        m_messageLevel = logRecord.getLevel();
        m_hostId = s_hostId;
        m_hostNwAddr = s_hostNwAddr;
        m_moduleId = moduleId;
        // JUL's integer thread id, written as text.
        m_threadId = String.valueOf(logRecord.getThreadID());
        m_userId = s_userId;
        m_supplAttrsMap =
                (executionContext != null)
                    ? executionContext.getAttributeMap() : null;
        m_sourceClass = logRecord.getSourceClassName();
        m_sourceMethod = logRecord.getSourceMethodName();
        m_throwable = logRecord.getThrown();

        // Parameters are applied only when both they and the message exist, so "took {0} ms" with
        // [15] becomes "took 15 ms".
        if (logRecord.getParameters() != null && logRecord.getMessage() != null) {
            m_messageText = formatMessage(logRecord.getMessage(), logRecord.getParameters());
        } else {
            m_messageText = logRecord.getMessage();
        }
    }
    
    /**
     * A malformed pattern makes MessageFormat throw IllegalArgumentException, and the unformatted
     * text is returned instead.
     */
    private static String formatMessage(String message, Object[] parameters) {
        try {
            return MessageFormat.format(message, parameters);
        } catch (IllegalArgumentException e) {
            return message;
        }
    }

    public long getTimeInMillis() {
        return m_timeInMillis;
    }

    public String getComponentId() {
        return m_componentId;
    }

    public Level getMessageLevel() {
        return m_messageLevel;
    }

    public String getHostId() {
        return m_hostId;
    }

    public String getHostNwAddr() {
        return m_hostNwAddr;
    }

    public String getModuleId() {
        return m_moduleId;
    }

    public String getThreadId() {
        return m_threadId;
    }

    public String getUserId() {
        return m_userId;
    }

    public String getMessageText() {
        return m_messageText;
    }

    public Map<String, Object> getSupplAttrs() {
        return m_supplAttrsMap;
    }

    /**
     * For example a WARNING record gives 1 and a FINEST record 32.
     */
    public Integer getODLLevel() {
        for (ODLMessageType type : ODLMessageType.values()) {
            if (type.name().equals(m_messageLevel.getName())) {
                return type.m_level;
            }
        }
        return ODLMessageType.UNKNOWN.m_level;
    }

    public String getODLMessageType() {
        for (ODLMessageType type : ODLMessageType.values()) {
            if (type.name().equals(m_messageLevel.getName())) {
                return type.m_type;
            }
        }
        return ODLMessageType.UNKNOWN.m_type;
    }

    public Throwable getThrowable() {
        return m_throwable;
    }

    public String getSourceClass() {
        return m_sourceClass;
    }

    public String getSourceMethod() {
        return m_sourceMethod;
    }
}
