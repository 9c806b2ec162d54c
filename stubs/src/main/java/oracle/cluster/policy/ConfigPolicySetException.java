/* Stand-in for the clusterware API's configuration policy set exception. */
package oracle.cluster.policy;

import oracle.cluster.common.SoftwareModuleException;

public class ConfigPolicySetException extends SoftwareModuleException {
    public ConfigPolicySetException(String message, boolean crsConnectionIssue) {
        super(message, crsConnectionIssue);
    }

    public ConfigPolicySetException(String message, Throwable cause) {
        super(message, cause);
    }
}
