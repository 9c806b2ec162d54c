package oracle.wlm.rulefacts;

import java.io.Serializable;

/**
 * The Jts interface provides for the Facts that maintain Time Stamps embedded
 * in the Facts.
 * The time is assumed (in near future) to be configuration state-change count
 * (CSC) time
 *
 */
public interface Jts extends Serializable {
    /**
     * Interface fields are implicitly public static final, so implementers see this constant
     * unless they declare their own.
     */
    long serialVersionUID = 1L;

    /**
     * Provides a method to obtain the Time Stamp of a Fact
     *
     */
    int getTime();

    /**
     * Provides for setting a Time Stamp for the Fact
     *
     */
    void setTime(int time);
}
