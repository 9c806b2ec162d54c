/*
 * Stand-in for the XML kit's error collector (oracle.xml.parser.v2.XMLError): keeps the warnings and errors a
 * validation reports, in order; getFirstError gives the index of the first error, -1 when there is none.
 */
package oracle.xml.parser.v2;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

public class XMLError implements ErrorHandler {

    private final List<String> m_messages = new ArrayList<String>();
    private final List<Boolean> m_isError = new ArrayList<Boolean>();

    public XMLError() {
    }

    public synchronized int getFirstError() {
        return m_isError.indexOf(Boolean.TRUE);
    }

    public synchronized void flushErrors() {
        m_messages.clear();
        m_isError.clear();
    }

    public synchronized int getNumMessages() {
        return m_messages.size();
    }

    public synchronized String getMessage(int i) {
        return m_messages.get(i);
    }

    private synchronized void add(SAXParseException e, boolean error) {
        m_messages.add(e.getMessage());
        m_isError.add(error);
    }

    public void warning(SAXParseException e) {
        add(e, false);
    }

    public void error(SAXParseException e) {
        add(e, true);
    }

    public void fatalError(SAXParseException e) {
        add(e, true);
    }
}
