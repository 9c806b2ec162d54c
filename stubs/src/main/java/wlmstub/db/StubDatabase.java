/*
 * Stand-in for the databases the program connects to through the database maker's JDBC driver: one H2 file
 * database (in-process, H2's mode for that maker's dialect) per database service named in the connect string,
 * in the folder the system property oracle.wlm.stubs.db.dir names (default: <java.io.tmpdir>/wlm-stub-db).
 * A new database gets the tables and package functions of managed.sql (user APPQOSSYS) or mgmt.sql (user QOS);
 * the first connection's user and password become the database's account, so a later wrong password is
 * refused. Other processes reach a database while it is open through H2's automatic server on loopback
 * (e.g. H2's Shell with the same file URL and ;AUTO_SERVER=TRUE) to fill its tables.
 * H2's errors are handed on under the maker's error numbers where the program branches on them.
 */
package wlmstub.db;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.h2.api.ErrorCode;

public final class StubDatabase {

    private static final String DIR_PROPERTY = "oracle.wlm.stubs.db.dir";
    /** The user of the management database; every other user opens a managed database. */
    static final String MGMT_USER = "QOS";
    private static final String READ_TIMEOUT = "oracle.jdbc.ReadTimeout";

    private static final Pattern DESCRIPTION_PARAM = Pattern.compile("\\(\\s*(SERVICE_NAME|SID|INSTANCE_NAME)\\s*=\\s*([^)\\s]+)\\s*\\)",
                                                                     Pattern.CASE_INSENSITIVE);
    private static final Pattern EZCONNECT = Pattern.compile("@(?://)?[^/:]+(?::\\d+)?[/:]([^/:?\\s]+)(?:[/:]([^/:?\\s]+))?$");

    static {
        // H2's automatic server (other processes filling rows) listens on loopback only, unless set otherwise.
        if (System.getProperty("h2.bindAddress") == null) {
            System.setProperty("h2.bindAddress", "127.0.0.1");
        }
    }

    private StubDatabase() {
    }

    /**
     * Opens the stand-in database of the connect string's service as user/password.
     *
     * @param url a connect string naming the service: (DESCRIPTION=...(SERVICE_NAME=s)(INSTANCE_NAME=i)),
     *            host:port/service[/instance] or host:port:sid after the '@'
     */
    public static synchronized Connection connect(String url, String user, String password, Properties props) throws SQLException {
        if (url == null || user == null) {
            throw error(17067, "Invalid URL or user: " + url + ", " + user);
        }
        String service = null;
        String instance = null;
        Matcher m = DESCRIPTION_PARAM.matcher(url);
        while (m.find()) {
            if (m.group(1).equalsIgnoreCase("INSTANCE_NAME")) {
                instance = m.group(2);
            } else {
                service = m.group(2);
            }
        }
        if (service == null) {
            Matcher ez = EZCONNECT.matcher(url);
            if (ez.find()) {
                service = ez.group(1);
                instance = ez.group(2);
            }
        }
        if (service == null) {
            throw error(12514, "listener does not currently know of service requested in connect descriptor " + url);
        }

        Path dir = Paths.get(System.getProperty(DIR_PROPERTY, Paths.get(System.getProperty("java.io.tmpdir"), "wlm-stub-db").toString()));
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw error(1034, "ORACLE not available: " + e);
        }
        StringBuilder h2Url = new StringBuilder("jdbc:h2:file:")
            .append(dir.resolve(service.replaceAll("[^A-Za-z0-9._$-]", "_")).toAbsolutePath())
            .append(";MODE=Oracle;NON_KEYWORDS=VALUE;AUTO_SERVER=TRUE");
        String readTimeout = props == null ? null : props.getProperty(READ_TIMEOUT);
        if (readTimeout != null && readTimeout.matches("\\d+")) {
            h2Url.append(";QUERY_TIMEOUT=").append(readTimeout).append(";LOCK_TIMEOUT=").append(readTimeout);
        }
        Properties info = new Properties();
        info.setProperty("user", user);
        info.setProperty("password", password == null ? "" : password);

