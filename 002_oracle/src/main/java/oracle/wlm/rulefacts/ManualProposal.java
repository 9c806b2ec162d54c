package oracle.wlm.rulefacts;

/**
 * The ManualProposal, as the name suggests, represents a proposal that is
 * created due to user action. We use the term Proposal instead of Action
 * (which is what it probably is, because Action is close to the verb act). We
 * use Proposal instead because Chisel doesn't actually want know whether (and
 * when) the user takes the action being proposed. For all Chisel knows, it
 * must not assume the action has been taken until it processes the resulting
 * configuration change.
 *
 */
public class ManualProposal {
}
