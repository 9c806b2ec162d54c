/* Stand-in for the clusterware API's configuration policy message ids, used in the stand-in's validation messages. */
package oracle.cluster.resources;

public final class PrCpMsgID {

    public static final MessageID facility = new MessageID("PrCp", "");
    public static final MessageID INVALID_PARAMETER = new MessageID("PrCp", "1001");
    public static final MessageID POLICYSET_INPUT_VALIDATION_FAILED = new MessageID("PrCp", "1002");

    private PrCpMsgID() {
    }
}
