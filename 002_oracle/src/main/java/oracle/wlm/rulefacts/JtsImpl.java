package oracle.wlm.rulefacts;

/**
 * The JtsImpl abstract class is the base implementation of the
 * Jts interface that provides the getting and setting of Time Stamp values
 *
 */
public abstract class JtsImpl implements Jts {
    private static final long serialVersionUID = 1L;
    protected int m_time;

    /**
     * A fact built without a time stamp starts at time 0 until setTime is called.
     */
    public JtsImpl() {
        m_time = 0;
    }

    public JtsImpl(int time) {
        m_time = time;
    }

    public int getTime() {
        return m_time;
    }

    public void setTime(int time) {
        m_time = time;
    }
}
