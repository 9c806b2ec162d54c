/* Stand-in for the clusterware API's trace logger: writes trace lines to its outputs (standard error while it has none). */
package oracle.cluster.logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TraceLogger {

    private final List<FileOutput> m_outputs = new CopyOnWriteArrayList<FileOutput>();

    TraceLogger() {
    }

    public void addOutput(FileOutput output) {
        m_outputs.add(output);
    }

    /** Writes one trace line; used by oracle.ops.mgmt.trace.Trace. */
    public void write(String line) {
        if (m_outputs.isEmpty()) {
            System.err.println(line);
        }
        for (FileOutput o : m_outputs) {
            o.write(line);
        }
    }
}
