/*
 * Exposes a row's cycle id string; the shared pattern is used to parse and format it.
 */
package oracle.wlm.servercommon.datacollection;

public interface CycleId {

    static final String CYCLE_ID_FORMAT_PATTERN = "yyyyMMdd-HH:mm:ssZ";

    public String getCycleId();
}
