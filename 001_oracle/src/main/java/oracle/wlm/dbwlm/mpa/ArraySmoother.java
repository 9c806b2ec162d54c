/*
 * Contract for turning one raw sample into its smoothed counterpart object.
 */
package oracle.wlm.dbwlm.mpa;

public interface ArraySmoother<T extends Smoothable<T>> {
    T smooth(T obj);
}
