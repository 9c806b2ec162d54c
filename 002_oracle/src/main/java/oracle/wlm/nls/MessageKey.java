package oracle.wlm.nls;

/**
 * A message of one facility: its facility name (e.g. "Wlmf"), its key in the facility's bundle
 * and its numeric ID.
 */
public interface MessageKey {

    public String getFacility();

    public String getName();

    public String getID();
}
