/*
 * DbProblem subtype with no state or behaviour of its own. Each of its three constructors passes
 * its arguments unchanged to the matching DbProblem constructor.
 */
package oracle.wlm.rulefacts;

/**
 * DbProblem implementation for ManagementDbProblem. 
 *
 */
public class ManagementDbProblem extends DbProblem {
  private static final long serialVersionUID = 1L;

  public ManagementDbProblem(MsgPart cause, MsgPart action) {
    super(cause, action);
  }
  
  public ManagementDbProblem(MsgPart cause, MsgPart action, boolean checkDB) {
    super(cause, action, checkDB);
  }

  public ManagementDbProblem(int time, String dbName, DbProblem other) {
    super(time, dbName, other);
  }
}
