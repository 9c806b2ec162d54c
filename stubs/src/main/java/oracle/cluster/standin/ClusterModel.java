/*
 * Part of the stand-in for the clusterware control API (oracle.cluster.*, oracle.ops.mgmt.*): the
 * in-memory cluster model behind it. The model is the cluster description (a properties file named by
 * the system property oracle.wlm.stubs.cluster, else the resource /stubs/cluster.properties), held as
 * live key/value state that the API's operations change; the sequence number moves on each change.
 * "${host}" in keys and values stands for this machine's host name (up to its first dot). While a file
 * named crs.down exists in the data folder (oracle.wlm.stubs.data, default java.io.tmpdir/wlm-stubs),
 * every call fails as a lost connection to the cluster ready services.
 */
package oracle.cluster.standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

public final class ClusterModel {

    public static final String DESCRIPTION_PROPERTY = "oracle.wlm.stubs.cluster";
    public static final String DATA_PROPERTY = "oracle.wlm.stubs.data";
    public static final String DEFAULT_DESCRIPTION = "/stubs/cluster.properties";
    public static final String FREE = "Free";
    public static final String GENERIC = "Generic";

    /** Builds the exception a caller declares, for a failure or a lost CRS connection. */
    public interface Failure<E extends Exception> {
        E make(String message, boolean crsConnectionIssue);
    }

    private static ClusterModel s_live;
    private static String s_livePath;

    private final TreeMap<String, String> m_p;
    private final boolean m_frozen;
    private long m_seq = 1;

    private ClusterModel(TreeMap<String, String> p, boolean frozen) {
        m_p = p;
        m_frozen = frozen;
    }

    // ---------------------------------------------------------------- loading and reachability

    public static File dataDir() {
        String d = System.getProperty(DATA_PROPERTY);
        return d != null ? new File(d) : new File(System.getProperty("java.io.tmpdir"), "wlm-stubs");
    }

    public static String hostName() {
        try {
            String h = InetAddress.getLocalHost().getHostName();
            int dot = h.indexOf('.');
            return dot > 0 ? h.substring(0, dot) : h;
        } catch (IOException e) {
            return "localhost";
        }
    }

    /** The live model, read again when the description property names another file. */
    public static synchronized ClusterModel load() throws IOException {
        String path = System.getProperty(DESCRIPTION_PROPERTY);
        if (s_live == null || !Objects.equals(path, s_livePath)) {
            s_live = new ClusterModel(read(path), false);
            s_livePath = path;
        }
        return s_live;
    }

    /** The live model once the cluster ready services answer. */
    public static <E extends Exception> ClusterModel live(Failure<E> f) throws E {
        reachable(f);
        return installed(f);
    }

    /** The live model without asking the cluster ready services (factories, install information). */
    public static <E extends Exception> ClusterModel installed(Failure<E> f) throws E {
        try {
            return load();
        } catch (IOException | RuntimeException e) {
            throw f.make("cannot read the cluster description: " + e.getMessage(), false);
        }
    }

    public static <E extends Exception> void reachable(Failure<E> f) throws E {
        File down = new File(dataDir(), "crs.down");
        if (down.exists()) {
            throw f.make("cannot communicate with the cluster ready services (" + down + " exists)", true);
        }
    }

    /** This model, after the reachability check. */
    public <E extends Exception> ClusterModel check(Failure<E> f) throws E {
        reachable(f);
        return this;
    }

    private static TreeMap<String, String> read(String path) throws IOException {
        Properties props = new Properties();
        try (InputStream in = path != null ? new FileInputStream(path)
                : ClusterModel.class.getResourceAsStream(DEFAULT_DESCRIPTION)) {
            if (in == null) {
                throw new IOException("resource " + DEFAULT_DESCRIPTION + " not found");
            }
            props.load(in);
        }
        String host = hostName();
        TreeMap<String, String> p = new TreeMap<String, String>();
        for (String k : props.stringPropertyNames()) {
            p.put(k.replace("${host}", host), props.getProperty(k).replace("${host}", host).trim());
        }
        return p;
    }

