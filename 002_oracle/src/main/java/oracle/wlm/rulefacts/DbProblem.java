/*
 * Describes a problem with a database as a cause message, an action message and a checkRM flag.
 * Problems are first built without a database name, as templates. The protected time constructor
 * then copies a template under a given database name and time, keeping its cause, action and flag.
 */
package oracle.wlm.rulefacts;

/**
 * A fact that indicates we have a problem with a database.
 */
public class DbProblem extends JtsImpl {
    private static final long serialVersionUID = 1L;
    private final String      m_dbName;
    private final MsgPart     m_cause;
    private final MsgPart     m_action;
    private final boolean     m_checkRM;

    /**
     * Creates a problem with an empty database name; the name is
     * filled in when a copy is made with a database name.
     */
    protected DbProblem(MsgPart cause, MsgPart action) {
        m_dbName = "";
        m_cause  = cause;
        m_action = action;
        m_checkRM = false;
    }
    
    /**
     * Same as the protected form, but lets the caller set checkRM, which the protected form always
     * leaves false.
     */
    public DbProblem(MsgPart cause, MsgPart action, boolean checkRM) {
        m_dbName = "";
        m_cause  = cause;
        m_action = action;
        m_checkRM = checkRM;
    }

    /**
     * Both arguments must be non-null; only the name and the time differ from other.
     */
    protected DbProblem(int time, String dbName, DbProblem other) {
        super(time);
        if (dbName == null) throw new NullPointerException();
        if (other == null) throw new NullPointerException();
        m_dbName   = dbName;
        m_cause    = other.m_cause;
        m_action   = other.m_action;
        m_checkRM  = other.m_checkRM;
    }
    
    public String getDbName() {
        return m_dbName;
    }

    public MsgPart getCause() {
        return m_cause;
    }

    public MsgPart getAction() {
        return m_action;
    }

    public boolean checkRM() {
        return m_checkRM;
    }

    @Override
    public String toString() {
        // Quotes the name, cause and action, so an unnamed template prints as dbName: "".
        return new StringBuilder()
                .append("DbProblem(").append("dbName: \"")  .append(m_dbName ).append('"')
                              .append(", cause: \"")  .append(m_cause  ).append('"')
                              .append(", action: \"") .append(m_action ).append('"')
                              .append(", checkRM: "). append(m_checkRM ).append( ')')
                .toString();
    }
}
