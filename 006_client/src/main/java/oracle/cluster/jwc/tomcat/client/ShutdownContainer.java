package oracle.cluster.jwc.tomcat.client;

import java.io.IOException;
import java.net.PasswordAuthentication;
import java.rmi.UnmarshalException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.JMX;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;
import javax.rmi.ssl.SslRMIClientSocketFactory;

import oracle.cluster.jwc.tomcat.logging.ClientLogFactory;
import oracle.cluster.jwc.tomcat.mbeans.Shutdown;
import oracle.cluster.jwc.tomcat.security.login.LoginModuleConfig;
import oracle.cluster.jwc.tomcat.utl.JWCProperties;
import oracle.cluster.jwccred.common.ClientException;
import oracle.cluster.jwccred.common.StoreException;
import oracle.cluster.jwccred.tls.TLSConfiguration;
import oracle.cluster.jwccred.users.CRSCredManager;
import oracle.cluster.jwccred.users.CredentialsControl;
import oracle.cluster.jwccred.users.CredentialsCtlImpl;
import oracle.cluster.jwccred.users.UserNotFoundException;

/**
 * The client utility that shut down the JWC container with an MBean.</br>
 * The credentials for jwcadmin are read from the configured credential store.
 * 
 */
public class ShutdownContainer {

    /**
     * The logger.
     */
    private static Logger s_log = ClientLogFactory.getLogger(ShutdownContainer.class.getName());
    /**
     * The MBean Name.
     */
    private static final String SHUTTER = "oracle:version=12.2.0.0.0,name=Shutdown";
    /**
     * User of the container to be used to shut the container down.
     */
    private static final String CONTAINER_ADMIN = "jwcadmin";
    /**
     * The attribute placeholder for JWC RMI connection string.
     */
    private static final String JWC_RMI_PROP = "oracle.rmi.url";
    /**
     * Message to print when invoked with -h or -help.
     */
    public static final String USAGE_INFO = "Usage: ShutdownContainer <hostname> <port> \n"
            + "            - Shuts down the container,  the user must exist in the credential store specified.\n"
            + "Options:\n"
            + "    hostname    - The hostname of the JWC container.\n"
            + "    port        - The port of the JWC container.\n"
            + "Other options:\n"
            + "-h, -help       -- Prints the ShutdownContainer usage. \n";
    /** The exit status. */
    public static final int EXIT_CODE_OK = 0, EXIT_CODE_ERROR = 1;
    /**
     * The messages for the client.
     */
    public static final String SUCCESS_MSG = "Container was shutdown correctly.",
                               ERROR_MISSING_ARGS1 = "JWC-0100: The arguments are missing.",
                               ERROR_MISSING_ARGS2 = "JWC-0101: Invalid number of arguments.",
                               ERROR_INVALID_CREDSTORE
                               = "JWC-0102: The credential store type must be [crscred] instead of :",
            ERROR_USER_NOT_EXIST = "JWC-0103: The user attempting to shutdown the container does not exist in the credential store.",
                               INTERNAL_ERROR = "JWC-0104:Internal error.";
    /*
     * Prefix that marks the printed error lines.
     */
    private static final String AGENT_ERROR = "CRS_ERROR:";

    public ShutdownContainer() {
        super();
    }

