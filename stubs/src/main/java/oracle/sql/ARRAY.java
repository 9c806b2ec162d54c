/*
 * Stand-in for the database maker's SQL collection value (a named array type), as handed back by an ARRAY
 * out parameter: its elements as Datums (getOracleArray) or through java.sql.Array.
 */
package oracle.sql;

import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Types;
import java.util.Map;

public class ARRAY extends Datum implements Array {

    private final String m_typeName;
    private final Datum[] m_elements;

    public ARRAY(String typeName, Datum[] elements) {
        m_typeName = typeName;
        m_elements = elements.clone();
    }

    public Datum[] getOracleArray() {
        return m_elements.clone();
    }

    @Override
    public String getBaseTypeName() {
        return m_typeName;
    }

    @Override
    public int getBaseType() {
        // Fixed to STRUCT whatever the elements are, whereas the driver's ARRAY reports the SQL
        // type of its actual elements.
        return Types.STRUCT;
    }

    @Override
    public Object getArray() {
        return m_elements.clone();
    }

    @Override
    public Object getArray(Map<String, Class<?>> map) {
        return getArray();
    }

    @Override
    public Object getArray(long index, int count) throws SQLException {
        // Slices and result sets throw here; the driver's ARRAY supports them.
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Object getArray(long index, int count, Map<String, Class<?>> map) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public ResultSet getResultSet() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public ResultSet getResultSet(Map<String, Class<?>> map) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public ResultSet getResultSet(long index, int count) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public ResultSet getResultSet(long index, int count, Map<String, Class<?>> map) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void free() {
    }
}
