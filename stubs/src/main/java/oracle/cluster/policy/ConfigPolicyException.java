/* Stand-in for the clusterware API's configuration policy exception. */
package oracle.cluster.policy;

import oracle.cluster.common.SoftwareModuleException;

public class ConfigPolicyException extends SoftwareModuleException {
    public ConfigPolicyException(String message, boolean crsConnectionIssue) {
        super(message, crsConnectionIssue);
    }
}