    /**
     * Entry point to call shut down.
     * 
     * @param args The arguments.
     */
    public static void main(String[] args) {

        ShutdownContainer shutdownContainer = null;
        LoginModuleConfig loginModuleConfig = null;

        s_log.info("Shutting down the container from the console");

        try {

            s_log.fine(() -> "Arguments provided : " + Arrays.toString(args));

            if (args == null || args.length == 0) {
                s_log.severe(ERROR_MISSING_ARGS1);
                printError(ERROR_MISSING_ARGS1);
                printUsageInformation();
                System.exit(EXIT_CODE_ERROR);
            }
            // Help is recognized before the argument count check, so it works as the only
            // argument.
            if (args[0].equalsIgnoreCase("-help") || args[0].equalsIgnoreCase("-h")) {
                printUsageInformation();
                System.exit(EXIT_CODE_OK);
            }
            // Only a lower bound applies. Arguments after the port are ignored.
            if (args.length < 2) {
                s_log.severe(ERROR_MISSING_ARGS2);
                printError(ERROR_MISSING_ARGS2);
                printUsageInformation();
                System.exit(EXIT_CODE_ERROR);
            }

            shutdownContainer = new ShutdownContainer();
            loginModuleConfig = new LoginModuleConfig();
            // The store type and its arguments come from the login module configuration, not from
            // the command line.
            LoginModuleConfig.CredStoreType credStoreType = loginModuleConfig.getCredentiaStoreType();
            Map credStoreArgs = loginModuleConfig.getCredentiaStoreArgs();

            // A non-numeric port throws NumberFormatException, which ends in the generic internal
            // error path.
            int port = Integer.valueOf(args[1]);
            
            s_log.finest(()->"Checking Credential Store Type : "+credStoreType.name());

            // CRSCRED is the only supported store type. Any other type prints an error and exits
            // with code 1.
            if (LoginModuleConfig.CredStoreType.CRSCRED.name().equals(credStoreType.name())) {
                // The credential store domain is taken from the store arguments under the DOMAIN
                // key.
                String domainName = (String) credStoreArgs.get(LoginModuleConfig.CredStoreArgNames.DOMAIN.name());
                shutdownContainer.shutdownUsingCRSCred(args[0], port, CONTAINER_ADMIN, domainName);
            } else {
                String errorMessage =  ERROR_INVALID_CREDSTORE + credStoreType.name();
                s_log.severe(errorMessage);
                printError(errorMessage);
                printUsageInformation();
                System.exit(EXIT_CODE_ERROR);
            }
            s_log.info("The container was shut down from the console");
            System.exit(EXIT_CODE_OK);

        } catch (oracle.cluster.jwccred.users.UserNotFoundException uEx) { 
            printError(ERROR_USER_NOT_EXIST);
            s_log.log(Level.SEVERE, ERROR_USER_NOT_EXIST, uEx);
            System.exit(EXIT_CODE_ERROR);
        } catch (Exception ex) {
            // The INTERNAL_ERROR text goes only to the log. The console gets the cause chain's
            // messages, each prefixed.
            s_log.log(Level.SEVERE, INTERNAL_ERROR, ex);
            for (String m : getExceptionMessages(ex)) {
                printError(m);
            }
            System.exit(EXIT_CODE_ERROR);
        }

    }

    /**
     * Retrieve the exception messages.
     */
    private static List<String> getExceptionMessages(Exception e) {
        List<String> list = new ArrayList<>();
        Throwable t = e;
        while (t != null) {
            list.add(Optional.ofNullable(t.getLocalizedMessage()).orElse(t.getMessage()));
            t = t.getCause();
        }

        return list;
    }

    /**
     * Shuts down using the CRSCred Store
     * 
     * @param hostname the hostname of the container.
     * @param port the port of the container.
     * @param user the user with privileges to shutdown the container.
     * @param domainName the server's domain name.
     * @throws IOException if an I/O error occurs
     * @throws MalformedObjectNameException if the domain name or key property list does not comply with domain and property list
     *             syntax rules.
     * @throws Exception if an error occurs during the shut down.
     */
    public void shutdownUsingCRSCred(String hostname, int port, String user, String domainName) throws Exception {

        s_log.finest("Using CRS Credential Store");

        // The password for the fixed jwcadmin user is kept as a char array and passed straight to
        // the JMX environment.
        char[] password = getSecretFromCRSCred(domainName, user);

        shutdown(user, password, hostname, port);

    }

    /**
     * Get the secret value for the user,
     * 
     * @param domainName from where the secret should be obtained.
     * @param user to be extracted.
     * @return char array with the secret.
     * @throws ClientException - if user is a remote target.
     * @throws StoreException - For any error from the credential store.
     * @throws UserNotFoundException - If there is a failure to extract the user.
     */
    private char[] getSecretFromCRSCred(String domainName, String user) throws ClientException, StoreException {

        s_log.finest(() -> "Trying to get the credential, domain : " + domainName);
        CRSCredManager crsCredMgr = new CRSCredManager(domainName);
        // The credentials control is built for this single user only, and that user's
        // authentication is then requested.
        CredentialsControl credControl = new CredentialsCtlImpl(crsCredMgr, new String[] { user });
        PasswordAuthentication pAuth = credControl.getAuthentication(user);

        s_log.finest("The credential was obtained sucessfully");
        return pAuth.getPassword();
    }

