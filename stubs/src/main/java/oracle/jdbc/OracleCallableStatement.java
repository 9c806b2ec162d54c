/*
 * Stand-in for the database maker's callable statement type: a CallableStatement that also hands back an
 * ARRAY out parameter. The stand-in connection (wlmstub.db.StubConnection) returns statements of this type for
 * the statements it answers itself.
 */
package oracle.jdbc;

import java.sql.CallableStatement;
import java.sql.SQLException;

import oracle.sql.ARRAY;

public interface OracleCallableStatement extends CallableStatement {

    ARRAY getARRAY(int parameterIndex) throws SQLException;
}
