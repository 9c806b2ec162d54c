/* Stand-in for the rules engine's wrapper of an exception thrown by Java code that the rules called; getCause() is that
   exception. */
package oracle.rules.rl.exceptions;

public class JavaException extends RLException {
    private static final long serialVersionUID = 1L;

    public JavaException(Throwable cause, int line, int column) {
        super("Java exception " + cause, line, column, cause);
    }
}
