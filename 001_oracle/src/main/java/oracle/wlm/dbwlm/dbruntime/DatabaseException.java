package oracle.wlm.dbwlm.dbruntime;

import oracle.wlm.rulefacts.DbProblem;
import oracle.wlm.servercommon.exceptions.WLMException;

/**
 * DatabaseException is an exception class that indicates a problem with the database
 * being managed by this DBWLMMediator.
 */
public class DatabaseException extends WLMException
{
    private final DbProblem m_DbProblem;

    /**
     * A problem is required: null is rejected with NullPointerException, so getDbProblem never
     * returns null.
     */
    DatabaseException(DbProblem dbProblem)
    {
	if (dbProblem == null)
	    throw new NullPointerException();
	m_DbProblem = dbProblem;
    }

    DatabaseException(DbProblem dbProblem, Exception cause)
    {
	super(cause);
	// The check follows super(cause) because the superclass call must come first.
	if (dbProblem == null)
	    throw new NullPointerException();
	m_DbProblem = dbProblem;
    }

    /** The problem which threw this exception. */
    public DbProblem getDbProblem()
    {
	return m_DbProblem;
    }
}
