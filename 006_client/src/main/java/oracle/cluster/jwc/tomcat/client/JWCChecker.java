/*
 * Command-line probe that validates a host, port, try count and optional wait, then requests a URL
 * built from a property template over HTTP until it answers 200 or the tries run out, exiting with
 * 0 on success and 1 otherwise. Before every attempt, check asks checkErrorOnStartEvent whether a
 * non-empty startup error log exists under catalina.base/logs; if it does and can be read, its
 * lines are printed and no further requests are made. Error lines go to standard out prefixed with
 * CRS_ERROR:, and every path through main ends in System.exit.
 */
package oracle.cluster.jwc.tomcat.client;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.StringJoiner;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.cluster.jwc.tomcat.logging.ClientLogFactory;
import oracle.cluster.jwc.tomcat.utl.JWCProperties;

/**
 * The client utility that checks if the JWC container is up.
 * 
 */
public class JWCChecker {

    /**
     * The logger.
     */
    private static Logger s_log = ClientLogFactory.getLogger(JWCChecker.class.getName());

    /** The exit status. */
    private static final int EXIT_CODE_OK = 0,
                             EXIT_CODE_ERROR = 1;

    /**
     * Printed for -h or -help and after each argument-count error.
     */
    private static final String USAGE_INFO = "Usage:\n"
    + "\tJWCChecker <domain_name | IP_address> <port> <number> [<wait>]\n"
    + "Parameters:\n"
    + "\t<domain_name | IP_address>\t\t\t-- The domain name or IP address of the JWC container.\n"
    + "\t<port>\t\t\t-- The port of the JWC container.\n"
    + "\t<number>\t\t\t-- The number of times to check the servlet\n"
    + "\t[<wait>]\t\t\t-- Optional number of seconds to wait between checks\n"
    + "Other options:\n"
    + "\t-h, -help\t\t-- Prints the JWCChecker usage information\n";
    private static final String SUCCESS_MSG = "TCC-0000: Checked application is up",
                                NOTUP_MSG = "TCC-0001: Checked application is not up",
                                INTERR_MSG = "TCC-0002: Internal error.";
    public static final String MISSING_ARGS1 = "TCC-0003: The arguments are missing.",
                               MISSING_ARGS2 = "TCC-0005: Invalid number of arguments.";
    public static final String STARTUP_ERRORS = "TCC-0004: The container was not able to start.";
    private static final String CONNECT_MSG = "ConnectException thrown by connect() : ";

    /**
     * Prepended by printError to every error line so callers reading standard out can pick them
     * out.
     */
    private static final String AGENT_ERROR = "CRS_ERROR:";

    /**
     * The attribute placeholder for JWC HTTP connection string.
     */
    private static final String JWC_HTTP_PROP = "oracle.http.url";
    /**
     * The name of the file where the starting errors are logged.
     */
    private static final String STARTUP_LOG_FILE = "oracle.jwc.lifecycle.start.log.fileName";

    /**
     * Entry point to check the container.
     * 
     * @param args The arguments.
     */
    public static void main(String[] args) {

        JWCChecker jwcc = null;

        s_log.fine("Checking the container from the console");

        try {

            s_log.fine(() -> "Arguments provided : " + Arrays.toString(args));

            // System.exit does not return, so the args[0] access below is reached only when at
            // least one argument exists.
            if (args == null || args.length == 0) {
                s_log.severe(MISSING_ARGS1);
                printError(MISSING_ARGS1);
                printUsageInformation();
                System.exit(EXIT_CODE_ERROR);
            }
            if (args[0].equalsIgnoreCase("-help") || args[0].equalsIgnoreCase("-h")) {
                printUsageInformation();
                System.exit(EXIT_CODE_OK);
            }
            // Only three or four arguments pass; for example "host 8080 5" makes up to five
            // checks, one second apart.
            if (args.length < 3 || args.length > 4) {
                s_log.severe(MISSING_ARGS2);
                printError(MISSING_ARGS2);
                printUsageInformation();
                System.exit(EXIT_CODE_ERROR);
            }

            String hostname = args[0];
            // A non-numeric port, count or wait throws NumberFormatException, which the catch
            // below reports as an internal error followed by the exception messages.
            int port = Integer.parseInt(args[1]);
            int tries = Integer.parseInt(args[2]);
            int wait = 1;

            if (args.length == 4) {
                wait = Integer.parseInt(args[3]);
            }

            if (new JWCChecker().check(hostname, port, tries, wait)) {
                System.exit(EXIT_CODE_OK);
            }

            System.exit(EXIT_CODE_ERROR);

        } catch (Exception ex) {
            // Prints the generic message first, then one line per throwable in the cause chain.
            s_log.log(Level.SEVERE, INTERR_MSG, ex);
            printError(INTERR_MSG);
            for (String m : getExceptionMessages(ex)) {
                printError(m);
            }
            System.exit(EXIT_CODE_ERROR);
        }

    }

