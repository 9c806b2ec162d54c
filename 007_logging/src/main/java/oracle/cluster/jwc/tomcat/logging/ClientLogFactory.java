/*
 * Sets up java.util.logging once per JVM so that every logger handed out here reaches the root
 * logger's handlers, which write to a rotating trace file or, when there is no file, to the
 * console. The first getLogger call reads the level, file name, file count and file size from
 * system properties, resets the LogManager and installs the handlers, so properties changed later
 * have no effect. ClientFormatter writes each record as one bracketed line with time, level,
 * source and line number, followed by the stack trace when a throwable is attached.
 */
package oracle.cluster.jwc.tomcat.logging;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class ClientLogFactory {

    /**
     * Level name for the handlers and for every logger returned; getLevel turns an absent, empty
     * or unparseable value into INFO.
     */
    private static final String JWC_TRACE_LEVEL =
        "oracle.wlm.dbwlmlogger.logging.level";


    /**
     * When this property is unset, no file handler is created and the console handler gets the
     * configured level instead.
     */
    private static final String JWC_TRACE_FILE_NAME =
        "oracle.jwc.client.logger.file.name";


    /**
     * Passed to FileHandler as the rotation count, default 10; a non-numeric value makes
     * Integer.parseInt throw out of the constructor and so out of getLogger.
     */
    private static final String JWC_TRACE_FILE_NUM =
        "oracle.jwc.client.logger.file.number";


    /**
     * Byte limit per file before rotation, default 1048576; parsed the same way as the file count.
     */
    private static final String JWC_TRACE_FILE_SIZE =
        "oracle.jwc.client.logger.file.size";


    /**
     * Created lazily under the class lock in getLogger and kept for the life of the JVM.
     */
    private static ClientLogFactory s_Instance = null;


    /**
     * Level applied to each logger by getLocalLogger; the constructor overwrites it with the
     * parsed property.
     */
    private Level m_level = Level.INFO;


    public static class ClientFormatter extends Formatter {

        /**
         * Placeholders in order are time, level, class, method, line, message, stack and line
         * separator. For example "[<time>] [INFO] [pkg.Worker.run:42] started" followed by the
         * separator.
         */
        private static final String LOG_FORMAT =
            "[{0}] [{1}] [{2}.{3}:{4}] {5}{6}{7}";


        private static final String LINE_SEPARATOR =
            System.getProperty("line.separator");


        private static SimpleDateFormat s_DateFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS z");


        public ClientFormatter() {

        }


        @Override
        public String format(LogRecord logrecord) {

            Date date = new Date(logrecord.getMillis());

            int lineNumber = getLineNumber(logrecord);

            String stack = getStack(logrecord.getThrown());

            // The line number goes in as text, so 1234 prints as "1234". The stack part is empty
            // when the record has no throwable.
            String message = MessageFormat.format(LOG_FORMAT,
                                                  s_DateFormat.format(date),
                                                  logrecord.getLevel(),
                                                  logrecord.getSourceClassName(),
                                                  logrecord.getSourceMethodName(),
                                                  String.valueOf(lineNumber),
                                                  logrecord.getMessage(),
                                                  stack,
                                                  LINE_SEPARATOR);
            return message;
        }


        /**
         * Walks the stack of the thread that calls format and returns the line of the first frame
         * whose class equals the record's source class, or 0 when no frame matches, including when
         * the source class is null.
         */
        private int getLineNumber(LogRecord logrecord) {

            StackTraceElement[] stackTrace =
                Thread.currentThread().getStackTrace();

            for (StackTraceElement element : stackTrace) {

                if (element.getClassName().equals(logrecord.getSourceClassName())) {
                    return element.getLineNumber();
                }
            }

            return 0;
        }


        /**
         * Returns "" for a null throwable; otherwise a line separator followed by the full
         * printStackTrace output, so the trace starts on its own line after the message.
         */
        private String getStack(Throwable throwable) {

            StringBuilder stackTrace = new StringBuilder();

            if (throwable != null) {

                PrintWriter printWriter = null;

                try {
                    StringWriter stackWriter = new StringWriter();
                    printWriter = new PrintWriter(stackWriter);

                    throwable.printStackTrace(printWriter);
                    // Closing flushes the PrintWriter into the StringWriter before it is read; the
                    // close in finally covers the path where printStackTrace throws.
                    printWriter.close();

                    stackTrace.append(LINE_SEPARATOR);
                    stackTrace.append(stackWriter.toString());

                } finally {

                    if (null != printWriter) {
                        printWriter.close();
                        printWriter = null;
                    }
                }
            }

            return stackTrace.toString();
        }
    }


    private ClientLogFactory() {

        Level level =
            getLevel(System.getProperty(JWC_TRACE_LEVEL, Level.INFO.getName()));

        String fileName = System.getProperty(JWC_TRACE_FILE_NAME);

        int fileNumber =
            Integer.parseInt(System.getProperty(JWC_TRACE_FILE_NUM, "10"));

        int fileSize =
            Integer.parseInt(System.getProperty(JWC_TRACE_FILE_SIZE, "1048576"));

        LogManager logManager = LogManager.getLogManager();
        // reset removes the handlers of every logger, including any from a logging configuration
        // file, so only the handlers added below remain.
        logManager.reset();

        Logger rootLogger = logManager.getLogger("");

        // With the root at OFF nothing logged directly on it is published, while child loggers,
        // which have their own level, still pass records to these handlers through
        // setUseParentHandlers.
        rootLogger.setLevel(Level.OFF);
        rootLogger.setUseParentHandlers(false);

        ClientFormatter clientFormatter = new ClientFormatter();

        Handler rootFileHandler = null;
        // console output is only enabled when no trace file is in use
        Level rootConsoleLevel = Level.OFF;

        if (fileName != null) {

            try {
                rootLogger.log(Level.FINEST, "create fileHandler");

                // Append mode keeps existing files; the name is used as a FileHandler pattern.
                rootFileHandler =
                        new FileHandler(fileName, fileSize, fileNumber, true);

                rootFileHandler.setFormatter(clientFormatter);
                rootFileHandler.setLevel(level);

                rootLogger.addHandler(rootFileHandler);

            } catch (IOException e) {
                rootLogger.log(Level.SEVERE, "Unexpected error", e);
                // If the file cannot be opened, output falls back to the console at the configured
                // level.
                rootConsoleLevel = level;

            } catch (SecurityException e) {
                rootLogger.log(Level.SEVERE, "Unexpected error", e);
                rootConsoleLevel = level;
            }
        } 
        else {
            rootConsoleLevel = level;
        }

        // The console handler is always added but stays at OFF while a file handler is in use.
        Handler rootConsoleHandler = new ConsoleHandler();

        rootConsoleHandler.setFormatter(clientFormatter);
        rootConsoleHandler.setLevel(rootConsoleLevel);

        rootLogger.addHandler(rootConsoleHandler);

        m_level = level;
    }


    /**
     * Each call sets the named logger's level to m_level again, overwriting any level set on it
     * elsewhere.
     */
    private Logger getLocalLogger(String name) {

        Logger moduleLogger = Logger.getLogger(name);
        moduleLogger.setUseParentHandlers(true);
        moduleLogger.setLevel(m_level);

        return moduleLogger;
    }


    /**
     * Level.parse accepts names such as "FINE" or numbers such as "500"; anything else keeps INFO.
     */
    private Level getLevel(String levelStr) {

        Level level = Level.INFO;

        if ((levelStr != null) && (!levelStr.isEmpty())) {

            try {
                level = Level.parse(levelStr);

            } catch (IllegalArgumentException ign) {
            }
        }

        return level;
    }


    /**
     * Synchronized so the factory and its handlers are created at most once even when threads call
     * this concurrently.
     */
    public static synchronized Logger getLogger(String name) {

        if (s_Instance == null) {
            s_Instance = new ClientLogFactory();
        }

        Logger localLogger = s_Instance.getLocalLogger(name);

        return localLogger;
    }    
}
