/* Stand-in for the clusterware API's configuration policy factory. */
package oracle.cluster.policy;

import oracle.cluster.resources.PrCpMsgID;
import oracle.cluster.standin.ClusterModel;

public class ConfigPolicyFactory {

    private ConfigPolicyFactory() {
    }

    public static ConfigPolicyFactory getInstance() throws ConfigPolicyException {
        ClusterModel.installed(ConfigPolicyException::new);
        return new ConfigPolicyFactory();
    }

    public ConfigPolicy createLocalConfigPolicy(String name) throws ConfigPolicyException {
        if (name == null || name.trim().isEmpty()) {
            throw new ConfigPolicyException(PrCpMsgID.INVALID_PARAMETER.text("a configuration policy needs a name"), false);
        }
        return new ConfigPolicy(name);
    }

    public DatabaseRank createDatabaseRank(String db, int rank) throws ConfigPolicyException {
        if (db == null || rank < 0) {
            throw new ConfigPolicyException(PrCpMsgID.INVALID_PARAMETER.text("invalid rank " + rank + " of database " + db), false);
        }
        return new DatabaseRank(db, rank);
    }
}
