/*
 * Produces a copy of a row restamped with the given cycle timestamp string.
 */
package oracle.wlm.servercommon.datacollection;

public interface TimestampUpdater<R extends RowId, P extends RowId> {
    public P getUpdatedCopy(String ts, R row);
}
