/*
 * Adds a row key to the cycle id, so a row can be tracked across cycles.
 */
package oracle.wlm.servercommon.datacollection;

public interface RowId extends CycleId {
    public String getId();
}
