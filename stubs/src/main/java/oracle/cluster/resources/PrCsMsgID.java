/* Stand-in for the clusterware API's server pool message ids, used in the stand-in's validation messages. */
package oracle.cluster.resources;

public final class PrCsMsgID {

    public static final MessageID facility = new MessageID("PrCs", "");
    public static final MessageID INVALID_NAME = new MessageID("PrCs", "1001");
    public static final MessageID INVALID_MIN_SIZE = new MessageID("PrCs", "1002");
    public static final MessageID INVALID_MAX_SIZE = new MessageID("PrCs", "1003");
    public static final MessageID INVALID_IMPORTANCE = new MessageID("PrCs", "1004");

    private PrCsMsgID() {
    }
}
