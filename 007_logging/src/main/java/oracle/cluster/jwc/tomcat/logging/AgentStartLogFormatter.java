package oracle.cluster.jwc.tomcat.logging;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.StringJoiner;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**  This log formatter is specific for Agent Start control command. 
    
    The formatting is reduced to simply printing out the record message
    followed by the exception message(s) of the cause chain.

 */

public class AgentStartLogFormatter extends Formatter {

    /**
     * Output is the record message followed by the message of every throwable in the cause chain.
     * No level, time or stack frames are written; a line separator ends each record.
     */
    public AgentStartLogFormatter() {
        super();
    }
    
    @Override
    public String format(LogRecord record) {

        StringBuilder sb = new StringBuilder();
        
        if (record.getMessage() != null) {
            sb.append(record.getMessage());
        }
        
        if (record.getThrown() != null) {
            sb.append(getExceptionMessages(record.getThrown()));
        }
        
        return sb.append(System.getProperty("line.separator")).toString();
    }
    
    private String getExceptionMessages(Throwable exception) {
        
        List<String> messages = new ArrayList<String>();
        
        Throwable current = exception;
        
        while (current != null) {
            
            // Falls back to getMessage when an override of getLocalizedMessage returns null. If
            // both are null, the joiner adds the text "null".
            String tmp = current.getLocalizedMessage();
            
            tmp = Optional.ofNullable(tmp).orElse(current.getMessage());
            
            messages.add(tmp);
            
            // The loop ends when getCause returns null, so the outermost throwable is listed
            // first.
            current = current.getCause();
        }
        
        StringJoiner sj = new StringJoiner(System.getProperty("line.separator"));
        
        messages.stream().forEachOrdered(sj::add);
        
        return sj.toString();
    }
}
