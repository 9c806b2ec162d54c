/*
 * Stand-in for the clusterware API's configuration policy set. register() checks it against the
 * cluster model, keeps it in the model (policyset.* keys) and activates the policy to activate.
 */
package oracle.cluster.policy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.cluster.resources.PrCpMsgID;
import oracle.cluster.server.ServerGroupException;
import oracle.cluster.server.ServerPool;
import oracle.cluster.standin.ClusterModel;

public class ConfigPolicySet {

    private Set<String> m_poolNames = new HashSet<String>();
    private List<ConfigPolicy> m_policies = new ArrayList<ConfigPolicy>();
    private String m_toActivate;

    ConfigPolicySet() {
    }

    public void setServerPoolNames(Set<String> names) throws ConfigPolicySetException {
        m_poolNames = new HashSet<String>(names);
    }

    public void setPolicyList(List<ConfigPolicy> policies) throws ConfigPolicySetException {
        m_policies = new ArrayList<ConfigPolicy>(policies);
    }

    public void setPolicyToActivate(String name) throws ConfigPolicySetException {
        m_toActivate = name;
    }

    public void register(boolean force) throws ConfigPolicySetException {
        ClusterModel live = ClusterModel.live(ConfigPolicySetException::new);
        synchronized (live) {
            List<String> names = new ArrayList<String>();
            for (ConfigPolicy p : m_policies) {
                if (names.contains(p.m_name)) {
                    throw invalid("configuration policy " + p.m_name + " is given twice");
                }
                names.add(p.m_name);
            }
            if (m_toActivate == null || !names.contains(m_toActivate)) {
                throw new ConfigPolicySetException(PrCpMsgID.INVALID_PARAMETER.text(
                    "the policy to activate, " + m_toActivate + ", is not one of " + names), false);
            }
            for (String p : live.list("policyset.policies")) {
                live.set("policyset.policy." + p + ".pools", null);
                live.set("policyset.policy." + p + ".ranks", null);
            }
            for (ConfigPolicy p : m_policies) {
                List<String> pools = new ArrayList<String>();
                for (ServerPool sp : p.m_pools) {
                    String n = sp.getName();
                    if (!m_poolNames.contains(n) || !live.pools().contains(n)) {
                        throw invalid("server pool " + n + " of policy " + p.m_name + " is not a server pool of the set and the cluster");
                    }
                    try {
                        pools.add(n + ":" + (ClusterModel.FREE.equals(n) ? ":" : sp.getMinSize() + ":" + sp.getMaxSize())
                                  + ":" + sp.getImportance());
                    } catch (ServerGroupException e) {
                        throw new ConfigPolicySetException(e.getMessage(), e);
                    }
                }
                List<String> ranks = new ArrayList<String>();
                for (DatabaseRank r : p.m_ranks) {
                    if (!live.databases().contains(r.m_db)) {
                        throw invalid("database " + r.m_db + " ranked in policy " + p.m_name + " does not exist");
                    }
                    ranks.add(r.m_db + ":" + r.m_rank);
                }
                live.setList("policyset.policy." + p.m_name + ".pools", pools);
                live.setList("policyset.policy." + p.m_name + ".ranks", ranks);
            }
            live.setList("policyset.policies", names);
            live.setList("policyset.pools", m_poolNames);
            ConfigPolicySetFactory.activate(live, m_toActivate);
        }
    }

    private static ConfigPolicySetException invalid(String detail) {
        return new ConfigPolicySetException(PrCpMsgID.POLICYSET_INPUT_VALIDATION_FAILED.text(detail), false);
    }
}
