package oracle.wlm.rulefacts;

import oracle.wlm.servercommon.topology.PhysDomain;

/**
 * The MeasurementViolation class provides the concrete implementation of the
 * needed constructor.  This class does not add any functionality to the
 * ServerPoolViolation object
 *
 */
public class MeasurementViolation extends ServerPoolViolation {
    private static final long serialVersionUID = 1L;

    /**
     * Passes every argument, in order, to ServerPoolViolation. Only the class type marks this as a
     * measurement violation.
     */
    public MeasurementViolation(int time, String spId, int triageRank, PhysDomain physDomain, String locationId,
                                MsgPart cause, MsgPart action) {
        super(time, spId, triageRank, physDomain, locationId, cause, action);
    }
}
