/*
 * Stand-in for a connection of the database maker's JDBC driver: an H2 connection handed on to, except that
 * statements H2 cannot parse are answered by ShimStatement (matched by their exact text), H2's errors come
 * under the maker's error numbers (StubDatabase.translate), and a package call commits when it succeeds, as a
 * stored procedure of the real database does.
 */
package wlmstub.db;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Locale;

final class StubConnection implements InvocationHandler {

    private final Connection m_h2;

    private StubConnection(Connection h2) {
        m_h2 = h2;
    }

    static Connection wrap(Connection h2) {
        // The proxy implements only java.sql.Connection, so a cast to oracle.jdbc.OracleConnection
        // fails, unlike with the maker's driver.
        return proxy(Connection.class, new StubConnection(h2));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        if ((name.equals("prepareCall") || name.equals("prepareStatement")) && args != null && args[0] instanceof String) {
            String sql = (String) args[0];
            Object shim = ShimStatement.forText(sql, m_h2);
            if (shim != null) {
                return shim;
            }
            Statement st = (Statement) handOn(m_h2, method, args, false);
            // Statements H2 prepares are proxied as the plain JDBC interfaces only, so a cast to
            // the driver's Oracle statement interfaces fails, unlike with the real driver.
            Class<? extends Statement> type = name.equals("prepareCall") ? CallableStatement.class : PreparedStatement.class;
            return proxy(type, new StatementHandler(st, sql));
        }
        Object result = handOn(m_h2, method, args, false);
        if (name.equals("createStatement")) {
            return proxy(Statement.class, new StatementHandler((Statement) result, null));
        }
        return result;
    }

    /** A package call (CALL, {call ...}, begin ... end) commits on success. */
    static boolean isCall(String sql) {
        String s = sql.trim().toLowerCase(Locale.ROOT);
        return s.startsWith("call") || s.startsWith("{") || s.startsWith("begin");
    }

    static void commitCall(Connection h2) throws SQLException {
        if (!h2.getAutoCommit()) {
            h2.commit();
        }
    }

    static Object handOn(Object target, Method method, Object[] args, boolean reading) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof SQLException ? StubDatabase.translate((SQLException) cause, reading) : cause;
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(StubConnection.class.getClassLoader(), new Class<?>[] {type}, handler);
    }

    private final class StatementHandler implements InvocationHandler {
        private final Statement m_statement;
        private final String m_sql;

        StatementHandler(Statement statement, String sql) {
            m_statement = statement;
            m_sql = sql;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Object result = handOn(m_statement, method, args, false);
            if (method.getName().startsWith("execute")) {
                String sql = m_sql != null ? m_sql : (args != null && args.length > 0 && args[0] instanceof String ? (String) args[0] : "");
                if (isCall(sql)) {
                    commitCall(m_h2);
                }
            }
            if (result instanceof ResultSet) {
                ResultSet rs = (ResultSet) result;
                return proxy(ResultSet.class, (p, m, a) -> handOn(rs, m, a, true));
            }
            return result;
        }
    }
}
