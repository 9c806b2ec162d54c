/*
 * DbProblem subtype with no state or behaviour of its own. Each of its three constructors passes
 * its arguments unchanged to the matching DbProblem constructor.
 */
package oracle.wlm.rulefacts;

/**
 * DbProblem implementation for MeasurementDbProblem. 
 *
 */
public class MeasurementDbProblem extends DbProblem {
  private static final long serialVersionUID = 1L;

  public MeasurementDbProblem(MsgPart cause, MsgPart action) {
    super(cause, action);
  }
  
  public MeasurementDbProblem(MsgPart cause, MsgPart action, boolean checkDB) {
    super(cause, action, checkDB);
  }

  public MeasurementDbProblem(int time, String dbName, DbProblem other) {
    super(time, dbName, other);
  }
}
