/*
 * Stand-in for the database maker's driver running the statements H2 cannot parse as written (anonymous
 * blocks, out parameters, named arguments, session events). Matched by their exact text, each is run as an
 * H2 call of the same package function (Packages) with the statement's parameters, and its out parameters are
 * filled from what the function hands back. Returned as an OracleCallableStatement.
 */
package wlmstub.db;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.sql.Array;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.jdbc.OracleCallableStatement;
import oracle.sql.ARRAY;
import oracle.sql.Datum;
import oracle.sql.STRUCT;

final class ShimStatement implements InvocationHandler {

    /** A parameter of the original statement, by its index there. */
    private static final class In {
        final int m_index;

        In(int index) {
            m_index = index;
        }
    }

    /** How one statement text is run in H2: the H2 statement, its parameters, the out parameters it fills. */
    private static final class Spec {
        final String m_h2Sql;
        final Object[] m_binds;
        final int[] m_outs;
        final boolean m_capabilities;

        Spec(String h2Sql, int[] outs, boolean capabilities, Object... binds) {
            m_h2Sql = h2Sql;
            m_outs = outs;
            m_capabilities = capabilities;
            m_binds = binds;
        }
    }

    private static final int[] NO_OUTS = {};
    private static final Map<String, Spec> EXACT = new HashMap<>();

    static {
        EXACT.put("call dbms_utility.db_version(?, ?)",
                  new Spec("SELECT DBMS_UTILITY.DB_VERSION()", new int[] {1, 2}, false));
        EXACT.put("begin ? := dbms_wlm.get_capabilities(?); end;",
                  new Spec("SELECT DBMS_WLM.GET_CAPABILITIES()", new int[] {1, 2}, true));
        EXACT.put("begin ? := dbms_qos.get_capabilities(?); end;",
                  new Spec("SELECT DBMS_QOS.GET_CAPABILITIES()", new int[] {1, 2}, true));
        EXACT.put("begin ? := dbms_wlm.check_rm_enable(); end;",
                  new Spec("SELECT DBMS_WLM.CHECK_RM_ENABLE()", new int[] {1}, false));
        EXACT.put("{call ? := dbms_wlm.check_rm_plan(?)}",
                  new Spec("SELECT DBMS_WLM.CHECK_RM_PLAN(?)", new int[] {1}, false, new In(2)));
        EXACT.put("{call dbms_wlm.get_cpu_count(?, ?)}",
                  new Spec("SELECT DBMS_WLM.GET_CPU_COUNT()", new int[] {1, 2}, false));
        EXACT.put("{call dbms_wlm.set_cpu_count(?, ?, ?)}",
                  new Spec("SELECT DBMS_WLM.SET_CPU_COUNT(?)", new int[] {1, 2}, false, new In(3)));
        EXACT.put("{call dbms_resource_manager.update_cdb_default_directive(plan => 'ORA$QOS_CDB_PLAN',new_shares => 50)}",
                  new Spec("CALL DBMS_RESOURCE_MANAGER.UPDATE_CDB_DEFAULT_DIRECTIVE(?, ?)", NO_OUTS, false, Packages.QOS_CDB_PLAN, 50));
        EXACT.put("{call dbms_resource_manager.create_cdb_plan_directive(plan => 'ORA$QOS_CDB_PLAN',pluggable_database => ?,shares => ?)}",
                  new Spec("CALL DBMS_RESOURCE_MANAGER.CREATE_CDB_PLAN_DIRECTIVE(?, ?, ?)", NO_OUTS, false, Packages.QOS_CDB_PLAN, new In(1), new In(2)));
        EXACT.put("{call dbms_resource_manager.update_cdb_plan_directive(plan => 'ORA$QOS_CDB_PLAN',pluggable_database => ?,new_shares => ?)}",
                  new Spec("CALL DBMS_RESOURCE_MANAGER.UPDATE_CDB_PLAN_DIRECTIVE(?, ?, ?)", NO_OUTS, false, Packages.QOS_CDB_PLAN, new In(1), new In(2)));
        EXACT.put("{call dbms_resource_manager.delete_cdb_plan_directive(plan => 'ORA$QOS_CDB_PLAN',pluggable_database => ?)}",
                  new Spec("CALL DBMS_RESOURCE_MANAGER.DELETE_CDB_PLAN_DIRECTIVE(?, ?)", NO_OUTS, false, Packages.QOS_CDB_PLAN, new In(1)));
        // Session tracing: nothing to trace in the stand-in.
        EXACT.put("alter session set events '10046 trace name context forever, level 12'",
                  new Spec(null, NO_OUTS, false));
    }

