/* Stand-in for the rules engine's base exception: an error of the rule text or of running it, with the line and column
   (1-based; 0 when unknown) of the rule text where it arose. */
package oracle.rules.rl.exceptions;

public class RLException extends Exception {
    private static final long serialVersionUID = 1L;
    private final int m_line;
    private final int m_column;

    public RLException(String message) {
        this(message, 0, 0, null);
    }

    public RLException(String message, int line, int column, Throwable cause) {
        super(line > 0 ? message + " (line " + line + ", column " + column + ")" : message, cause);
        m_line = line;
        m_column = column;
    }

    public int getLine() {
        return m_line;
    }

    public int getColumn() {
        return m_column;
    }
}
