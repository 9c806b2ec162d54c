/* Stand-in for the clusterware API's management repository components. */
package oracle.cluster.database;

public enum GIMRComponent {
    QOS
}
