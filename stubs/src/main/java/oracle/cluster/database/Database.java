/*
 * Stand-in for the clusterware API's database of the cluster model; equal by name. Description keys
 * (database.DB.*): managed (admin or policy), pools (policy-managed), domain, role, instances, services;
 * instance.DB.INST.node and .state (the state detail of a running instance, e.g. Open; Offline or empty
 * when it does not run). Starting and stopping services changes the model.
 */
package oracle.cluster.database;

import java.util.ArrayList;
import java.util.List;

import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.crs.CRSResource;
import oracle.cluster.server.Node;
import oracle.cluster.standin.ClusterModel;
import oracle.cluster.util.AlreadyRunningException;
import oracle.cluster.util.AlreadyStoppedException;
import oracle.cluster.util.CompositeOperationException;

public class Database {

    private final ClusterModel m_model;
    private final String m_name;

    public Database(ClusterModel model, String name) {
        m_model = model;
        m_name = name;
    }

    public String getUserAssignedName() {
        return m_name;
    }

    public CRSResource crsResource() throws DatabaseException {
        model();
        return new CRSResource(m_model, m_name);
    }

    public boolean isAdminManaged() throws DatabaseException {
        return model().adminManaged(m_name);
    }

    public List<Service> services() throws DatabaseException {
        List<Service> l = new ArrayList<Service>();
        for (String s : model().services(m_name)) {
            l.add(new Service(m_model, m_name, s));
        }
        return l;
    }

    public List<DatabaseInstance> instances() throws DatabaseException {
        List<DatabaseInstance> l = new ArrayList<DatabaseInstance>();
        for (String i : model().instances(m_name)) {
            l.add(new DatabaseInstance(m_model, m_name, i));
        }
        return l;
    }

    public String getDomain() throws DatabaseException {
        return model().get("database." + m_name + ".domain");
    }

    public DBRole getDBRole() throws DatabaseException {
        return DBRole.valueOf(model().get("database." + m_name + ".role", "PRIMARY").toUpperCase());
    }

    public boolean isRunning(Node node) throws SoftwareModuleException {
        ClusterModel m = m_model.check(SoftwareModuleException::new);
        for (String i : m.instances(m_name)) {
            if (m.instState(m_name, i) != null && node.toString().equals(m.instNode(m_name, i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the services on the instance's node. The instance must run, each service must be enabled
     * there, be offered by that instance (preferred instances of a COUNTED service) and, if SINGLETON, run
     * nowhere else. Services already running there are left as they are.
     */
    public void startServices(List<Service> services, StartOptions[] options, DatabaseInstance inst)
        throws DatabaseException, CompositeOperationException, AlreadyRunningException {
        ClusterModel live = ClusterModel.live(DatabaseException::new);
        List<String> failed = new ArrayList<String>();
        int already = 0;
        synchronized (live) {
            String i = inst.getUserAssignedName();
            if (!live.hasDb(m_name) || !live.instances(m_name).contains(i)) {
                throw new DatabaseException("instance " + i + " of database " + m_name + " does not exist", false);
            }
            if (live.instState(m_name, i) == null) {
                throw new DatabaseException("instance " + i + " of database " + m_name + " is not running", false);
            }
            String node = live.instNode(m_name, i);
            int started = 0;
            for (Service s : services) {
                String svc = s.getUserAssignedName();
                List<String> running = live.svcList(m_name, svc, "running");
                if (!live.services(m_name).contains(svc)) {
                    failed.add("service " + svc + " of database " + m_name + " does not exist");
                } else if (running.contains(node)) {
                    already++;
                } else if (!live.svcEnabledOn(m_name, svc, node)) {
                    failed.add("service " + svc + " is disabled on " + node);
                } else if (live.adminManaged(m_name) && !live.svcList(m_name, svc, "instances").contains(i)) {
                    failed.add("service " + svc + " is not offered by instance " + i);
                } else if ("SINGLETON".equalsIgnoreCase(live.svc(m_name, svc, "cardinality")) && !running.isEmpty()) {
                    failed.add("singleton service " + svc + " already runs on " + running);
                } else {
                    live.setRunning(m_name, svc, node, true);
                    started++;
                }
            }
            if (started > 0) {
                live.changed();
            }
            if (failed.isEmpty() && started == 0 && already > 0) {
                throw new AlreadyRunningException("services " + names(services) + " already run on " + node);
            }
        }
        fail(failed, services.size());
    }

    /** Stops the services on the named node; services not running there are left as they are. */
    public void stopServices(List<Service> services, String server, ServiceArgs args)
        throws DatabaseException, CompositeOperationException, AlreadyStoppedException, ServiceException {
        ClusterModel live = ClusterModel.live(DatabaseException::new);
        List<String> failed = new ArrayList<String>();
        synchronized (live) {
            if (!live.hasDb(m_name)) {
                throw new DatabaseException("database " + m_name + " does not exist", false);
            }
            if (!live.nodes().contains(server)) {
                throw new DatabaseException("node " + server + " does not exist", false);
            }
            int stopped = 0;
            for (Service s : services) {
                String svc = s.getUserAssignedName();
                if (!live.services(m_name).contains(svc)) {
                    failed.add("service " + svc + " of database " + m_name + " does not exist");
                } else if (live.svcList(m_name, svc, "running").contains(server)) {
                    live.setRunning(m_name, svc, server, false);
                    stopped++;
                }
            }
            if (stopped > 0) {
                live.changed();
            }
            if (failed.isEmpty() && stopped == 0) {
                throw new AlreadyStoppedException("services " + names(services) + " do not run on " + server);
            }
        }
        if (failed.size() == 1 && services.size() == 1) {
            throw new ServiceException(failed.get(0), false);
        }
        fail(failed, services.size());
    }

    private static List<String> names(List<Service> services) {
        List<String> l = new ArrayList<String>();
        for (Service s : services) {
            l.add(s.getUserAssignedName());
        }
        return l;
    }

    private static void fail(List<String> failed, int asked) throws DatabaseException, CompositeOperationException {
        if (failed.isEmpty()) {
            return;
        }
        if (asked > 1) {
            throw new CompositeOperationException(String.join("; ", failed), false);
        }
        throw new DatabaseException(failed.get(0), false);
    }

    private ClusterModel model() throws DatabaseException {
        ClusterModel m = m_model.check(DatabaseException::new);
        if (!m.hasDb(m_name)) {
            throw new DatabaseException("database " + m_name + " does not exist", false);
        }
        return m;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Database && ((Database) o).m_name.equals(m_name);
    }

    @Override
    public int hashCode() {
        return m_name.hashCode();
    }

    @Override
    public String toString() {
        return m_name;
    }
}