        Connection h2;
        try {
            h2 = new org.h2.Driver().connect(h2Url.toString(), info);
        } catch (SQLException e) {
            throw translate(e, false);
        }
        try {
            boolean mgmt = MGMT_USER.equalsIgnoreCase(user);
            if (isNew(h2)) {
                create(h2, mgmt);
            }
            if (!mgmt && instance != null) {
                checkOpen(h2, instance);
            }
        } catch (SQLException e) {
            h2.close();
            throw translate(e, false);
        }
        return StubConnection.wrap(h2);
    }

    /** A SQLException as the maker's driver raises it: "ORA-nnnnn: text" with the error number as its code. */
    public static SQLException error(int code, String message) {
        return new SQLException(String.format("ORA-%05d: %s", code, message), "72000", code);
    }

    /**
     * H2's error under the maker's number where the program branches on it (wrong password, missing table,
     * column or package); errors the stand-in raised itself keep theirs.
     *
     * @param reading true for an error of reading a result row (a column name not found there)
     */
    static SQLException translate(SQLException e, boolean reading) {
        if (e.getMessage() != null && e.getMessage().startsWith("ORA-")) {
            return e;
        }
        int code;
        switch (e.getErrorCode()) {
            case ErrorCode.WRONG_USER_OR_PASSWORD:
                code = 1017;
                break;
            case ErrorCode.TABLE_OR_VIEW_NOT_FOUND_1:
            case ErrorCode.TABLE_OR_VIEW_NOT_FOUND_WITH_CANDIDATES_2:
            case ErrorCode.TABLE_OR_VIEW_NOT_FOUND_DATABASE_EMPTY_1:
                code = 942;
                break;
            case ErrorCode.COLUMN_NOT_FOUND_1:
                code = reading ? 17006 : 904;
                break;
            case ErrorCode.FUNCTION_NOT_FOUND_1:
            case ErrorCode.SCHEMA_NOT_FOUND_1:
                code = 6550;
                break;
            case ErrorCode.DATABASE_ALREADY_OPEN_1:
                code = 1034;
                break;
            default:
                return e;
        }
        SQLException t = error(code, e.getMessage());
        t.initCause(e);
        return t;
    }

    private static boolean isNew(Connection h2) throws SQLException {
        try (Statement s = h2.createStatement();
             ResultSet rs = s.executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA IN ('PUBLIC', 'QOS')")) {
            rs.next();
            return rs.getInt(1) == 0;
        }
    }

    private static void create(Connection h2, boolean mgmt) throws SQLException {
        String script;
        try (InputStream in = StubDatabase.class.getResourceAsStream(mgmt ? "mgmt.sql" : "managed.sql")) {
            script = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException | NullPointerException e) {
            throw error(1034, "ORACLE not available: no database script (" + e + ")");
        }
        try (Statement s = h2.createStatement()) {
            for (String sql : script.replaceAll("(?m)^--.*$", "").split(";\\s*\\n")) {
                if (!sql.isBlank()) {
                    s.execute(sql);
                }
            }
        }
        if (!mgmt) {
            int cpus = Runtime.getRuntime().availableProcessors();
            try (PreparedStatement osstat = h2.prepareStatement("INSERT INTO V$OSSTAT VALUES ('NUM_CPUS', ?)");
                 PreparedStatement license = h2.prepareStatement("INSERT INTO V$LICENSE VALUES (?)")) {
                osstat.setInt(1, cpus);
                osstat.executeUpdate();
                license.setInt(1, cpus);
                license.executeUpdate();
            }
        }
    }

    /** An instance seen for the first time is recorded as open; one whose status is not OPEN refuses (ORA-01033). */
    private static void checkOpen(Connection h2, String instance) throws SQLException {
        String status = null;
        try (PreparedStatement ps = h2.prepareStatement("SELECT STATUS FROM V$INSTANCE WHERE INSTANCE_NAME = ?")) {
            ps.setString(1, instance);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    status = rs.getString(1);
                }
            }
        }
        if (status == null) {
            try (PreparedStatement ps = h2.prepareStatement("INSERT INTO V$INSTANCE VALUES (?, 'OPEN')")) {
                ps.setString(1, instance);
                ps.executeUpdate();
            }
        } else if (!"OPEN".equals(status)) {
            throw error(1033, "ORACLE initialization or shutdown in progress (instance " + instance + " is " + status + ")");
        }
    }
}
