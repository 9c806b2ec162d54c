/*
 * Stand-in for the clusterware API's server pool: a pool of the cluster model (reads from the model it
 * came from, a snapshot's or the live one; changes go to the live model and move its sequence number),
 * or a local pool that only holds sizes and importance for a configuration policy.
 */
package oracle.cluster.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.cluster.common.NodeRole;
import oracle.cluster.database.Database;
import oracle.cluster.database.DatabaseInstance;
import oracle.cluster.database.Service;
import oracle.cluster.database.ServiceException;
import oracle.cluster.resources.PrCsMsgID;
import oracle.cluster.standin.ClusterModel;
import oracle.cluster.util.CompositeOperationException;

public class ServerPool {

    private final ClusterModel m_model;
    private final String m_name;
    /** Local pool settings (min, max, importance; null = not set); null for a pool of the model. */
    private final Integer[] m_local;

    public ServerPool(ClusterModel model, String name) {
        m_model = model;
        m_name = name;
        m_local = null;
    }

    ServerPool(String name) {
        m_model = null;
        m_name = name;
        m_local = new Integer[3];
    }

    static void validName(String name) throws ServerGroupException {
        if (name == null || !name.matches("[A-Za-z0-9_.\\-]+")) {
            throw new ServerGroupException(PrCsMsgID.INVALID_NAME.text("invalid server pool name \"" + name + "\""), false);
        }
    }

    public String getUserAssignedName() {
        return m_name;
    }

    public String getName() {
        return m_name;
    }

    public List<Database> databases() throws ServerGroupException {
        List<Database> l = new ArrayList<Database>();
        for (String d : model().poolDatabases(m_name)) {
            l.add(new Database(m_model, d));
        }
        return l;
    }

    public List<Server> servers() throws ServerGroupException {
        List<Server> l = new ArrayList<Server>();
        for (String n : model().servers(m_name)) {
            l.add(new Server(n));
        }
        return l;
    }

    public List<Service> services() throws ServerGroupException, ServiceException {
        List<Service> l = new ArrayList<Service>();
        for (Database d : databases()) {
            for (String s : m_model.services(d.getUserAssignedName())) {
                l.add(new Service(m_model, d.getUserAssignedName(), s));
            }
        }
        return l;
    }

    public int getMinSize() throws ServerGroupException {
        return m_local != null ? value(0) : model().min(m_name);
    }

    public int getMaxSize() throws ServerGroupException {
        return m_local != null ? value(1) : model().max(m_name);
    }

    public int getImportance() throws ServerGroupException {
        return m_local != null ? value(2) : model().importance(m_name);
    }

    public int getCurrentSize() throws ServerGroupException {
        return m_local != null ? 0 : model().servers(m_name).size();
    }

    public void setMinSize(int min) throws ServerGroupException {
        ServerPoolArgs a = new ServerPoolArgs();
        a.setMinSize(min);
        modify(true, a);
    }

    public void setMaxSize(int max) throws ServerGroupException {
        ServerPoolArgs a = new ServerPoolArgs();
        a.setMaxSize(max);
        modify(true, a);
    }

    public void setImportance(int importance) throws ServerGroupException {
        ServerPoolArgs a = new ServerPoolArgs();
        a.setImportance(importance);
        modify(true, a);
    }

    /** Sets the sizes and importance given; the pools are then sized again (see ClusterModel.rebalance). */
    public void modify(boolean force, ServerPoolArgs args) throws ServerGroupException {
        if (m_local != null) {
            validate(args.m_min != null ? args.m_min : value(0), args.m_max != null ? args.m_max : value(1), args.m_importance);
            m_local[0] = args.m_min != null ? args.m_min : m_local[0];
            m_local[1] = args.m_max != null ? args.m_max : m_local[1];
            m_local[2] = args.m_importance != null ? args.m_importance : m_local[2];
            return;
        }
        ClusterModel live = ClusterModel.live(ServerGroupException::new);
        synchronized (live) {
            if (!live.pools().contains(m_name)) {
                throw new ServerGroupException("server pool " + m_name + " does not exist", false);
            }
            if (ClusterModel.FREE.equals(m_name) && (args.m_min != null || args.m_max != null)) {
                throw new ServerGroupException(PrCsMsgID.INVALID_MIN_SIZE.text("the sizes of server pool Free cannot be set"), false);
            }
            validate(args.m_min != null ? args.m_min : live.min(m_name),
                     args.m_max != null ? args.m_max : live.max(m_name), args.m_importance);
            String key = "pool." + m_name + ".";
            if (args.m_min != null) {
                live.set(key + "min", args.m_min.toString());
            }
            if (args.m_max != null) {
                live.set(key + "max", args.m_max.toString());
            }
            if (args.m_importance != null) {
                live.set(key + "importance", args.m_importance.toString());
            }
            live.rebalance();
            live.changed();
        }
    }

