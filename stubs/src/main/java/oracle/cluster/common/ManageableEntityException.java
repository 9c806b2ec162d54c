/*
 * Stand-in for the clusterware API's root exception of managed entities. It tells whether the failure
 * came from a lost connection to the cluster ready services, itself or through its cause.
 */
package oracle.cluster.common;

public class ManageableEntityException extends Exception {

    private final boolean m_crsConnectionIssue;

    public ManageableEntityException(String message, boolean crsConnectionIssue) {
        super(message);
        m_crsConnectionIssue = crsConnectionIssue;
    }

    public ManageableEntityException(String message, Throwable cause) {
        super(message, cause);
        m_crsConnectionIssue = cause instanceof ManageableEntityException
            && ((ManageableEntityException) cause).hasCRSConnectionIssue();
    }

    public boolean hasCRSConnectionIssue() {
        return m_crsConnectionIssue;
    }
}