    /**
     * Connects to the container RMI and shuts down the container.
     * 
     * @param user the user with privileges to shutdown the container.
     * @param password the password of the user to shutdown the container.
     * @param hostname the hostname of the container.
     * @param port the port of the container.
     * @throws IOException if an I/O error occurs
     * @throws MalformedObjectNameException if the domain name or key property list does not comply with domain and property list
     *             syntax rules.
     * @throws Exception if an error occurs during the shut down.
     */
    private void shutdown(
            String user,
            char[] password,
            String hostname,
            int port)
            throws IOException, MalformedObjectNameException, Exception {

        // The JMX service URL comes from the oracle.rmi.url property template, with the hostname
        // and port filled in.
        String connectionString = JWCProperties.getInstance().getPropertyWithArgs(JWC_RMI_PROP, hostname, port);
        s_log.fine(() -> "URL connection string : " + connectionString);
        JMXServiceURL jmxURL = new JMXServiceURL(connectionString);
        Hashtable<String, Object> env = new Hashtable<>();
        // The credentials are sent as a two-element array, user name first and password second.
        env.put("jmx.remote.credentials", new char[][] { user.toCharArray(), password });
        // The TLS socket factories must be in the environment before the connector is created from
        // it.
        configureTLSProtocol(env);

        try {

            s_log.finest("Attempting to create a connection");
            // newJMXConnector does not connect. The connection is opened by connect() on the next
            // line.
            JMXConnector jmxConnector = JMXConnectorFactory.newJMXConnector(jmxURL, env);
            jmxConnector.connect();
            s_log.finest("The Connection was created");
            ObjectName objectName = new ObjectName(SHUTTER);
            s_log.finest("Attempting to get the MBean Proxy");
            Shutdown shutter = JMX.newMBeanProxy(jmxConnector.getMBeanServerConnection(), objectName, Shutdown.class);
            s_log.finest("Attempting to stop the container");
            // Stopping the container can drop the connection before the reply arrives, or end its
            // JVM before the close below. Those cases surface as the exceptions handled below.
            shutter.stop();
            s_log.finest("Attempting to close the connection");
            jmxConnector.close();
            s_log.fine("The container was shutdown");

        } catch (UnmarshalException | java.rmi.ConnectException unmEx) {
            // Either exception here is taken to mean the shutdown happened, so it is logged
            // and not rethrown.
            s_log.fine(
                    "The container closed the client connection before the RMI call ended. The container was shut down.");
        }
    }

    /**
     * Adds the TLS socket factories to the connection environment when TLS is enabled.
     *
     */
    private void configureTLSProtocol(Hashtable<String, Object> env) {
        TLSConfiguration tlsConfig = TLSConfiguration.getInstance();
        if (tlsConfig.isTlsEnabled()) {
            s_log.finer("TLS protocol is enabled.");
            // The client TLS settings are applied before the socket factory is created.
            tlsConfig.setClientTLSProperties();
            SslRMIClientSocketFactory sslRMIClientSocketFactory = new SslRMIClientSocketFactory();
            // The first key sets the socket factory for the RMI connector connection. The JNDI key
            // applies the same factory to the RMI registry lookup, so both connections use TLS.
            env.put(RMIConnectorServer.RMI_CLIENT_SOCKET_FACTORY_ATTRIBUTE, sslRMIClientSocketFactory);
            env.put("com.sun.jndi.rmi.factory.socket", sslRMIClientSocketFactory);
        }
    }

    /**
     * Prints the usage information.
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
        // Uses the same CRS_ERROR: prefix as the other client, and usage text again goes out
        // unprefixed.
        s = AGENT_ERROR + s;

        System.out.println(s);
    }

}