    /** The two consumer-group mapping blocks: values and groups as lists of literals ('x' or NULL). */
    private static final Pattern CG_MAPPINGS = Pattern.compile(
        "begin (dbms_rmin\\.rm\\$_up_consumer_group_mappings|dbms_wlm\\.update_cg_mappings)\\(dbms_rmin\\.upcgm_table_type\\(dbms_resource_manager\\.performance_class\\),"
        + "dbms_rmin\\.upcgm_table_type\\((.*?)\\),dbms_rmin\\.upcgm_table_type\\((.*)\\)\\); end;");
    private static final String LITERAL = "'((?:[^']|'')*)'|NULL";
    private static final Pattern LITERAL_LIST = Pattern.compile("(?:" + LITERAL + ")(?:,(?:" + LITERAL + "))*");
    private static final Pattern LITERAL_ITEM = Pattern.compile(LITERAL);

    private final String m_sql;
    private final Spec m_spec;
    private final Connection m_h2;
    private final Map<Integer, Object> m_params = new HashMap<>();
    private final Map<Integer, String> m_outTypeNames = new HashMap<>();
    private final Map<Integer, Object> m_outValues = new HashMap<>();
    private final List<Map<Integer, Object>> m_batch = new ArrayList<>();
    private boolean m_closed;

    private ShimStatement(String sql, Spec spec, Connection h2) {
        m_sql = sql;
        m_spec = spec;
        m_h2 = h2;
    }

    /** The statement answering this text, or null when H2 runs the text itself. */
    static OracleCallableStatement forText(String sql, Connection h2) throws SQLException {
        Spec spec = EXACT.get(sql);
        if (spec == null) {
            Matcher m = CG_MAPPINGS.matcher(sql);
            if (!m.matches()) {
                return null;
            }
            String function = m.group(1).equals("dbms_wlm.update_cg_mappings") ? "DBMS_WLM.UPDATE_CG_MAPPINGS" : "DBMS_RMIN.RM$_UP_CONSUMER_GROUP_MAPPINGS";
            spec = new Spec("CALL " + function + "(?, ?, ?)", NO_OUTS, false, "PERFORMANCE_CLASS", literals(m.group(2)), literals(m.group(3)));
        }
        return StubConnection.proxy(OracleCallableStatement.class, new ShimStatement(sql, spec, h2));
    }

    private static String[] literals(String list) throws SQLException {
        if (!LITERAL_LIST.matcher(list).matches()) {
            throw StubDatabase.error(6550, "PLS-00103: unexpected list " + list);
        }
        List<String> values = new ArrayList<>();
        Matcher item = LITERAL_ITEM.matcher(list);
        while (item.find()) {
            values.add(item.group(1) == null ? null : item.group(1).replace("''", "'"));
        }
        return values.toArray(new String[0]);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        switch (name) {
            case "registerOutParameter":
                registerOut((Integer) args[0], (Integer) args[1], args.length > 2 ? (String) args[2] : null);
                return null;
            case "setInt":
            case "setString":
                m_params.put((Integer) args[0], args[1]);
                return null;
            case "execute":
                run(m_params);
                return Boolean.FALSE;
            case "executeUpdate":
                run(m_params);
                return 0;
            case "addBatch":
                m_batch.add(new HashMap<>(m_params));
                return null;
            case "executeBatch":
                int[] counts = new int[m_batch.size()];
                for (int i = 0; i < counts.length; i++) {
                    run(m_batch.get(i));
                    counts[i] = Statement.SUCCESS_NO_INFO;
                }
                m_batch.clear();
                return counts;
            // Out values can still be read after close, and setters and registerOutParameter are
            // still accepted; JDBC has every method of a closed statement throw SQLException, but
            // here only execution checks the closed flag.
            case "getInt":
                return out(args[0]) == null ? 0 : ((Number) out(args[0])).intValue();
            case "getLong":
                return out(args[0]) == null ? 0L : ((Number) out(args[0])).longValue();
            case "getString":
                return out(args[0]) == null ? null : out(args[0]).toString();
            case "getARRAY":
                return out(args[0]);
            case "close":
                m_closed = true;
                return null;
            case "toString":
                return "ShimStatement[" + m_sql + "]";
            case "hashCode":
                return System.identityHashCode(proxy);
            case "equals":
                return proxy == args[0];
            // Any method not listed above, such as setObject, setNull, getObject, clearParameters
            // or isClosed, throws SQLFeatureNotSupportedException here, whereas the maker's driver
            // supports these on a callable statement.
            default:
                throw new SQLFeatureNotSupportedException(name + " on " + m_sql);
        }
    }

