package oracle.wlm.rulessupport;

/**
 * Makes per-thread runtime data structures available to Rules code.
 * 
 */
public class RulesMailBox {

    /**
     * Each thread gets its own control object. The first get on a thread creates a default one
     * with hooks off.
     */
    private static ThreadLocal<RulesDebugCtl> s_rulesDebugCtl =
            new ThreadLocal<RulesDebugCtl>() {
                @Override
                protected synchronized RulesDebugCtl initialValue() {
                    return new RulesDebugCtl();
                }
            };

    // ==== rulesDebugCtl

    /**
     * Set the RulesDebugCtl object for this thread.
     * @param rulesDebugCtl the desired RulesDebugCtl object
     */

    public static void set( RulesDebugCtl rulesDebugCtl ) {
        s_rulesDebugCtl.set( rulesDebugCtl );
    }

    /**
     * Returns the RulesDebugCtl object for this thread.
     * @see #set(RulesDebugCtl)
     * @return RulesDebugCtl object.
     */

    public static RulesDebugCtl get() {
        return s_rulesDebugCtl.get();
    }

    // ==== common operations

    /**
     * "Empties" the mailbox for this thread.
     * @see #set(RulesDebugCtl)
     * @see #get()
     */

    public static void empty() {
        // After remove, the next get on this thread builds a fresh default. This keeps a reused
        // thread from seeing an earlier caller's control object.
        s_rulesDebugCtl.remove();
    }

}
