package oracle.wlm.rulefacts;

import oracle.wlm.servercommon.log.LogTags;
import oracle.wlm.servercommon.log.LoggableFact;

/**
 * Represents a past time fact in the system.
 * Historical facts are facts which pertain to past events
 * (that is, they make a statement about a *past* time
 * where as ordinary facts pertain to the present time).
 */
public class Time extends JtsImpl implements LoggableFact, HistFact {
    private static final long serialVersionUID = -3047024573076007218L;
    /**
     * Passes time -1 to the superclass instead of a caller-supplied time.
     */
    public Time() {
        super(-1);
    }
    public Time(int time) {
        super(time);
    }
    
    @Override
    public String toString() {
        return "Time(time: " + super.getTime() + ")";
    }
    
    /**
     * Wraps toString() between the begin-fact and end-fact tags and ends with a newline, so each
     * fact takes one log entry.
     */
    public String logFact () {
    	StringBuilder logMsg = new StringBuilder() ; 
    	String bf = LogTags.getTag("LogTags.BeginFact"); 
    	String ef = LogTags.getTag("LogTags.EndFact") ; 
    	
    	logMsg
    	.append(bf).append(this.toString()).append(ef)
    	.append("\n")
    	;
    	return logMsg.toString() ; 
    }
}