    private Object out(Object index) throws SQLException {
        Integer i = (Integer) index;
        if (!m_outValues.containsKey(i)) {
            throw StubDatabase.error(17041, "Missing IN or OUT parameter at index: " + i);
        }
        return m_outValues.get(i);
    }

    /** A named ARRAY type must exist in the database (a domain of that name), else the driver's ORA-17074. */
    private void registerOut(int index, int sqlType, String typeName) throws SQLException {
        if (sqlType == Types.ARRAY) {
            try (PreparedStatement ps = m_h2.prepareStatement("SELECT COUNT(*) FROM INFORMATION_SCHEMA.DOMAINS WHERE DOMAIN_NAME = ?")) {
                ps.setString(1, typeName == null ? "" : typeName.toUpperCase(Locale.ROOT));
                try (ResultSet rs = ps.executeQuery()) {
                    rs.next();
                    if (rs.getInt(1) == 0) {
                        throw StubDatabase.error(17074, "invalid name pattern: " + typeName);
                    }
                }
            }
        }
        m_outTypeNames.put(index, typeName);
    }

    private void run(Map<Integer, Object> params) throws SQLException {
        if (m_closed) {
            throw StubDatabase.error(17009, "Closed Statement");
        }
        if (m_spec.m_h2Sql == null) {
            return;
        }
        try (PreparedStatement ps = m_h2.prepareStatement(m_spec.m_h2Sql)) {
            for (int i = 0; i < m_spec.m_binds.length; i++) {
                Object bind = m_spec.m_binds[i];
                if (bind instanceof In) {
                    int index = ((In) bind).m_index;
                    if (!params.containsKey(index)) {
                        throw StubDatabase.error(17041, "Missing IN or OUT parameter at index: " + index);
                    }
                    bind = params.get(index);
                }
                ps.setObject(i + 1, bind);
            }
            if (m_spec.m_outs.length == 0) {
                ps.execute();
            } else {
                try (ResultSet rs = ps.executeQuery()) {
                    rs.next();
                    takeOuts(rs.getObject(1));
                }
            }
            StubConnection.commitCall(m_h2);
        } catch (SQLException e) {
            throw StubDatabase.translate(e, false);
        }
    }

    private void takeOuts(Object value) throws SQLException {
        int[] outs = m_spec.m_outs;
        if (m_spec.m_capabilities) {
            // (name, value) pairs as an ARRAY of STRUCTs of the registered type; then the data format version.
            String typeName = m_outTypeNames.get(outs[0]);
            Object[] pairs = (Object[]) ((Array) value).getArray();
            Datum[] elements = new Datum[pairs.length];
            for (int i = 0; i < pairs.length; i++) {
                elements[i] = new STRUCT(typeName.replaceFirst("_ARRAY$", ""), (Object[]) ((Array) pairs[i]).getArray());
            }
            m_outValues.put(outs[0], new ARRAY(typeName, elements));
            m_outValues.put(outs[1], Packages.CAPABILITY_DATA_VERSION);
        } else if (value instanceof Array) {
            Object[] values = (Object[]) ((Array) value).getArray();
            for (int i = 0; i < outs.length; i++) {
                m_outValues.put(outs[i], values[i]);
            }
        } else {
            m_outValues.put(outs[0], value);
        }
    }
}