    /**
     * Checks over HTTP if the container application is up.
     * 
     * @param host The host.
     * @param port The port.
     * @param tries The number of checks.
     * @param wait The seconds to wait between checks.
     * @return true, if the check was ok.
     * @throws Exception the exception
     */
    private boolean check(String host, int port, int tries, int wait) throws Exception {

        boolean retval = false;

        // The property value is a template filled with the host and port.
        String connectionString = JWCProperties.getInstance().getPropertyWithArgs(JWC_HTTP_PROP, host, port);
        URL url = new URL(connectionString);

        // The log file is re-read before each pass, so a startup error log written between
        // attempts stops the loop and check returns false.
        while (checkErrorOnStartEvent()) {
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            try {
                c.connect();
                int status = c.getResponseCode();

                if (status == HttpURLConnection.HTTP_OK) {
                    retval = true;
                    s_log.info(SUCCESS_MSG);
                    s_log.finest("HTTP code " + status);
                } else {
                    s_log.info(NOTUP_MSG);
                    s_log.finest("HTTP code " + status);
                }

                // A non-200 reply's body comes from the error stream, which can be null, hence the
                // check; the body is only logged at FINEST.
                InputStream responseContent = retval ? c.getInputStream() : c.getErrorStream();
                if (responseContent != null) {
                    try (BufferedReader content = new BufferedReader(new InputStreamReader(responseContent))) {
                        String inputLine;
                        while ((inputLine = content.readLine()) != null) {
                            s_log.finest(inputLine);
                        }
                    }
                }
            } catch (ConnectException e) {
                // A refused connection counts as one failed attempt; other IOExceptions leave
                // check and end the whole run through main's catch.
                s_log.severe(NOTUP_MSG);
                s_log.log(Level.SEVERE, CONNECT_MSG, e);

            } finally {
                c.disconnect();
                System.out.flush();
            }
            // With tries 3, the first two failures lower it to 2 and then 1 with a sleep after
            // each, and the third failure breaks, giving three attempts and two sleeps. A count of
            // zero or less is never lowered, so checking goes on until success or a startup error
            // log.
            if (retval || tries == 1) {
                break;
            } else if (tries > 1) {
                --tries;
            }
            // Reached only when another attempt follows, so no sleep happens after the last one.
            TimeUnit.SECONDS.sleep(wait);
        }

        return retval;
    }

    /**
     * Checks if errors were logged during the JWC startup and prints them.
     *
     * @return true if no startup errors were found and the container should be checked.
     */
    private boolean checkErrorOnStartEvent() {
        // Stays true when the log is missing, empty or unreadable.
        boolean connect = true;
        final JWCProperties props = JWCProperties.getInstance();
        StringJoiner logPath = new StringJoiner(File.separator);
        logPath.add(System.getProperty("catalina.base")).add("logs")
                .add(props.getPropertyWithArgs(STARTUP_LOG_FILE));
        File log = new File(logPath.toString());
        // An empty file is treated the same as no file.
        if (log.exists() && log.length() > 0) {
            printError(STARTUP_ERRORS);
            try {
                List<String> logLines = Files.readAllLines(log.toPath());
                // Set only after the read succeeds, so an IOException leaves checking enabled.
                connect = false;
                logLines.stream().forEachOrdered(JWCChecker::printError);
            } catch (IOException ex) {
                // the log could not be read, keep checking the container
            }

        }
        return connect;
    }

    /**
     * Prints the usage.
     */
    private static void printUsageInformation() {
        System.out.println(USAGE_INFO);
    }

    /**
     * Print error string to standard out.
     * 
     * @param s to be printed.
     */
    private static void printError(String s) {
        s = AGENT_ERROR + s;

        System.out.println(s);
    }

    /**
     * Collects one message per throwable along the cause chain, falling back to getMessage when
     * the localized message is null; an entry can still be null when both are.
     */
    private static List<String> getExceptionMessages(Throwable e) {
        List<String> list = new ArrayList<>();
        while (e != null) {
            list.add(Optional.ofNullable(e.getLocalizedMessage()).orElse(e.getMessage()));
            e = e.getCause();
        }

        return list;
    }

}
