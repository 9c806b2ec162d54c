package oracle.wlm.rulefacts;

import oracle.wlm.servercommon.topology.PhysDomain;

/**
 * The ManagementViolation class provides the concrete implementation of the
 * needed constructor.  This class does not add any functionality to the
 * ServerPoolViolation object
 *
 */
public class ManagementViolation extends ServerPoolViolation {
    private static final long serialVersionUID = 1L;

    /**
     * Passes every argument, in order, to ServerPoolViolation. Only the class type marks this as a
     * management violation.
     */
    public ManagementViolation(int time, String spId, int triageRank, PhysDomain physDomain, String locationId,
                               MsgPart cause, MsgPart action) {
        super(time, spId, triageRank, physDomain, locationId, cause, action);
    }
}
