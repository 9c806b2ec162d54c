/*
 * Describes a server pool by name, importance and size limits only, for creating or updating it,
 * and prints those four values.
 */
package oracle.cluster.wlm.container.common;

/**
 * Metadata for a server pool to create or update
 */
public class WLMServerPoolNew extends WLMServerPool
{
    public WLMServerPoolNew(String name, int importance, int maxSize, int minSize)
    {
        // This constructor sets the current size to -1 and leaves services null.
        super(name, importance, maxSize, minSize);
    }

    @Override
    public String toString() {
        return "WLMServerPoolNew " +
                "Server pool name: " + getSPName() +
                " Min: " + getSPMinSize() +
                " Max: " + getSPMaxSize() +
                " Importance: " + getSPImportance();
    }
}
