package oracle.wlm.dbwlm.srvm;

/**
 * Checked exception thrown by the SRVM adapter layer operations if the operation can be retried.
 *
 */
public class CommunicationException extends Exception {
    /**
     * Constructors are package-private, so only this package raises it.
     */
    CommunicationException() {
        super();
    }

    CommunicationException(final Exception ce) {
        super(ce);
    }
}
