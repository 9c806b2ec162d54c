/* Stand-in for the clusterware API's management policy of a service. */
package oracle.cluster.database;

public enum ManagementPolicy {
    AUTOMATIC, MANUAL
}
