package oracle.wlm.dbwlm.mpa;

import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;

/**
 * Holds a smoothed value and slope per column from one call to the next, so each instance must
 * follow a single series of samples.
 */
public class DoubleExponentialSmoother<T extends Smoothable<T>> implements ArraySmoother<T> {
    private double[] m_smoothedValues;
    private double[] m_smoothedSlopes;
    // Flag which will reset the smoothing loop if set
    private boolean m_reset = true;
    
    private final double m_alpha;
    private final double m_gamma;
    private final int m_numberOfValues;
    
    private SmootherState m_state;
    
    /**
     * Samples move the state FIRST_SAMPLE -> SECOND_SAMPLE -> RUNNING, one step per call. Any NaN
     * result sends it back to FIRST_SAMPLE.
     */
    private enum SmootherState {
        FIRST_SAMPLE, SECOND_SAMPLE, RUNNING,
        /*
         * In the first sample we have no knowledge, so we set the smoothed
         * values to the actual values and the slopes are not a number
         * (double.NaN).
         *
         * In the second sample we can start to train the slopes of the
         * smoothed series, but we cannot yet predict a new value. We should
         * still use the actual values as smoothedValues.
         *
         * In the running sample we can forecast from thenceforth.
         */
    }
    
    public DoubleExponentialSmoother(double alpha, double gamma, int numberOfValues) {
        this.m_alpha = alpha;
        this.m_gamma = gamma;
        this.m_numberOfValues = numberOfValues;
        
        m_smoothedValues = new double[numberOfValues];
        m_smoothedSlopes = new double[numberOfValues];
        
        m_state = SmootherState.FIRST_SAMPLE;
    }
    
    @Override
    public T smooth(T sample) {
        double[] sampleValues = sample.marshalToArray();
        
        double smoothedValue, slope;
        
        // Every sample must carry exactly numberOfValues values. Any other length is an internal
        // error and leaves the state unchanged.
        if (sampleValues.length != m_numberOfValues) {
            throw new WLMUncheckedInternalErrorException("Wlmf-3016");
        }
        
        // After a NaN, fresh zeroed arrays replace the old ones instead of clearing them in place.
        if (m_reset) {
            // We reinitialize the smoothed observations
            this.m_smoothedValues = new double[m_numberOfValues];
            this.m_smoothedSlopes = new double[m_numberOfValues];
            
            m_reset = false;
        }
        
        for (int column = 0; column < m_numberOfValues; column++) {
            if (m_state == SmootherState.FIRST_SAMPLE) {
                // No slopes
                // Initialize SOs with raw observations
                m_smoothedValues[column] = sampleValues[column];
                m_smoothedSlopes[column] = Double.NaN;
                // A NaN in any column restarts the whole series on the next call. The other
                // columns are still updated in this call.
                if (Double.isNaN(m_smoothedValues[column])) {
                    m_reset = true;
                }
            } else {
                if (m_state == SmootherState.SECOND_SAMPLE) {
                    // Still no slopes
                    // Initialize the slopes
                    m_smoothedSlopes[column] = sampleValues[column] - m_smoothedValues[column];
                    m_smoothedValues[column] = sampleValues[column];
                    if (Double.isNaN(m_smoothedValues[column]) || Double.isNaN(m_smoothedSlopes[column])) {
                        m_reset = true;
                    }
                } else {
                    // Standard double exponential smoothing update of value and slope
                    smoothedValue = m_alpha * sampleValues[column] + (1 - m_alpha) * (m_smoothedValues[column] + m_smoothedSlopes[column]);
                    slope = m_gamma * (smoothedValue - m_smoothedValues[column]) + (1 - m_gamma) * m_smoothedSlopes[column];
                    m_smoothedValues[column] = smoothedValue;
                    m_smoothedSlopes[column] = slope;
                    if (Double.isNaN(m_smoothedValues[column]) || Double.isNaN(m_smoothedSlopes[column])) {
                        m_reset = true;
                    }
                }
            }
        }
        
        // The state advances only when no column produced a NaN in this call.
        if (m_reset) {
            m_state = SmootherState.FIRST_SAMPLE;
        } else { // FIRST_SAMPLE -> SECOND_SAMPLE -> RUNNING
            if (m_state == SmootherState.FIRST_SAMPLE) {
                m_state = SmootherState.SECOND_SAMPLE;
            } else if (m_state == SmootherState.SECOND_SAMPLE) {
                m_state = SmootherState.RUNNING;
            }
        }
        
        // After the first sample and after a reset call, the slopes passed here are NaN.
        return sample.<T>getSmoothedObject(m_smoothedValues, m_smoothedSlopes);
    }
}
