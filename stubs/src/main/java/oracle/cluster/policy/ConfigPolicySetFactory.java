/* Stand-in for the clusterware API's configuration policy set factory: activates a registered policy on the cluster model. */
package oracle.cluster.policy;

import oracle.cluster.crs.CRSException;
import oracle.cluster.resources.PrCpMsgID;
import oracle.cluster.standin.ClusterModel;

public class ConfigPolicySetFactory {

    private ConfigPolicySetFactory() {
    }

    public static ConfigPolicySetFactory getInstance() throws ConfigPolicySetException {
        ClusterModel.installed(ConfigPolicySetException::new);
        return new ConfigPolicySetFactory();
    }

    public ConfigPolicySet createConfigPolicySet() throws ConfigPolicySetException {
        return new ConfigPolicySet();
    }

    public void activatePolicy(String name) throws ConfigPolicySetException, CRSException {
        ClusterModel live = ClusterModel.live(CRSException::new);
        synchronized (live) {
            if (!live.list("policyset.policies").contains(name)) {
                throw new ConfigPolicySetException(PrCpMsgID.INVALID_PARAMETER.text(
                    "configuration policy " + name + " is not registered"), false);
            }
            activate(live, name);
        }
    }

    /** Drops the database ranks of the registered policies. */
    public static void removeDatabases() throws ConfigPolicySetException {
        ClusterModel live = ClusterModel.live(ConfigPolicySetException::new);
        synchronized (live) {
            boolean changed = false;
            for (String p : live.list("policyset.policies")) {
                changed |= live.get("policyset.policy." + p + ".ranks") != null;
                live.set("policyset.policy." + p + ".ranks", null);
            }
            if (changed) {
                live.changed();
            }
        }
    }

    /** Gives the policy's pools its sizes and importance (only importance for Free), then sizes the pools again. */
    static void activate(ClusterModel live, String name) {
        for (String entry : live.list("policyset.policy." + name + ".pools")) {
            String[] f = entry.split(":", -1);
            if (!f[1].isEmpty()) {
                live.set("pool." + f[0] + ".min", f[1]);
                live.set("pool." + f[0] + ".max", f[2]);
            }
            live.set("pool." + f[0] + ".importance", f[3]);
        }
        live.set("policyset.active", name);
        live.rebalance();
        live.changed();
    }
}
