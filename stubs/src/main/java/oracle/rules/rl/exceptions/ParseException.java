/* Stand-in for the rules engine's syntax error: rule text it cannot read, at a line and column. */
package oracle.rules.rl.exceptions;

public class ParseException extends RLException {
    private static final long serialVersionUID = 1L;

    public ParseException(String message, int line, int column, Throwable cause) {
        super(message, line, column, cause);
    }
}
