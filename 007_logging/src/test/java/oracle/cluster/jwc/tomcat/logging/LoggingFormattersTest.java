package oracle.cluster.jwc.tomcat.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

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
        assertEquals("CRS_ERROR:start failed outer" + System.lineSeparator() + "x1",
                     new AgentStartLogFormatter().format(record));
    }

    @Test
    void clientLoggerWritesToTheConfiguredFile(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("client.log");
        System.setProperty("oracle.jwc.client.logger.file.name", file.toString());
        Logger logger = ClientLogFactory.getLogger("oracle.cluster.jwc.tomcat.client");
        logger.logp(Level.INFO, "Caller", "run", "checked the container");
        for (Handler h : Logger.getLogger("").getHandlers()) {
            h.flush();
        }
        // ten rotated files by default: the first one carries the generation number
        String text = Files.readString(dir.resolve("client.log.0"));
        assertTrue(text.contains("[INFO] [Caller.run:0] checked the container"), text);
    }
}
