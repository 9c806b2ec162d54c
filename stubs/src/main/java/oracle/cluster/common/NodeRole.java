/* Stand-in for the clusterware API's node roles. */
package oracle.cluster.common;

public enum NodeRole {
    HUB, LEAF
}
