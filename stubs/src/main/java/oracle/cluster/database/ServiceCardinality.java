/*
 * Stand-in for the clusterware API's service cardinality. A COUNTED service (an administrator-managed
 * database's service) runs on a count of instances; getCount() gives the count of the service whose
 * arguments this thread asked last (ServiceArgs.getServiceCardinality).
 */
package oracle.cluster.database;

public enum ServiceCardinality {
    UNIFORM, SINGLETON, COUNTED;

    private static final ThreadLocal<Integer> s_count = ThreadLocal.withInitial(() -> 0);

    static void count(int count) {
        s_count.set(count);
    }

    public int getCount() {
        return this == COUNTED ? s_count.get() : 0;
    }
}
