package oracle.wlm.servercommon.models;

/**
 * Plain operations on primitive arrays used by the scaling models.
 */
public class ArrayOpers
{
    private ArrayOpers()
    {
    }

    /**
     * Sum of the elements; 0 for an empty array.
     */
    public static int sumI(final int[] arr)
    {
        int sum = 0;
        for (int v : arr)
        {
            sum += v;
        }
        return sum;
    }

    /**
     * Each element multiplied by the scalar, as a new array.
     */
    public static double[] scaMult(final int[] arr, final double sca)
    {
        final double[] res = new double[arr.length];
        for (int i = 0; i < arr.length; i++)
        {
            res[i] = arr[i] * sca;
        }
        return res;
    }

    /**
     * Each element multiplied by the scalar, as a new array.
     */
    public static double[] dScaMult(final double[] arr, final double sca)
    {
        final double[] res = new double[arr.length];
        for (int i = 0; i < arr.length; i++)
        {
            res[i] = arr[i] * sca;
        }
        return res;
    }

    /**
     * {min, max} of a non-empty array.
     */
    public static int[] minMax(final int[] arr)
    {
        int min = arr[0];
        int max = arr[0];
        for (int v : arr)
        {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        return new int[] { min, max };
    }

    /**
     * Distance between two vectors of the same length: the largest absolute difference of
     * corresponding elements.
     */
    public static double getDiff(final double[] a, final double[] b)
    {
        double diff = 0;
        for (int i = 0; i < a.length; i++)
        {
            diff = Math.max(diff, Math.abs(a[i] - b[i]));
        }
        return diff;
    }
}
