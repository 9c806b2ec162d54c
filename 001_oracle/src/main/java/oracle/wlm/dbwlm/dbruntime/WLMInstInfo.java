/*
 * Read access to an instance's raw per-pc metrics and its database problem.
 */
package oracle.wlm.dbwlm.dbruntime;

import java.util.List;

import oracle.wlm.rulefacts.DbProblem;

public interface WLMInstInfo {
    
    List<RawDBInstMetrics> getWlmInstMetrics();
    
    DbProblem getDbProblem();
    
}
