/* Stand-in for the clusterware API's service stop options. */
package oracle.cluster.database;

public enum StopOptions {
    NORMAL
}
