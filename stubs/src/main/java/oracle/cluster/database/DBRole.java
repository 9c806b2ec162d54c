/* Stand-in for the clusterware API's role of a database or service. */
package oracle.cluster.database;

public enum DBRole {
    PRIMARY
}
