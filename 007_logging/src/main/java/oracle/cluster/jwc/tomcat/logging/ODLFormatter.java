/*
 * Writes each LogRecord as an XML MESSAGE element with a HEADER carrying UTC time, component,
 * type, level, host, module, thread, user and optional supplemental attributes, and a PAYLOAD
 * carrying the message text and any stack trace. A LogMessage is built first to gather the values,
 * and the output is assembled from indented elements made by buildTag and buildElement. With empty
 * head and tail, a log file is a plain sequence of MESSAGE elements with no enclosing root.
 * setUseSourceClassAndMethod decides whether source class and method are added as supplemental
 * attributes.
 */
package oracle.cluster.jwc.tomcat.logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.XMLFormatter;

public class ODLFormatter extends XMLFormatter {

    public ODLFormatter() {
        super();
        // Field initializers run before this body, so the date format already exists; in UTC its
        // XXX offset prints as "Z".
        m_dateFmt.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    private static final String LSEP = System.getProperty("line.separator");
    private static final String EMPTY = "";
    /**
     * Indentation for the first three nesting levels, two spaces per level.
     */
    private static final String L1 = "  ";
    private static final String L2 = "    ";
    private static final String L3 = "      ";
    private static final String SLASH = "/";
    private static final String GREATER_THAN = ">";
    private static final String LESS_THAN = "<";

    private static final String SRC_CLASS = "SRC_CLASS";
    private static final String SRC_METHOD = "SRC_METHOD";
    private static final String TSTZ_ORIGINATING = "TSTZ_ORIGINATING";
    private static final String COMPONENT_ID = "COMPONENT_ID";
    private static final String MSG_TYPE = "MSG_TYPE";
    private static final String TYPE_ATT = "TYPE";
    private static final String MSG_LEVEL = "MSG_LEVEL";
    private static final String HOST_ID = "HOST_ID";
    private static final String HOST_NWADDR = "HOST_NWADDR";
    private static final String MODULE_ID = "MODULE_ID";
    private static final String THREAD_ID = "THREAD_ID";
    private static final String USER_ID = "USER_ID";
    private static final String ATTR = "ATTR";
    private static final String NAME = "NAME";
    private static final String MSG_TEXT = "MSG_TEXT";
    private static final String CDATA_START = "<![CDATA[";
    private static final String CDATA_END = "]]>";
    private static final String MESSAGE = "MESSAGE";
    private static final String HEADER = "HEADER";
    private static final String SUPPL_ATTRS = "SUPPL_ATTRS";
    private static final String PAYLOAD = "PAYLOAD";
    private static final String SUPPL_DETAIL = "SUPPL_DETAIL";

    /**
     * Defaults to false, so source class and method are left out until enabled.
     */
    private boolean m_useSourceClassAndMethod;

    private SimpleDateFormat m_dateFmt =
        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");

    /**
     * Returning "" replaces XMLFormatter's XML declaration and root element, which would otherwise
     * be written when a handler opens.
     */
    @Override
    public String getHead(Handler h) {
        return EMPTY;
    }

    @Override
    public String getTail(Handler h) {
        return EMPTY;
    }

    @Override
    public String format(LogRecord record) {

        // Built during format, so supplemental attributes come from the ExecutionContext of the
        // thread calling format.
        final LogMessage logMessage = new LogMessage(record);

        final StringBuilder sb = new StringBuilder(2000);

        sb.append(buildTag(MESSAGE) + LSEP);
        sb.append(L1 + buildTag(HEADER) + LSEP);
        sb.append(L2
                  + buildElement(TSTZ_ORIGINATING,
                                 m_dateFmt.format(new Date(logMessage.getTimeInMillis()))));
        sb.append(L2 + buildElement(COMPONENT_ID, logMessage.getComponentId()));
        // getODLMessageType never returns null, so MSG_TYPE is always written with an empty body,
        // such as MSG_TYPE with TYPE="TRACE".
        if (logMessage.getODLMessageType() != null) {
            sb.append(L2
                      + buildElement(MSG_TYPE, TYPE_ATT,
                                     logMessage.getODLMessageType(), EMPTY));
        }
        if (logMessage.getMessageLevel() != null) {
            // The numeric ODL level, for example 32 for FINEST.
            sb.append(L2
                      + buildElement(MSG_LEVEL,
                                     logMessage.getODLLevel().toString()));
        }
        if (logMessage.getHostId() != null) {
            sb.append(L2 + buildElement(HOST_ID, logMessage.getHostId()));
        }
        if (logMessage.getHostNwAddr() != null) {
            sb.append(L2 + buildElement(HOST_NWADDR, logMessage.getHostNwAddr()));
        }
        if (logMessage.getModuleId() != null) {
            sb.append(L2 + buildElement(MODULE_ID, logMessage.getModuleId()));
        }
        if (logMessage.getThreadId() != null) {
            sb.append(L2 + buildElement(THREAD_ID, logMessage.getThreadId()));
        }
        if (logMessage.getUserId() != null) {
            sb.append(L2 + buildElement(USER_ID, logMessage.getUserId()));
        }

        final Map<String, Object> supplAttrs = logMessage.getSupplAttrs();

        // SUPPL_ATTRS is written only when source class and method are requested or the thread has
        // attributes. Attribute keys and values are escaped for XML.
        if (isUseSourceClassAndMethod()
            || (supplAttrs != null && !supplAttrs.isEmpty())) {

            sb.append(L2 + buildTag(SUPPL_ATTRS) + LSEP);

            if (isUseSourceClassAndMethod()) {

                sb.append(L3
                          + buildElement(ATTR, NAME, SRC_CLASS,
                                         logMessage.getSourceClass()));

                sb.append(L3
                          + buildElement(ATTR, NAME, SRC_METHOD,
                                         logMessage.getSourceMethod()));
            }

            for (Map.Entry<String, Object> entry : supplAttrs.entrySet()) {

                // A null key passes null to buildElement, which then writes the ATTR element
                // without a NAME attribute; quotes are escaped because the key sits inside an
                // attribute value.
                final String key = entry.getKey() == null ? null
                    : escapeXMLchars(entry.getKey()).replace("\"", "&quot;");
                // String.valueOf writes a null value as "null".
                sb.append(L3
                          + buildElement(ATTR, NAME, key,
                                         escapeXMLchars(String.valueOf(entry.getValue()))));
            }

            sb.append(L2 + buildTag(SUPPL_ATTRS, true) + LSEP);
        }

        sb.append(L1 + buildTag(HEADER, true) + LSEP);

        sb.append(L1 + buildTag(PAYLOAD) + LSEP);

        // A null message text is escaped to "" and gives an empty MSG_TEXT element.
        sb.append(L2
                  + buildElement(MSG_TEXT,
                                 escapeXMLchars(logMessage.getMessageText())));
        final Throwable thrwbl = logMessage.getThrowable();

        if (thrwbl != null) {

            // The opening tag, the trace and the closing tag go on one line, so the trace's own
            // line breaks are the only ones inside.
            sb.append(L2 + buildTag(SUPPL_DETAIL));

            final String stack = writeStackTrace(logMessage.getThrowable());

            // a stack containing the CDATA terminator cannot be wrapped in CDATA
            if (stack.indexOf(CDATA_END) < 0) {

                sb.append(CDATA_START);
                sb.append(stack);
                sb.append(CDATA_END);

            } else {
                // escapeXMLchars turns each "]]>" in the trace into "]]&gt;", so the text stays
                // well formed without CDATA.
                sb.append(escapeXMLchars(stack));
            }

            sb.append(buildTag(SUPPL_DETAIL, true) + LSEP);
        }

        sb.append(L1 + buildTag(PAYLOAD, true) + LSEP);

        sb.append(buildTag(MESSAGE, true) + LSEP);

        return sb.toString();
    }

    /**
     * For example ("HEADER", true) gives "</HEADER>" and ("HEADER", false) gives "<HEADER>".
     */
    private String buildTag(String name, boolean closing) {

        StringBuilder sb = new StringBuilder();

        sb.append(LESS_THAN);

        if (closing) {
            sb.append(SLASH);
        }

        sb.append(name);
        sb.append(GREATER_THAN);
        
        return sb.toString();
    }

    private String buildTag(String name) {
        return buildTag(name, false);
    }

    /**
     * The attribute is written only when both its name and value are non-null; the value is
     * appended as an object, so null prints "null". For example ("ATTR", "NAME", "SRC_CLASS",
     * "a.B") gives an ATTR element with NAME="SRC_CLASS" around "a.B", then a line separator.
     */
    private String buildElement(String name, String attrName,
                                String attrValue, Object value) {

        StringBuilder sb = new StringBuilder();

        sb.append(LESS_THAN + name);

        if (attrName != null && attrValue != null) {
            sb.append(" " + attrName + "=\"" + attrValue + "\"");
        }

        sb.append(GREATER_THAN);

        sb.append(value);
        sb.append(buildTag(name, true));
        sb.append(LSEP);

        return sb.toString();
    }

    private String buildElement(String name, Object value) {
        return buildElement(name, null, null, value);
    }

    /**
     * Escapes & and <, and escapes > only when it ends "]]>", the one place XML character data
     * forbids a literal >. For example, "a]]>b" becomes "a]]&gt;b". A null string yields "".
     */
    private String escapeXMLchars(String str) {

        StringBuilder sb = new StringBuilder();

        if (str != null) {

            for (int i = 0; i < str.length(); i++) {

                final char ch = str.charAt(i);

                if (ch == '&') {

                    sb.append("&amp;");

                } else if (ch == '<') {

                    sb.append("&lt;");

                } else if ((ch == '>') && i > 1 && str.charAt(i - 1) == ']'
                           && str.charAt(i - 2) == ']') {

                    sb.append("&gt;");

                } else {
                    sb.append(ch);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Captures the full printStackTrace output, causes included; closing flushes the writer before
     * the text is read.
     */
    private final String writeStackTrace(Throwable thrown) {

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);

        thrown.printStackTrace(pw);
        pw.close();

        return sw.toString();
    }

    public boolean isUseSourceClassAndMethod() {
        return m_useSourceClassAndMethod;
    }

    /**
     * Read on every format call, so a change applies to the records formatted after it.
     */
    public void setUseSourceClassAndMethod(boolean useSourceClassAndMethod) {
        m_useSourceClassAndMethod = useSourceClassAndMethod;
    }
}
