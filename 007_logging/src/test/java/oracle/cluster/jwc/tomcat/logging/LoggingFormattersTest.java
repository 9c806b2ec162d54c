/*
 * Formats hand-built LogRecords with ODLFormatter, AgentStartLogFormatter and
 * ClientLogFactory.ClientFormatter and checks the text, then logs through a ClientLogFactory
 * logger and reads back the file it wrote. ODL output is checked for its header, for the ERROR
 * type of a SEVERE record, and for XML that still parses on odd input. Client output is checked
 * for its [class.method:line] tag.
 */
package oracle.cluster.jwc.tomcat.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

class LoggingFormattersTest {

    @Test
    void odlFormatterWritesHeaderAndMessageText() {
        LogRecord record = new LogRecord(Level.SEVERE, "container failed");
        record.setLoggerName("oracle.cluster.jwc.tomcat");
        String xml = new ODLFormatter().format(record);
        assertTrue(xml.startsWith("<MESSAGE>"), xml);
        assertTrue(xml.contains("<MSG_TYPE TYPE=\"ERROR\""), xml);
        assertTrue(xml.contains("<MSG_TEXT>container failed</MSG_TEXT>"), xml);
    }

    @Test
    void agentStartFormatterListsTheCauseChain() {
        LogRecord record = new LogRecord(Level.SEVERE, "CRS_ERROR:start failed ");
        record.setThrown(new IllegalStateException("outer", new NumberFormatException("x1")));
        // The message ends in a space, so "outer" follows it directly. Each message of the cause
        // chain, outer then x1, ends with a line separator.
        assertEquals("CRS_ERROR:start failed outer" + System.lineSeparator() + "x1" + System.lineSeparator(),
                     new AgentStartLogFormatter().format(record));
    }

    @Test
    void odlFormatterStaysWellFormedOnOddInput() throws Exception {
        // a logger name ending in a dot, and a stack trace holding the CDATA terminator and markup
        LogRecord record = new LogRecord(Level.SEVERE, "failed");
        record.setLoggerName("oracle.");
        record.setThrown(new IllegalStateException("bad <x> ]]> end"));
        String xml = new ODLFormatter().format(record);
        // The DOM parser throws on malformed text, so reaching the assertion proves the output is
        // well formed; the detail must also come back unchanged.
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml)));
        assertTrue(doc.getElementsByTagName("SUPPL_DETAIL").item(0).getTextContent().contains("bad <x> ]]> end"), xml);
    }

    @Test
    void clientFormatterWritesTheLineNumberWithoutGrouping() {
        // the source class's frame found on the formatting thread: Thread.getStackTrace, past line 999
        LogRecord record = new LogRecord(Level.INFO, "m");
        record.setSourceClassName("java.lang.Thread");
        record.setSourceMethodName("getStackTrace");
        String line = new ClientLogFactory.ClientFormatter().format(record);
        // \d{4,} wants at least four digits in a row, so a grouped number such as 1,234 fails the
        // match.
        assertTrue(line.matches("(?s).*\\[java\\.lang\\.Thread\\.getStackTrace:\\d{4,}\\] m.*"), line);
    }

    @Test
    void clientLoggerWritesToTheConfiguredFile(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("client.log");
        System.setProperty("oracle.jwc.client.logger.file.name", file.toString());
        Logger logger = ClientLogFactory.getLogger("oracle.cluster.jwc.tomcat.client");
        logger.logp(Level.INFO, "Caller", "run", "checked the container");
        // Flushes the root handlers before the file is read, in case the record is still buffered.
        for (Handler h : Logger.getLogger("").getHandlers()) {
            h.flush();
        }
        // ten rotated files by default: the first one carries the generation number
        String text = Files.readString(dir.resolve("client.log.0"));
        // Caller is not on the formatting thread's stack, so unlike the Thread.getStackTrace case
        // no frame is found and the line shows as 0.
        assertTrue(text.contains("[INFO] [Caller.run:0] checked the container"), text);
    }
}