    /** The description as its file states it now, apart from the live state (node memory for the IPD/OS stand-in). */
    public static ClusterModel described() throws IOException {
        return new ClusterModel(read(System.getProperty(DESCRIPTION_PROPERTY)), true);
    }

    /** A frozen copy, for snapshots. */
    public synchronized ClusterModel copy() {
        ClusterModel c = new ClusterModel(new TreeMap<String, String>(m_p), true);
        c.m_seq = m_seq;
        return c;
    }

    // ---------------------------------------------------------------- raw state

    public synchronized String get(String key) {
        String v = m_p.get(key);
        return v == null || v.isEmpty() ? null : v;
    }

    public String get(String key, String def) {
        String v = get(key);
        return v == null ? def : v;
    }

    public int getInt(String key, int def) {
        String v = get(key);
        return v == null ? def : Integer.parseInt(v);
    }

    public List<String> list(String key) {
        List<String> l = new ArrayList<String>();
        String v = get(key);
        if (v != null) {
            for (String s : v.split(",")) {
                if (!s.trim().isEmpty()) {
                    l.add(s.trim());
                }
            }
        }
        return l;
    }

    /** Entries whose key starts with the prefix, the prefix taken off. */
    public synchronized Map<String, String> section(String prefix) {
        Map<String, String> m = new TreeMap<String, String>();
        for (Map.Entry<String, String> e : m_p.tailMap(prefix).entrySet()) {
            if (!e.getKey().startsWith(prefix)) {
                break;
            }
            m.put(e.getKey().substring(prefix.length()), e.getValue());
        }
        return m;
    }

    public synchronized void set(String key, String value) {
        if (m_frozen) {
            throw new IllegalStateException("a snapshot does not change");
        }
        m_p.put(key, value == null ? "" : value);
    }

    public void setList(String key, Collection<String> values) {
        set(key, String.join(",", values));
    }

    public synchronized long seq() {
        return m_seq;
    }

    /** Every change of the cluster moves the sequence number. */
    public synchronized void changed() {
        m_seq++;
    }

    // ---------------------------------------------------------------- cluster, nodes, pools

    public String name() {
        return get("cluster.name", "cluster");
    }

    public String version() {
        return get("cluster.version", "12.2.0.1.0");
    }

    public List<String> nodes() {
        return list("nodes");
    }

    public String poolOf(String node) {
        return get("node." + node + ".pool", FREE);
    }

    public boolean online(String node) {
        return !"OFFLINE".equalsIgnoreCase(get("node." + node + ".state", "ONLINE"));
    }

    public String role(String node) {
        return get("node." + node + ".role", "HUB");
    }

    public List<String> pools() {
        Set<String> s = new LinkedHashSet<String>(Arrays.asList(FREE, GENERIC));
        s.addAll(list("pools"));
        return new ArrayList<String>(s);
    }

    public synchronized List<String> servers(String pool) {
        List<String> l = new ArrayList<String>();
        for (String n : nodes()) {
            if (poolOf(n).equals(pool)) {
                l.add(n);
            }
        }
        return l;
    }

    public int min(String pool) {
        return getInt("pool." + pool + ".min", 0);
    }

    public int max(String pool) {
        return getInt("pool." + pool + ".max", -1);
    }

    public int importance(String pool) {
        return getInt("pool." + pool + ".importance", 0);
    }

    // ---------------------------------------------------------------- databases

    /** The managed databases (the management database is not one of them). */
    public List<String> databases() {
        return list("databases");
    }

    public String mgmtDb() {
        return get("mgmtdb.name");
    }

    public boolean hasDb(String db) {
        return databases().contains(db) || db.equals(mgmtDb());
    }

