/* Stand-in for the clusterware API's database rank of a configuration policy. */
package oracle.cluster.policy;

public class DatabaseRank {

    final String m_db;
    final int m_rank;

    DatabaseRank(String db, int rank) {
        m_db = db;
        m_rank = rank;
    }
}
