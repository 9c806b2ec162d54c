/* Stand-in for the clusterware API's trace file output: a rotating file (limit bytes, count files) through java.util.logging. */
package oracle.cluster.logger;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class FileOutput {

    private final FileHandler m_handler;

    public FileOutput(String file, int limit, int count, boolean append, boolean prevSession) {
        try {
            java.nio.file.Path parent = java.nio.file.Paths.get(file).toAbsolutePath().getParent();
            if (parent != null) {
                java.nio.file.Files.createDirectories(parent);
            }
            m_handler = new FileHandler(file, limit, count, append);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        m_handler.setFormatter(new Formatter() {
            @Override
            public String format(LogRecord r) {
                return r.getMessage() + System.lineSeparator();
            }
        });
    }

    void write(String line) {
        m_handler.publish(new LogRecord(Level.INFO, line));
        m_handler.flush();
    }
}
