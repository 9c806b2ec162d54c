/*
 * Stand-in for the database maker's JDBC data source. getConnection opens the stand-in database of the
 * service named in the connect string (an in-process H2 file database, see wlmstub.db.StubDatabase) as the
 * given user and password.
 */
package oracle.jdbc.pool;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import wlmstub.db.StubDatabase;

public class OracleDataSource {

    private String m_user;
    private String m_password;
    private String m_url;
    private Properties m_connectionProperties = new Properties();

    public void setUser(String user) {
        m_user = user;
    }

    public void setPassword(String password) {
        m_password = password;
    }

    public void setURL(String url) {
        m_url = url;
    }

    /** Not used: opening the in-process database does not wait on a network. */
    public void setLoginTimeout(int seconds) {
    }

    public void setConnectionProperties(Properties props) {
        m_connectionProperties = props == null ? new Properties() : props;
    }

    public Connection getConnection() throws SQLException {
        return StubDatabase.connect(m_url, m_user, m_password, m_connectionProperties);
    }
}
