/*
 * Stand-in for the clusterware API's management database connection details: the JDBC URL through the
 * SCAN listener of the cluster model (service name = the management database's name[.domain]), and the
 * password of a repository component, kept in the wallet as MGMTDB/<management database>/<component>.
 */
package oracle.cluster.database;

import java.nio.charset.StandardCharsets;

import oracle.cluster.nodeapps.ListenerException;
import oracle.cluster.standin.ClusterModel;
import oracle.cluster.util.NotExistsException;
import oracle.cluster.wallet.CLSW;
import oracle.cluster.wallet.CLSWAliasNotExistException;
import oracle.cluster.wallet.CLSWException;
import oracle.cluster.wallet.CLSWNotExistException;

public class MgmtDBConnection {

    private final ClusterModel m_model;
    private final String m_db;

    MgmtDBConnection(ClusterModel model, String db) {
        m_model = model;
        m_db = db;
    }

    public String getConnectString(GIMRComponent component, boolean useLocal, boolean useTCPS) throws DatabaseException {
        ClusterModel m = m_model.check(DatabaseException::new);
        String scan = m.get("scan.name");
        String port = m.get("scan.port");
        if (scan == null || port == null) {
            throw new DatabaseException("cannot build the connect string of the management database",
                new ListenerException("PRCN-3045: no SCAN listener is configured", false));
        }
        String domain = m.get("database." + m_db + ".domain");
        return "jdbc:oracle:thin:@(DESCRIPTION=(ADDRESS_LIST=(ADDRESS=(PROTOCOL=tcp)(HOST=" + scan + ")(PORT=" + port
            + ")))(CONNECT_DATA=(SERVICE_NAME=" + m_db + (domain == null ? "" : "." + domain) + ")))";
    }

    public byte[] getGIMRPassword(GIMRComponent component) throws DatabaseException, NotExistsException {
        m_model.check(DatabaseException::new);
        CLSW clsw = null;
        try {
            clsw = CLSW.getInstance();
            clsw.initializeCLSW();
            return clsw.getSecret("MGMTDB", m_db, component.name()).getBytes(StandardCharsets.UTF_8);
        } catch (CLSWNotExistException | CLSWAliasNotExistException e) {
            throw new NotExistsException("no password of " + component + " for the management database " + m_db + ": " + e.getMessage(), false);
        } catch (CLSWException e) {
            throw new DatabaseException("cannot read the password of " + component + ": " + e.getMessage(), false);
        } finally {
            if (clsw != null) {
                try {
                    clsw.terminateCLSW();
                } catch (CLSWException e) {
                    // the wallet holds nothing open
                }
            }
        }
    }
}
