/*
 * Takes a stack snapshot of every live thread, groups the threads by thread-group name and writes
 * the whole dump as one SEVERE log entry. It also renders any Throwable's stack trace into a
 * String.
 */
package oracle.wlm.servercommon.diagnostics;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import oracle.wlm.common.log.WLMLogger;

public class StackDump
{
    public static void dumpAllThreadStacks(WLMLogger logger)
    {
        StringBuilder sb = new StringBuilder();
        // The snapshot is taken once, and both later loops read stacks from this same map, so
        // threads started afterwards are not in the dump.
        Map<Thread, StackTraceElement[]> threadStacks = Thread.getAllStackTraces();
        Map<String, Map<Thread, StackTraceElement[]>> threadsByGroup = new HashMap<String, Map<Thread,StackTraceElement[]>>();
        for(Thread t : threadStacks.keySet())
        {
            ThreadGroup group = t.getThreadGroup();
            String groupName = null;
            // A terminated thread reports a null group and is filed under DeadThreads. Distinct
            // groups that share a name are merged into one bucket.
            if(group == null)
                groupName = "DeadThreads";
            else
                groupName = group.getName();
            if(threadsByGroup.get(groupName) == null)
            {
                threadsByGroup.put(groupName, new HashMap<Thread, StackTraceElement[]>());
            }
            threadsByGroup.get(groupName).put(t, threadStacks.get(t));
        }
        sb.append("\n");
        // HashMap iteration order is unspecified, so groups, and the threads inside each group,
        // appear in no fixed order.
        for(String groupName : threadsByGroup.keySet())
        {
            sb.append("ThreadGroup : " + groupName+"\n");
            for(Thread t : threadsByGroup.get(groupName).keySet())
            {
                sb.append("    ThreadID: " + t.getId() + " (" + t.getName()+"[Group:" + groupName+"])" + "\n");
                for(StackTraceElement se : threadStacks.get(t))
                {
                    sb.append("        " + se.toString()+"\n");
                }
            }
        }
        logger.log(WLMLogger.WLMLogLevel.SEVERE, sb.toString());
    }

    public static String getStackTrace(final Throwable t)
    {
        Writer result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);
        t.printStackTrace(printWriter);
        return result.toString();
    }
}
