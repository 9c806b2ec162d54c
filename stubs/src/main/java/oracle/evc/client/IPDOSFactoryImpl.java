/*
 * Stand-in for the IPD/OS client's factory: its connections sample node memory metrics (in KB), one row
 * per node: this machine's node from /proc/meminfo, and every other online node of the cluster model
 * (oracle.cluster.standin.ClusterModel) with the values its description file states for it as
 * node.N.memory.<column in lower case>, e.g. node.n2.memory.free_memory=102400 (read from the file
 * again once it changes, so an edit shows in the next sample). A node stating none has
 * no row (no data for it); physical_memory, free_memory, swap_total and swap_in_use are needed,
 * data_quality_flag defaults to 0, and physical_memory_free, page_cache, buffer_cache come together.
 */
package oracle.evc.client;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.cluster.standin.ClusterModel;

public class IPDOSFactoryImpl implements IPDOSFactory {

    static final Path MEMINFO = Path.of("/proc/meminfo");

    private static final DateTimeFormatter TIMESTAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Logger m_logger;

    public IPDOSFactoryImpl(Logger logger) {
        m_logger = logger;
    }

    @Override
    public IPDOSConnection getConnection(int timeoutMs) throws IPDOSException {
        if (!Files.isReadable(MEMINFO)) {
            throw new IPDOSException("node metrics source " + MEMINFO + " is not readable", null);
        }
        m_logger.log(Level.FINE, "IPD/OS connection opened to " + MEMINFO);
        return new Connection(timeoutMs);
    }

    private final class Connection implements IPDOSConnection {
        private final int m_timeoutMs;
        private int m_samples;
        private boolean m_connected = true;

        Connection(int timeoutMs) {
            m_timeoutMs = timeoutMs;
        }

        @Override
        public synchronized IPDOSView getSampleTimeout()
            throws IPDOSException, IPDOSParseException, IPDOSTimeoutException {
            if (!m_connected) {
                throw new IPDOSException("connection is closed", null);
            }
            long start = System.nanoTime();
            String now = LocalDateTime.now().format(TIMESTAMP);
            Set<IPDOSRow> rows = new HashSet<>();
            Set<String> nodes = new HashSet<>();

            String local = ClusterModel.hostName();
            rows.add(new IPDOSRow(localRow(local, now)));
            nodes.add(local);
            for (Map.Entry<String, Map<String, Object>> e : describedNodes(local).entrySet()) {
                Map<String, Object> row = new HashMap<>(e.getValue());
                row.put("NODE_NAME", e.getKey());
                row.put("COLLECTION_TIMESTAMP", now);
                rows.add(new IPDOSRow(row));
                nodes.add(e.getKey());
            }
            if ((System.nanoTime() - start) / 1_000_000 > m_timeoutMs) {
                throw new IPDOSTimeoutException("sample took longer than " + m_timeoutMs + " ms");
            }
            Set<IPDOSTable> tables = new HashSet<>();
            tables.add(new IPDOSTable("NODE_MEMORY", rows));
            return new IPDOSView(++m_samples, IPDOSView.ViewKind.MemoryMetrics, "Node Memory Metrics", tables, nodes);
        }

        @Override
        public synchronized void disconnect() {
            m_connected = false;
        }
    }

