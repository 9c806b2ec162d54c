package oracle.wlm.dbwlm.srvm;

/**
 * Checked exception thrown by the SRVM adaper layer operations if incorrect
 * credentials for SRVM were supplied.
 *
 */
public class CredentialsException extends Exception {
    /**
     * Constructors are package-private, so only this package raises it.
     */
    CredentialsException() {
        super();
    }

    CredentialsException(final Exception ce) {
        super(ce);
    }
}
