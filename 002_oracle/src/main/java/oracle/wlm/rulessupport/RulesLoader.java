package oracle.wlm.rulessupport;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import oracle.rules.rl.RuleSession;
import oracle.rules.rl.exceptions.ParseException;
import oracle.rules.rl.exceptions.RLException;

/**
 * The RulesLoader loads all rulesets and rules from a text file.
 * A special format in the text file triggers execution of a ruleset.
 *
 * 
 */
public final class RulesLoader {

    /** RuleSession that receives the loaded definitions */
    private final RuleSession m_RuleSession;

    /**
     * Create a RulesLoader.
     * @param ruleSession   RuleSession that holds the loaded definitions.
     */
    public RulesLoader( RuleSession ruleSession ) {
        m_RuleSession = ruleSession;
    }

    /**
     * Load a resource file and pass its contents to the RuleSession's executeRuleset method.
     * The following special format in the file triggers execution of the text read so far:
     * <pre><code>
     *         // RulesLoader directive: execute
     * </code></pre>
     * Any text remaining after the last directive is executed at the end.
     * @param rulesetFile   Names a Java Resource that resolves to a file with Rules definitions.
     * @throws RLException  indicates some sytntax or semantic error in the ruleset file
     */
    public void load( String rulesetFile ) throws RLException {

        final String fileToLoad;

        // Names without a leading slash are resolved under the deployment directory. For example,
        // "WLMRulesetsSpec.rules" becomes "/oracle/wlm/rules/WLMRulesetsSpec.rules".
        if ( !rulesetFile.startsWith( "/" )) {
            fileToLoad = "/oracle/wlm/rules/" + rulesetFile; // rules will be located in normal deployment here
        } else {
            fileToLoad = rulesetFile;
        }

        StringBuilder sb = new StringBuilder();

        // If the resource is not found, getResourceAsStream returns null. The reader then
        // throws NullPointerException, which neither catch block wraps. Bytes are decoded with
        // the platform default charset.
        try ( final BufferedReader br = new BufferedReader(
                    new InputStreamReader(
                            getClass().getResourceAsStream( fileToLoad ) ) ) ) {

            for (String line = br.readLine(); line != null; line = br.readLine() ) {

                // The directive line itself is appended, so it is part of the chunk that gets
                // executed.
                sb.append(line).append("\n");
                // The directive must start at column 0; leading whitespace prevents a match.
                if (line.startsWith("// RulesLoader directive: execute" )) {

                    m_RuleSession.executeRuleset( sb.toString());
                    sb = new StringBuilder();
                }
            }

            // This runs text after the last directive. If the file ends right after a directive,
            // the buffer is empty and nothing more runs.
            if (sb.length() > 0) {
                m_RuleSession.executeRuleset( sb.toString());
            }
        } catch ( RLException rle ) {
            // The buffer holds only the chunk since the last directive, so the message shows the
            // failing chunk. Parse errors keep their type and line and column. Any other
            // RLException becomes an unchecked RuntimeException.
            if ( rle instanceof ParseException ) {
                throw new ParseException( "Error loading file " + fileToLoad + "\nCode in buffer:\n" + sb.toString(),
                        rle.getLine(), rle.getColumn(), rle );
            } else {
                throw new RuntimeException( "File: " + fileToLoad + ", Message: " + rle.getMessage() + "\nCode in buffer:\n" + sb.toString(), rle );
            }
        } catch ( IOException ioe ) {
           throw new RuntimeException( "Problem reading file: " + fileToLoad + ", Message: " + ioe.getMessage(), ioe );
        }

    }

}