    /** The row of this machine's node, from /proc/meminfo. */
    static Map<String, Object> localRow(String node, String timestamp) throws IPDOSException, IPDOSParseException {
        Map<String, Long> kb = new HashMap<>();
        List<String> lines;
        try {
            lines = Files.readAllLines(MEMINFO);
        } catch (IOException e) {
            throw new IPDOSException("cannot read " + MEMINFO, e);
        }
        for (String line : lines) {
            String[] f = line.split("[:\\s]+");
            if (f.length >= 2) {
                try {
                    kb.put(f[0], Long.valueOf(f[1]));
                } catch (NumberFormatException e) {
                    throw new IPDOSParseException("bad line in " + MEMINFO + ": " + line, e);
                }
            }
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("NODE_NAME", node);
        row.put("COLLECTION_TIMESTAMP", timestamp);
        row.put("PHYSICAL_MEMORY", field(kb, "MemTotal"));
        row.put("FREE_MEMORY", field(kb, "MemFree"));
        row.put("SWAP_TOTAL", field(kb, "SwapTotal"));
        row.put("SWAP_IN_USE", field(kb, "SwapTotal") - field(kb, "SwapFree"));
        row.put("DATA_QUALITY_FLAG", 0);
        row.put("PHYSICAL_MEMORY_FREE", field(kb, "MemFree"));
        row.put("PAGE_CACHE", field(kb, "Cached"));
        row.put("BUFFER_CACHE", field(kb, "Buffers"));
        return row;
    }

    private static long field(Map<String, Long> kb, String name) throws IPDOSParseException {
        Long v = kb.get(name);
        if (v == null) {
            throw new IPDOSParseException(MEMINFO + " lacks " + name, null);
        }
        return v;
    }

    private static final String[] COMMON = { "PHYSICAL_MEMORY", "FREE_MEMORY", "SWAP_TOTAL", "SWAP_IN_USE" };
    private static final String[] DETAILED = { "PHYSICAL_MEMORY_FREE", "PAGE_CACHE", "BUFFER_CACHE" };

    /** The online nodes of the cluster model other than the local one, with the memory values (column name to Number) stated for them. */
    static Map<String, Map<String, Object>> describedNodes(String local) throws IPDOSException, IPDOSParseException {
        ClusterModel model = ClusterModel.installed((msg, crs) -> new IPDOSException(msg, null));
        takeStatedMemory(model);
        Map<String, Map<String, Object>> nodes = new LinkedHashMap<>();
        for (String node : model.nodes()) {
            Map<String, String> stated = model.section("node." + node + ".memory.");
            if (stated.isEmpty() || !model.online(node) || node.equals(local)) {
                continue;
            }
            Map<String, Object> row = new HashMap<>();
            for (Map.Entry<String, String> e : stated.entrySet()) {
                try {
                    row.put(e.getKey().toUpperCase(), Long.valueOf(e.getValue()));
                } catch (NumberFormatException nfe) {
                    throw new IPDOSParseException("node." + node + ".memory." + e.getKey() + " is not a number", nfe);
                }
            }
            row.putIfAbsent("DATA_QUALITY_FLAG", 0L);
            for (String col : COMMON) {
                require(row, node, col);
            }
            if (row.containsKey(DETAILED[0]) || row.containsKey(DETAILED[1]) || row.containsKey(DETAILED[2])) {
                for (String col : DETAILED) {
                    require(row, node, col);
                }
            }
            nodes.put(node, row);
        }
        return nodes;
    }

    /** The description file (name and modification time) whose memory lines the model last took. */
    private static String s_statedFile;

    /** A description file changed since it was last read gives the model its nodes' memory lines anew. */
    private static synchronized void takeStatedMemory(ClusterModel model) throws IPDOSException {
        String path = System.getProperty(ClusterModel.DESCRIPTION_PROPERTY);
        String stamp = path == null ? null : path + "@" + new File(path).lastModified();
        if (stamp == null || stamp.equals(s_statedFile)) {
            return;
        }
        try {
            ClusterModel described = ClusterModel.described();
            for (String node : described.nodes()) {
                for (Map.Entry<String, String> e : described.section("node." + node + ".memory.").entrySet()) {
                    model.set("node." + node + ".memory." + e.getKey(), e.getValue());
                }
            }
        } catch (IOException e) {
            throw new IPDOSException("cannot read the cluster description: " + e.getMessage(), e);
        }
        s_statedFile = stamp;
    }

    private static void require(Map<String, Object> row, String node, String col) throws IPDOSParseException {
        if (!row.containsKey(col)) {
            throw new IPDOSParseException("node." + node + ".memory." + col.toLowerCase() + " is missing", null);
        }
    }
}
