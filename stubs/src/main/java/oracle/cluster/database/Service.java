/*
 * Stand-in for the clusterware API's database service of the cluster model. Description keys
 * (service.DB.SVC.*): instances (preferred instances of an administrator-managed database's service,
 * which makes it COUNTED), cardinality (UNIFORM or SINGLETON, policy-managed), policy (AUTOMATIC or
 * MANUAL), enabled, disabled.nodes, roles, running (the nodes it runs on).
 */
package oracle.cluster.database;

import java.util.ArrayList;
import java.util.List;

import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.server.Node;
import oracle.cluster.standin.ClusterModel;

public class Service {

    private final ClusterModel m_model;
    private final String m_db;
    private final String m_name;

    public Service(ClusterModel model, String db, String name) {
        m_model = model;
        m_db = db;
        m_name = name;
    }

    public String getUserAssignedName() {
        return m_name;
    }

    public boolean isEnabled() throws SoftwareModuleException {
        return model(SoftwareModuleException::new).svcEnabledOn(m_db, m_name, null);
    }

    public boolean isEnabled(Node node) throws SoftwareModuleException {
        return model(SoftwareModuleException::new).svcEnabledOn(m_db, m_name, node.toString());
    }

    public boolean isRunning(Node node) throws SoftwareModuleException {
        return model(SoftwareModuleException::new).svcList(m_db, m_name, "running").contains(node.toString());
    }

    public ServiceArgs getArgs() throws ServiceException {
        ClusterModel m = model(ServiceException::new);
        ServiceCardinality card;
        int count = 0;
        if (m.adminManaged(m_db)) {
            card = ServiceCardinality.COUNTED;
            count = m.svcList(m_db, m_name, "instances").size();
        } else {
            card = ServiceCardinality.valueOf(m.svc(m_db, m_name, "cardinality") == null ? "UNIFORM"
                                              : m.svc(m_db, m_name, "cardinality").toUpperCase());
        }
        List<DBRole> roles = new ArrayList<DBRole>();
        for (String r : m.svcList(m_db, m_name, "roles")) {
            roles.add(DBRole.valueOf(r.toUpperCase()));
        }
        ManagementPolicy policy = ManagementPolicy.valueOf(m.svc(m_db, m_name, "policy") == null ? "AUTOMATIC"
                                                           : m.svc(m_db, m_name, "policy").toUpperCase());
        return new ServiceArgs(card, count, policy, roles.toArray(new DBRole[0]));
    }

    public Database database() throws ServiceException {
        model(ServiceException::new);
        return new Database(m_model, m_db);
    }

    /** The instances that may offer the service: the preferred ones of a COUNTED service, else all of the database's. */
    public List<DatabaseInstance> getProviderInstances() throws ServiceException {
        ClusterModel m = model(ServiceException::new);
        List<String> names = m.adminManaged(m_db) ? m.svcList(m_db, m_name, "instances") : m.instances(m_db);
        List<DatabaseInstance> l = new ArrayList<DatabaseInstance>();
        for (String i : names) {
            l.add(new DatabaseInstance(m_model, m_db, i));
        }
        return l;
    }

    private <E extends Exception> ClusterModel model(ClusterModel.Failure<E> f) throws E {
        ClusterModel m = m_model.check(f);
        if (!m.hasDb(m_db) || !m.services(m_db).contains(m_name)) {
            throw f.make("service " + m_name + " of database " + m_db + " does not exist", false);
        }
        return m;
    }
}