    private void validate(int min, int max, Integer importance) throws ServerGroupException {
        if (min < 0) {
            throw new ServerGroupException(PrCsMsgID.INVALID_MIN_SIZE.text("invalid minimum size " + min + " of server pool " + m_name), false);
        }
        if (max < -1 || (max != -1 && max < min)) {
            throw new ServerGroupException(PrCsMsgID.INVALID_MAX_SIZE.text("invalid maximum size " + max + " of server pool " + m_name + " (minimum " + min + ")"), false);
        }
        if (importance != null && (importance < -1 || importance > 1000)) {
            throw new ServerGroupException(PrCsMsgID.INVALID_IMPORTANCE.text("invalid importance " + importance + " of server pool " + m_name), false);
        }
    }

    /** The running instances, on this pool's servers, of each database the pool hosts. */
    public Map<Database, List<DatabaseInstance>> getOnlineDatabaseInstances() throws ServerGroupException {
        ClusterModel m = model();
        Map<Database, List<DatabaseInstance>> map = new HashMap<Database, List<DatabaseInstance>>();
        synchronized (m) {
            List<String> servers = m.servers(m_name);
            for (String d : m.poolDatabases(m_name)) {
                List<DatabaseInstance> l = new ArrayList<DatabaseInstance>();
                for (String i : m.instances(d)) {
                    if (m.instState(d, i) != null && servers.contains(m.instNode(d, i))) {
                        l.add(new DatabaseInstance(m_model, d, i));
                    }
                }
                if (!l.isEmpty()) {
                    map.put(new Database(m_model, d), l);
                }
            }
        }
        return map;
    }

    /** Servers in the given state that may serve in this pool: of its category, and not held by Generic. */
    public List<Server> getEligibleServers(Server.ServerState state) throws ServerGroupException {
        ClusterModel m = model();
        ServerCategory cat = serverCategory();
        List<Server> l = new ArrayList<Server>();
        for (String n : m.nodes()) {
            boolean online = m.online(n);
            if ((state == Server.ServerState.ONLINE) == online && !ClusterModel.GENERIC.equals(m.poolOf(n))
                && (cat == null || NodeRole.valueOf(m.role(n)) == cat.activeCSSRole())) {
                l.add(new Server(n));
            }
        }
        return l;
    }

    /** The category of the pool's servers, or null when the pool names none. */
    public ServerCategory serverCategory() throws ServerGroupException {
        String c = model().get("pool." + m_name + ".category");
        return c == null ? null : new ServerCategory(NodeRole.valueOf(c));
    }

    /**
     * Moves the servers into this pool; returns the names of those not moved because they are offline.
     * Servers of Generic (holding administrator-managed databases) do not move, nor does any server into Generic.
     */
    public String[] relocateServers(boolean force, List<Server> servers) throws ServerGroupException, CompositeOperationException {
        ClusterModel live = ClusterModel.live(ServerGroupException::new);
        List<String> notMoved = new ArrayList<String>();
        synchronized (live) {
            if (!live.pools().contains(m_name) || ClusterModel.GENERIC.equals(m_name)) {
                throw new ServerGroupException("servers cannot be relocated to server pool " + m_name, false);
            }
            List<String> moving = new ArrayList<String>();
            for (Server s : servers) {
                String n = s.getUserAssignedName();
                if (!live.nodes().contains(n)) {
                    throw new ServerGroupException("server " + n + " does not exist", false);
                }
                if (ClusterModel.GENERIC.equals(live.poolOf(n))) {
                    throw new ServerGroupException("server " + n + " of server pool Generic cannot be relocated", false);
                }
                if (!live.online(n)) {
                    notMoved.add(n);
                } else if (!live.poolOf(n).equals(m_name)) {
                    moving.add(n);
                }
            }
            int max = live.max(m_name);
            if (!force && max >= 0 && live.servers(m_name).size() + moving.size() > max) {
                throw new ServerGroupException("relocating " + moving + " would take server pool " + m_name + " above its maximum size " + max, false);
            }
            for (String n : moving) {
                live.place(n, m_name);
            }
            if (!moving.isEmpty()) {
                live.changed();
            }
        }
        return notMoved.toArray(new String[0]);
    }

    private int value(int i) {
        return m_local[i] != null ? m_local[i] : (i == 1 ? -1 : 0);
    }

    private ClusterModel model() throws ServerGroupException {
        if (m_model == null) {
            throw new ServerGroupException("server pool " + m_name + " is a local pool", false);
        }
        ClusterModel m = m_model.check(ServerGroupException::new);
        if (!m.pools().contains(m_name)) {
            throw new ServerGroupException("server pool " + m_name + " does not exist", false);
        }
        return m;
    }
}
