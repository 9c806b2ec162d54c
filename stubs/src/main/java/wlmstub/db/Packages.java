/*
 * Stand-in for the database packages the program calls in a managed database (dbms_wlm, dbms_rmin,
 * dbms_resource_manager, dbms_utility) and in the management database (dbms_qos): H2 Java functions, bound
 * to those names by managed.sql / mgmt.sql, that keep their state in the stand-in database's tables.
 * Each call runs in the caller's session; the stand-in connection commits after a package call, as a stored
 * procedure of the real database would.
 */
package wlmstub.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public final class Packages {

    /** Format version of the capability data get_capabilities hands back ((name, value) pairs). */
    static final int CAPABILITY_DATA_VERSION = 1;

    static final String QOS_CDB_PLAN = "ORA$QOS_CDB_PLAN";
    static final String QOS_PLAN = "APPQOS_PLAN";
    private static final String DEFAULT_PDB_DIRECTIVE = "ORA$DEFAULT_PDB_DIRECTIVE";
    private static final String PENDING = "PENDING";

    private Packages() {
    }

    // ---------------------------------------------------------------- dbms_utility

    /** db_version(version OUT, compatibility OUT). */
    public static String[] dbVersion(Connection c) throws SQLException {
        return new String[] {capability(c, "DB_VERSION"), capability(c, "DB_COMPATIBILITY")};
    }

    // ---------------------------------------------------------------- capabilities

    public static String[][] getWlmCapabilities(Connection c) throws SQLException {
        return pairs(c, "SELECT NAME, VALUE FROM WLM_CAPABILITY ORDER BY NAME");
    }

    public static String[][] getQosCapabilities(Connection c) throws SQLException {
        return pairs(c, "SELECT NAME, VALUE FROM QOS_CAPABILITY ORDER BY NAME");
    }

    // ---------------------------------------------------------------- dbms_wlm: resource plan

    /** Makes the QoS plan (the CDB one where PDBs are managed) the top plan, managing CPU. */
    public static void setRmPlan(Connection c) throws SQLException {
        update(c, "DELETE FROM V$RSRC_PLAN");
        update(c, "INSERT INTO V$RSRC_PLAN VALUES (?, 'TRUE', 'ON')", qosPlan(c));
    }

    /** 1 when a top plan manages CPU, else 0. */
    public static int checkRmEnable(Connection c) throws SQLException {
        return ((Number) scalar(c, "SELECT COUNT(*) FROM V$RSRC_PLAN WHERE IS_TOP_PLAN = 'TRUE' AND CPU_MANAGED = 'ON'")).intValue() > 0 ? 1 : 0;
    }

    /** The checksum of the active QoS plan; ORA-44823 when the QoS plan is not the top plan. */
    public static long checkRmPlan(Connection c, String instanceName) throws SQLException {
        String plan = qosPlan(c);
        Object top = scalar(c, "SELECT NAME FROM V$RSRC_PLAN WHERE IS_TOP_PLAN = 'TRUE' AND NAME = ?", plan);
        if (top == null) {
            throw StubDatabase.error(44823, "QoS plan " + plan + " is not the active plan of instance " + instanceName);
        }
        Object checksum = scalar(c, "SELECT CHECKSUM FROM DBA_RSRC_PLANS WHERE PLAN = ?", plan);
        return checksum == null ? 0L : ((Number) checksum).longValue();
    }

    // ---------------------------------------------------------------- dbms_wlm: classifier plan

    public static void createWlmplan(Connection c, int numClassifiers) throws SQLException {
        abortWlmplan(c);
        update(c, "INSERT INTO WLM$PENDING_PLAN VALUES (?, ?, NULL)", sid(c), numClassifiers);
    }

    public static void addWlmclassifiers(Connection c, int kind, String classifier, int rank) throws SQLException {
        requirePendingPlan(c);
        update(c, "INSERT INTO WLM$PENDING_CLASSIFIER VALUES (?, ?, ?, ?)", sid(c), kind, classifier, rank);
    }

    public static void submitWlmpcs(Connection c, int numPcs, String pcWrcs) throws SQLException {
        requirePendingPlan(c);
        update(c, "UPDATE WLM$PENDING_PLAN SET NUM_PCS = ? WHERE SID = ?", numPcs, sid(c));
        update(c, "INSERT INTO WLM$PENDING_PERF_CLASS VALUES (?, ?)", sid(c), pcWrcs);
    }

    /** Replaces the submitted plan by the one this session built, if it holds the classifiers announced. */
    public static void submitWlmplan(Connection c) throws SQLException {
        requirePendingPlan(c);
        int sid = sid(c);
        int announced = ((Number) scalar(c, "SELECT NUM_CLASSIFIERS FROM WLM$PENDING_PLAN WHERE SID = ?", sid)).intValue();
        int added = ((Number) scalar(c, "SELECT COUNT(*) FROM WLM$PENDING_CLASSIFIER WHERE SID = ?", sid)).intValue();
        if (announced != added) {
            throw StubDatabase.error(20000, "classifier plan announced " + announced + " classifiers, " + added + " added");
        }
        deleteWlmplan(c);
        update(c, "INSERT INTO WLM_CLASSIFIER_PLAN SELECT KIND, CLASSIFIER, RANK FROM WLM$PENDING_CLASSIFIER WHERE SID = ?", sid);
        update(c, "INSERT INTO WLM_PERF_CLASS SELECT PC_WRCS FROM WLM$PENDING_PERF_CLASS WHERE SID = ?", sid);
        abortWlmplan(c);
    }

    public static void deleteWlmplan(Connection c) throws SQLException {
        update(c, "DELETE FROM WLM_CLASSIFIER_PLAN");
        update(c, "DELETE FROM WLM_PERF_CLASS");
    }

    public static void abortWlmplan(Connection c) throws SQLException {
        int sid = sid(c);
        update(c, "DELETE FROM WLM$PENDING_CLASSIFIER WHERE SID = ?", sid);
        update(c, "DELETE FROM WLM$PENDING_PERF_CLASS WHERE SID = ?", sid);
        update(c, "DELETE FROM WLM$PENDING_PLAN WHERE SID = ?", sid);
    }

    public static void submitWlmpcinfo(Connection c, int numPcs, String pcInfo) throws SQLException {
        update(c, "DELETE FROM WLM_PC_INFO");
        update(c, "INSERT INTO WLM_PC_INFO VALUES (?, ?)", numPcs, pcInfo);
    }

    public static void setCdbSetting(Connection c, int value) throws SQLException {
        update(c, "DELETE FROM WLM_CDB_SETTING");
        update(c, "INSERT INTO WLM_CDB_SETTING VALUES (?)", value);
    }

    // ---------------------------------------------------------------- dbms_wlm: CPUs

    /** get_cpu_count(physical OUT, configured OUT). */
    public static Integer[] getCpuCount(Connection c) throws SQLException {
        Object physical = scalar(c, "SELECT VALUE FROM V$OSSTAT WHERE STAT_NAME = 'NUM_CPUS'");
        Object configured = scalar(c, "SELECT CPU_COUNT_CURRENT FROM V$LICENSE");
        return new Integer[] {physical == null ? 0 : ((Number) physical).intValue(),
                              configured == null ? 0 : ((Number) configured).intValue()};
    }

    /** set_cpu_count(physical OUT, configured OUT, cpu_count IN): sets cpu_count, then reads both. */
    public static Integer[] setCpuCount(Connection c, int cpuCount) throws SQLException {
        if (cpuCount < 1) {
            throw StubDatabase.error(2097, "parameter cannot be modified because specified value is invalid");
        }
        if (update(c, "UPDATE V$LICENSE SET CPU_COUNT_CURRENT = ?", cpuCount) == 0) {
            update(c, "INSERT INTO V$LICENSE VALUES (?)", cpuCount);
        }
        return getCpuCount(c);
    }

    // ---------------------------------------------------------------- consumer group mappings

    /** Maps each value to the group at the same position; a null group removes the value's mapping. */
    public static void updateCgMappings(Connection c, String attribute, String[] values, String[] groups) throws SQLException {
        if (values.length != groups.length) {
            throw StubDatabase.error(20000, "wrong number or types of arguments: " + values.length + " values, " + groups.length + " groups");
        }
        for (int i = 0; i < values.length; i++) {
            update(c, "DELETE FROM DBA_RSRC_GROUP_MAPPINGS WHERE ATTRIBUTE = ? AND VALUE = ?", attribute, values[i]);
            if (groups[i] != null) {
                update(c, "INSERT INTO DBA_RSRC_GROUP_MAPPINGS VALUES (?, ?, ?, NULL)", attribute, values[i], groups[i]);
            }
        }
    }

    public static void deleteCgMappings(Connection c) throws SQLException {
        update(c, "DELETE FROM DBA_RSRC_GROUP_MAPPINGS WHERE ATTRIBUTE = 'PERFORMANCE_CLASS' AND VALUE <> ':Sys'");
    }

    // ---------------------------------------------------------------- dbms_resource_manager: pending area

    public static void clearPendingArea(Connection c) throws SQLException {
        update(c, "DELETE FROM DBA_CDB_RSRC_PLAN_DIRECTIVES WHERE STATUS = ?", PENDING);
        update(c, "DELETE FROM WLM$PENDING_AREA");
    }

    /** Opens the pending area as a copy of the submitted directives; ORA-29370 when one is open. */
    public static void createPendingArea(Connection c) throws SQLException {
        if (pendingAreaActive(c)) {
            throw StubDatabase.error(29370, "pending area is already active");
        }
        update(c, "INSERT INTO WLM$PENDING_AREA VALUES (1)");
        update(c, "INSERT INTO DBA_CDB_RSRC_PLAN_DIRECTIVES SELECT PLAN, PLUGGABLE_DATABASE, SHARES, ? "
                  + "FROM DBA_CDB_RSRC_PLAN_DIRECTIVES WHERE STATUS IS NULL", PENDING);
    }

    public static void validatePendingArea(Connection c) throws SQLException {
        requirePendingArea(c);
        // Only the 1..100 share range of the pending directives is checked here. The real
        // dbms_resource_manager validation checks the pending plans and directives against many
        // more rules.
        Object bad = scalar(c, "SELECT PLUGGABLE_DATABASE FROM DBA_CDB_RSRC_PLAN_DIRECTIVES WHERE STATUS = ? "
                               + "AND (SHARES IS NULL OR SHARES < 1 OR SHARES > 100) FETCH FIRST 1 ROWS ONLY", PENDING);
        if (bad != null) {
            throw StubDatabase.error(29382, "validation of pending area failed: shares of " + bad + " out of 1..100");
        }
    }

    /** Validates, then makes the pending directives the submitted ones and closes the pending area. */
    public static void submitPendingArea(Connection c) throws SQLException {
        validatePendingArea(c);
        update(c, "DELETE FROM DBA_CDB_RSRC_PLAN_DIRECTIVES WHERE STATUS IS NULL");
        update(c, "UPDATE DBA_CDB_RSRC_PLAN_DIRECTIVES SET STATUS = NULL WHERE STATUS = ?", PENDING);
        update(c, "DELETE FROM WLM$PENDING_AREA");
    }

    public static void updateCdbDefaultDirective(Connection c, String plan, int newShares) throws SQLException {
        requirePendingArea(c);
        if (update(c, "UPDATE DBA_CDB_RSRC_PLAN_DIRECTIVES SET SHARES = ? WHERE STATUS = ? AND PLAN = ? AND PLUGGABLE_DATABASE = ?",
                   newShares, PENDING, plan, DEFAULT_PDB_DIRECTIVE) == 0) {
            update(c, "INSERT INTO DBA_CDB_RSRC_PLAN_DIRECTIVES VALUES (?, ?, ?, ?)", plan, DEFAULT_PDB_DIRECTIVE, newShares, PENDING);
        }
    }

    public static void createCdbPlanDirective(Connection c, String plan, String pdb, int shares) throws SQLException {
        requirePendingArea(c);
        if (pendingDirective(c, plan, pdb)) {
            throw StubDatabase.error(29364, "plan directive " + plan + ", " + pdb + " already exists");
        }
        update(c, "INSERT INTO DBA_CDB_RSRC_PLAN_DIRECTIVES VALUES (?, ?, ?, ?)", plan, pdb, shares, PENDING);
    }

    public static void updateCdbPlanDirective(Connection c, String plan, String pdb, int newShares) throws SQLException {
        requirePendingArea(c);
        if (update(c, "UPDATE DBA_CDB_RSRC_PLAN_DIRECTIVES SET SHARES = ? WHERE STATUS = ? AND PLAN = ? AND PLUGGABLE_DATABASE = ?",
                   newShares, PENDING, plan, pdb) == 0) {
            throw StubDatabase.error(20000, "plan directive " + plan + ", " + pdb + " does not exist");
        }
    }

    public static void deleteCdbPlanDirective(Connection c, String plan, String pdb) throws SQLException {
        requirePendingArea(c);
        if (update(c, "DELETE FROM DBA_CDB_RSRC_PLAN_DIRECTIVES WHERE STATUS = ? AND PLAN = ? AND PLUGGABLE_DATABASE = ?",
                   PENDING, plan, pdb) == 0) {
            throw StubDatabase.error(20000, "plan directive " + plan + ", " + pdb + " does not exist");
        }
    }

    // ---------------------------------------------------------------- helpers

    private static boolean pendingAreaActive(Connection c) throws SQLException {
        return scalar(c, "SELECT ACTIVE FROM WLM$PENDING_AREA FETCH FIRST 1 ROWS ONLY") != null;
    }

    private static void requirePendingArea(Connection c) throws SQLException {
        if (!pendingAreaActive(c)) {
            throw StubDatabase.error(29371, "pending area is not active");
        }
    }

    private static boolean pendingDirective(Connection c, String plan, String pdb) throws SQLException {
        return scalar(c, "SELECT SHARES FROM DBA_CDB_RSRC_PLAN_DIRECTIVES WHERE STATUS = ? AND PLAN = ? AND PLUGGABLE_DATABASE = ?",
                      PENDING, plan, pdb) != null;
    }

    private static void requirePendingPlan(Connection c) throws SQLException {
        if (scalar(c, "SELECT NUM_CLASSIFIERS FROM WLM$PENDING_PLAN WHERE SID = ?", sid(c)) == null) {
            throw StubDatabase.error(20000, "no classifier plan is being created in this session");
        }
    }

    /** The QoS plan of this database: the CDB plan where PDBs are managed, else the plain one. */
    private static String qosPlan(Connection c) throws SQLException {
        boolean pdbManageable = "1".equals(capability(c, "PER_PDB_RM")) && "1".equals(capability(c, "PDB_NAME"));
        return pdbManageable ? QOS_CDB_PLAN : QOS_PLAN;
    }

    private static String capability(Connection c, String name) throws SQLException {
        Object v = scalar(c, "SELECT VALUE FROM WLM_CAPABILITY WHERE NAME = ?", name);
        return v == null ? null : v.toString();
    }

    private static int sid(Connection c) throws SQLException {
        return ((Number) scalar(c, "SELECT SESSION_ID()")).intValue();
    }

    private static String[][] pairs(Connection c, String sql) throws SQLException {
        List<String[]> rows = new ArrayList<>();
        try (PreparedStatement ps = c.prepareStatement(sql); ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                rows.add(new String[] {rs.getString(1), rs.getString(2)});
            }
        }
        return rows.toArray(new String[0][]);
    }

    private static Object scalar(Connection c, String sql, Object... params) throws SQLException {
        try (PreparedStatement ps = prepare(c, sql, params); ResultSet rs = ps.executeQuery()) {
            return rs.next() ? rs.getObject(1) : null;
        }
    }

    private static int update(Connection c, String sql, Object... params) throws SQLException {
        try (PreparedStatement ps = prepare(c, sql, params)) {
            return ps.executeUpdate();
        }
    }

    private static PreparedStatement prepare(Connection c, String sql, Object... params) throws SQLException {
        PreparedStatement ps = c.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            ps.setObject(i + 1, params[i]);
        }
        return ps;
    }
}
