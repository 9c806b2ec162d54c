/* Stand-in for the clusterware API's cluster classifications (cluster.classification of the cluster description). */
package oracle.cluster.common;

public enum ClusterClassification {
    STANDALONE_CLUSTER, DOMAIN_SERVICES_CLUSTER
}
