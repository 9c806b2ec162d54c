/*
 * Runs CDBLDScale on load and share maps keyed by PDB ID and returns each key's throughput curve.
 * The maps are flattened into parallel arrays in a single key order. The same key order then maps
 * the matrix rows back to their IDs.
 */
package oracle.wlm.servercommon.models;

import java.util.HashMap;
import java.util.Map;

public class CDBScaleMap
{
    private CDBScaleMap()
    {
    }

    public static Map<String, DArray> eval(final Map<String, Double> load,
                                           final Map<String, Integer> shares,
                                           final double[] alpha)
    {
        // Both maps must have the same keys, so every PDB has both a load and a share.
        if (! load.keySet().equals(shares.keySet()))
        {
            throw new IllegalArgumentException("Map keySets are different");
        }

        final int nPDB = shares.keySet().size();
        double[] loadArr = new double[nPDB];
        int[] sharesArr = new int[nPDB];

        Map<String, DArray> scaleMap = new HashMap<String, DArray>();

        // Flatten the given maps
        String[] keys = new String[nPDB];
        // One index fills keys, loadArr and sharesArr together, so position i refers to the same
        // PDB in all three.
        int i = 0;
        for (String slicePdbId : shares.keySet())
        {
            keys[i] = slicePdbId;
            loadArr[i] = load.get(slicePdbId);
            sharesArr[i] = shares.get(slicePdbId);
            i++;
        }

        final CDBLDScale cdbSca = new CDBLDScale(loadArr, sharesArr, alpha);
        final Matrix cdbMat = cdbSca.getCurves();


        // Rebuild the scale map
        i = 0;
        for (String slicePdbId : keys)
        {
            // Row i of the curve matrix belongs to keys[i], because CDBLDScale keeps the order of
            // its input arrays.
            scaleMap.put(slicePdbId, new DArray(cdbMat.getRow(i)));
            i++;
        }

        return scaleMap;
    }
}
