/* Stand-in for the clusterware API's service start options. */
package oracle.cluster.database;

public enum StartOptions {
    OPEN
}