    public boolean adminManaged(String db) {
        return !"policy".equalsIgnoreCase(get("database." + db + ".managed", "admin"));
    }

    /** The databases a pool hosts: policy-managed ones naming it, or all admin-managed ones for Generic. */
    public synchronized List<String> poolDatabases(String pool) {
        List<String> l = new ArrayList<String>();
        for (String d : databases()) {
            if (GENERIC.equals(pool) ? adminManaged(d) : list("database." + d + ".pools").contains(pool)) {
                l.add(d);
            }
        }
        return l;
    }

    public List<String> instances(String db) {
        return list("database." + db + ".instances");
    }

    public String instNode(String db, String inst) {
        return get("instance." + db + "." + inst + ".node");
    }

    /** The state detail of a running instance ("Open", "Open,Readonly", ...), null when it is not running. */
    public String instState(String db, String inst) {
        String s = get("instance." + db + "." + inst + ".state");
        return s == null || s.equalsIgnoreCase("Offline") ? null : s;
    }

    public List<String> services(String db) {
        return list("database." + db + ".services");
    }

    public String svc(String db, String svc, String attr) {
        return get("service." + db + "." + svc + "." + attr);
    }

    public List<String> svcList(String db, String svc, String attr) {
        return list("service." + db + "." + svc + "." + attr);
    }

    public synchronized void setRunning(String db, String svc, String node, boolean running) {
        List<String> l = svcList(db, svc, "running");
        l.remove(node);
        if (running) {
            l.add(node);
        }
        setList("service." + db + "." + svc + ".running", l);
    }

    public boolean svcEnabledOn(String db, String svc, String node) {
        return !"false".equalsIgnoreCase(svc(db, svc, "enabled"))
            && (node == null || !svcList(db, svc, "disabled.nodes").contains(node));
    }

    // ---------------------------------------------------------------- placement

    /**
     * Puts a server into a pool. Instances of policy-managed databases follow their pools: they stop
     * (with their services) on a server that leaves the database's pools and start on one that joins,
     * with the automatic services that run there.
     */
    public synchronized void place(String node, String pool) {
        if (poolOf(node).equals(pool)) {
            return;
        }
        set("node." + node + ".pool", pool);
        for (String d : databases()) {
            if (adminManaged(d)) {
                continue;
            }
            boolean inPool = list("database." + d + ".pools").contains(pool);
            for (String i : instances(d)) {
                if (!node.equals(instNode(d, i))) {
                    continue;
                }
                if (!inPool && instState(d, i) != null) {
                    set("instance." + d + "." + i + ".state", "Offline");
                    for (String s : services(d)) {
                        setRunning(d, s, node, false);
                    }
                } else if (inPool && instState(d, i) == null && online(node)) {
                    set("instance." + d + "." + i + ".state", "Open");
                    for (String s : services(d)) {
                        boolean singleton = "SINGLETON".equalsIgnoreCase(svc(d, s, "cardinality"));
                        if (!"MANUAL".equalsIgnoreCase(svc(d, s, "policy")) && svcEnabledOn(d, s, node)
                            && !(singleton && !svcList(d, s, "running").isEmpty())) {
                            setRunning(d, s, node, true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sizes the pools as their settings ask: a pool above its maximum gives servers to Free, and
     * pools below their minimum take online servers from Free, the most important pool first.
     */
    public synchronized void rebalance() {
        List<String> pools = pools();
        pools.removeAll(Arrays.asList(FREE, GENERIC));
        for (String p : pools) {
            List<String> s = servers(p);
            while (max(p) >= 0 && s.size() > max(p)) {
                place(s.remove(s.size() - 1), FREE);
            }
        }
        pools.sort(Comparator.comparingInt(this::importance).reversed());
        for (String p : pools) {
            for (String n : servers(FREE)) {
                if (servers(p).size() >= min(p)) {
                    break;
                }
                if (online(n)) {
                    place(n, p);
                }
            }
        }
    }
}
