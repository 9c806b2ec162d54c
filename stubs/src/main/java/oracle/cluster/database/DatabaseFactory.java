/* Stand-in for the clusterware API's database factory: databases, services and the management database of the cluster model. */
package oracle.cluster.database;

import java.util.ArrayList;
import java.util.List;

import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.standin.ClusterModel;
import oracle.cluster.util.NotExistsException;

public class DatabaseFactory {

    private DatabaseFactory() {
    }

    public static DatabaseFactory getInstance() throws SoftwareModuleException {
        ClusterModel.installed(SoftwareModuleException::new);
        return new DatabaseFactory();
    }

    public ServiceArgs getArgs(Service service) throws ServiceException {
        return service.getArgs();
    }

    public Database getDatabase(String name) throws DatabaseException, NotExistsException {
        ClusterModel m = ClusterModel.live(DatabaseException::new);
        if (!m.databases().contains(name)) {
            throw new NotExistsException("database " + name + " does not exist", false);
        }
        return new Database(m, name);
    }

    public List<Database> getDatabases() throws DatabaseException, NotExistsException {
        ClusterModel m = ClusterModel.live(DatabaseException::new);
        List<Database> l = new ArrayList<Database>();
        for (String d : m.databases()) {
            l.add(new Database(m, d));
        }
        return l;
    }

    public Service getService(String db, String svc) throws ServiceException, NotExistsException {
        ClusterModel m = ClusterModel.live(ServiceException::new);
        if (!m.databases().contains(db) || !m.services(db).contains(svc)) {
            throw new NotExistsException("service " + svc + " of database " + db + " does not exist", false);
        }
        return new Service(m, db, svc);
    }

    public Database getMgmtDatabase() throws DatabaseException, NotExistsException {
        ClusterModel m = ClusterModel.live(DatabaseException::new);
        if (m.mgmtDb() == null) {
            throw new NotExistsException("the management database is not configured", false);
        }
        return new Database(m, m.mgmtDb());
    }

    public MgmtDBConnection getMgmtDBConnection() throws DatabaseException, NotExistsException {
        ClusterModel m = ClusterModel.live(DatabaseException::new);
        if (m.mgmtDb() == null) {
            throw new NotExistsException("the management database is not configured", false);
        }
        return new MgmtDBConnection(m, m.mgmtDb());
    }
}
