/*
 * Checks how DBConnection turns database failures into a DatabaseException carrying a problem with
 * message IDs, or into a NotOpenException. Before each test, a system property points the database
 * at the test's own temporary folder, and a first connection creates the database. Each test then
 * changes the database's tables through update() and calls a DBConnection query method.
 * connection() builds a DBConnection whose password lookup hands back the given password for any
 * alias and whose metrics writer discards everything. cause() reads the message ID that the
 * assertions compare.
 */
package oracle.wlm.dbwlm.dbruntime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Map;

import oracle.jdbc.pool.OracleDataSource;
import oracle.wlm.servercommon.util.TestHookDispatcherImpl;
import oracle.wlm.util.SensorValueWriter;
import oracle.wlm.util.TimeSourceImpl;
import oracle.wlm.util.WLMLoggerImpl;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * How a database connection reports the database's errors, by the error numbers the stand-in database
 * raises: wrong password, instance not open, missing view, missing capability type (fallback to the
 * database version).
 */
class DBConnectionErrorsTest {

    /**
     * Names service errdb and instance errdb_1, the same database and instance names that
     * connection() passes to DBConnection.
     */
    static final String URL = "jdbc:oracle:thin:@(DESCRIPTION=(CONNECT_DATA=(SERVICE_NAME=errdb)(INSTANCE_NAME=errdb_1)))";

    @TempDir
    Path dir;

    @BeforeEach
    void database() throws SQLException {
        // Set before the first connection, so the database each test creates lives in that test's
        // fresh folder and earlier table changes do not carry over.
        System.setProperty("oracle.wlm.stubs.db.dir", dir.toString());
        db().close(); // made with APPQOSSYS/pw
    }

    @AfterEach
    void reset() {
        // Cleared after each test so that no later code reaches a folder JUnit has already
        // deleted.
        System.clearProperty("oracle.wlm.stubs.db.dir");
    }

    static Connection db() throws SQLException {
        OracleDataSource ods = new OracleDataSource();
        ods.setUser("APPQOSSYS");
        ods.setPassword("pw");
        ods.setURL(URL);
        return ods.getConnection();
    }

    /**
     * Each statement gets its own connection and statement, and try-with-resources closes both
     * when the statement finishes or throws.
     */
    static void update(String sql) throws SQLException {
        try (Connection c = db(); PreparedStatement ps = c.prepareStatement(sql)) {
            ps.executeUpdate();
        }
    }

    /**
     * The password lookup ignores the alias it is given, so "wrong" fails the login for every
     * account DBConnection asks for.
     */
    static DBConnection connection(String password) {
        // The writer reports itself disabled and returns itself from every call, so no metrics are
        // recorded.
        SensorValueWriter<RawDBInstMetrics> writer = new SensorValueWriter<RawDBInstMetrics>() {
            public boolean isEnabled() {
                return false;
            }

            public SensorValueWriter<RawDBInstMetrics> enable() {
                return this;
            }

            public SensorValueWriter<RawDBInstMetrics> disable() {
                return this;
            }

            public SensorValueWriter<RawDBInstMetrics> write(RawDBInstMetrics t) {
                return this;
            }

            public SensorValueWriter<RawDBInstMetrics> flush() {
                return this;
            }

            public Class<RawDBInstMetrics> getDataClass() {
                return RawDBInstMetrics.class;
            }
        };
        // An immutable one-entry configuration that sets wlm_timeout_multiplier to 1.
        Map<String, String> config = Collections.singletonMap("wlm_timeout_multiplier", "1");
        return new DBConnection(alias -> password, "errdb", "errdb_1", URL, new WLMLoggerImpl("dbconnection.test"),
                                config, new TimeSourceImpl(), new TestHookDispatcherImpl(), writer);
    }

    static String cause(DatabaseException e) {
        return e.getDbProblem().getCause().getMsgID();
    }

    @Test
    void wrongPasswordIsTheDatabaseNotEnabled() {
        // A rejected login is reported with cause DB_NotEnabled and action Enable_DB, not as a
        // password error.
        DatabaseException e = assertThrows(DatabaseException.class, () -> connection("wrong").queryDBCapability());
        assertEquals("DB_NotEnabled", cause(e));
        assertEquals("Enable_DB", e.getDbProblem().getAction().getMsgID());
    }

    @Test
    void instanceNotOpenIsNotOpenAndMissingViewIsAProblemOfTheWholeDatabase() throws Exception {
        DBConnection conn = connection("pw");
        // With V$LICENSE gone, the CPU query fails with ORA-00942. It is reported as
        // DB_Wide_Problem, and the cause's text still carries the ORA number.
        update("DROP TABLE V$LICENSE");
        DatabaseException e = assertThrows(DatabaseException.class, () -> conn.queryInstCPU(false));
        assertEquals("DB_Wide_Problem", cause(e));
        assertTrue(e.getDbProblem().getCause().toString().contains("ORA-00942"), e.getDbProblem().toString());

        // An instance whose status is MOUNTED makes a new connection's capability query throw
        // NotOpenException.
        update("UPDATE V$INSTANCE SET STATUS = 'MOUNTED' WHERE INSTANCE_NAME = 'errdb_1'");
        assertThrows(NotOpenException.class, () -> connection("pw").queryDBCapability());
    }

    @Test
    void capabilitiesAreReadAndWithoutTheirTypeOnly11202IsAccepted() throws Exception {
        // The capability rows give version 12.2.0.1.0, and for it the metric view version is 3.
        DBCapability cap = connection("pw").queryDBCapability();
        assertEquals("12.2.0.1.0", cap.getDBVersion());
        assertEquals(3, cap.getMetricViewVersion());

        // Without the WLM_CAPABILITY_ARRAY type, a 12.2 database's capability query fails with
        // Missing_Package.
        update("DROP DOMAIN WLM_CAPABILITY_ARRAY");
        DatabaseException e = assertThrows(DatabaseException.class, () -> connection("pw").queryDBCapability());
        assertEquals("Missing_Package", cause(e));

        // With the type still dropped, a DB_VERSION of 11.2.0.2.0 lets the query succeed, and
        // metric view version 1 is reported.
        update("UPDATE WLM_CAPABILITY SET VALUE = '11.2.0.2.0' WHERE NAME = 'DB_VERSION'");
        cap = connection("pw").queryDBCapability();
        assertEquals("11.2.0.2.0", cap.getDBVersion());
        assertEquals(1, cap.getMetricViewVersion());
    }
}
