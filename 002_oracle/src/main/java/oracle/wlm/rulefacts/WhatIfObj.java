package oracle.wlm.rulefacts;

import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.servercommon.topology.PhysDomain;

/**
 * Hold both flavor of WhatIf object
 */
public class WhatIfObj {
    /**
     * The ModWhatIf is always built around this object's own WhatIfOutAnalysis, so the two getters
     * return a linked pair.
     */
    private final ModWhatIf m_modWhatIf;
    private final WhatIfOutAnalysis m_outWhatIf;
    /**
     * Create a WhatIf object with default analysis
     */
    public WhatIfObj() {
        // The analysis must be assigned first because the ModWhatIf constructor takes it.
        this.m_outWhatIf = new WhatIfOutAnalysis();
        this.m_modWhatIf = new ModWhatIf(m_outWhatIf);
    }
    
    /**
     * Create the WhatIf sketch with cluster specified in pd
     * 
     * @param time the current time
     * @param pd an identifier for a cluster
     */
    public WhatIfObj(int time, PhysDomain pd) {
        this.m_outWhatIf = new WhatIfOutAnalysis(time, pd);
        this.m_modWhatIf = new ModWhatIf(time, m_outWhatIf);
    }
    
    
    /**
     * Create the WhatIf sketch with logger and cluster specified in pd for processing
     * what if scenario
     * 
     * @param time the current time
     * @param logger logger to get log
     * @param pd an identifier for a cluster
     */
    public WhatIfObj(int time, WLMLogger logger, PhysDomain pd) {
        // Same order as the other constructors: the analysis is created before the ModWhatIf that
        // wraps it.
        this.m_outWhatIf = new WhatIfOutAnalysis(time, logger, pd);
        this.m_modWhatIf = new ModWhatIf(time, m_outWhatIf);
    }

    public ModWhatIf getModWhatIf() {
        return m_modWhatIf ;
    }

    public WhatIfOutAnalysis getOutWhatIf() {
        return m_outWhatIf;
    }

}
