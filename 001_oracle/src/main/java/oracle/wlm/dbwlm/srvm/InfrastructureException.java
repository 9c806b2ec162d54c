package oracle.wlm.dbwlm.srvm;

/**
 * Checked exception thrown by the SRVM adaper layer when it is not possible to
 * initialized the CRS infrastructure to setup SRVM connections.
 *
 */
public class InfrastructureException extends Exception {
    /**
     * Constructors are package-private, so only this package raises it.
     */
    InfrastructureException() {
        super();
    }

    InfrastructureException(final Exception ie) {
        super(ie);
    }
}
