/* Stand-in for the clusterware API's configuration policy: a name, the settings of its server pools and its database ranks. */
package oracle.cluster.policy;

import java.util.ArrayList;
import java.util.List;

import oracle.cluster.server.ServerPool;

public class ConfigPolicy {

    final String m_name;
    List<ServerPool> m_pools = new ArrayList<ServerPool>();
    List<DatabaseRank> m_ranks = new ArrayList<DatabaseRank>();

    ConfigPolicy(String name) {
        m_name = name;
    }

    public void setSPList(List<ServerPool> pools) throws ConfigPolicyException {
        m_pools = new ArrayList<ServerPool>(pools);
    }

    public void setDBList(List<DatabaseRank> ranks) throws ConfigPolicyException {
        m_ranks = new ArrayList<DatabaseRank>(ranks);
    }
}
