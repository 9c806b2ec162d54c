/* Stand-in for the rules engine's error for an argument that does not fit, e.g. reading a property of an object of
   another rule class. */
package oracle.rules.rl.exceptions;

public class RLIllegalArgumentException extends RLException {
    private static final long serialVersionUID = 1L;

    public RLIllegalArgumentException(String message) {
        super(message);
    }
}
