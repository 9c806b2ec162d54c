package oracle.wlm.dbwlm.mpa;

public interface Smoothable<T> {
    /**
     * @return Marshals all Smoothable values of type T in an array raw
     */
    public double[] marshalToArray();
    /**
     * The two arrays follow the column order of marshalToArray. Before a slope can be computed,
     * smoothedSlopes holds NaN.
     */
    public T getSmoothedObject(double[] smoothedValues, double[] smoothedSlopes);
    public int getNumberOfSmoothableValues();
}
