package oracle.wlm.servercommon.models;

/**
 * A matrix consisting of real valued double entries.
 * 
 * No matrix algebra is provided; its members can be read and changed
 * after construction. Rows are copied (cloned) when set or retrieved.
 * Row and column indexes both begin with index 0.
 */
public class Matrix
{
	/* row major storage of the matrix entries */
	private double[][] m_M;
	/* = m_M.length */
	private int m_nRow;
	/* = m_M[0].length for normalized matrices from constructor */
	private int m_nCol;
	/**
	 * Construct a new n-by-n square matrix initialized in all entries to zero.
	 * @param n the row and column dimension of a square matrix
	 */
	public Matrix(int n)
	{
		m_nRow = n; m_nCol = n; 
		m_M = new double[m_nRow][m_nCol];
	}
	/**
	 * Construct a new m-by-n matrix initialized in all entries to zero.
	 * @param m the row dimension of the matrix
	 * @param n the column dimension of this matrix
	 */
	public Matrix(int m, int n)
	{
		m_nRow = m; m_nCol = n;
		m_M = new double[m_nRow][m_nCol];
	}
	/**
	 * Construct a new m-by-n matrix initialized to a constant.
	 * @param m the row dimension of the matrix
	 * @param n the column dimension of this matrix
	 * @param c the constant value to set
	 */
	public Matrix(int m, int n, double c)
	{
		m_nRow = m; m_nCol = n;
		m_M = new double[m_nRow][m_nCol];
		for(int i = 0; i < m_nRow; ++i) { for(int j = 0; j < m_nCol; ++j){ m_M[i][j] = c; }}
	}
	/**
	 * Construct a matrix from a 2-dim double array where the 
	 * second dim of the double array must all match.
	 * @param P a 2-dim double array
	 */
	public Matrix(double[][] P)
	{
		// P needs at least one row. An empty array throws before the length check.
		m_nRow = P.length; m_nCol = P[0].length;
		m_M = new double[m_nRow][m_nCol];
		for( int i = 0; i < m_nRow; ++i)
		{
			// Every row must match the length of row 0. The check runs row by row before each
			// clone.
			if (P[i].length != m_nCol){ throw new IllegalArgumentException("Rows must have the same length"); }
			// Replaces the zero-filled row allocated above with an independent copy, so later
			// changes to P do not reach this matrix.
			m_M[i] = P[i].clone();
		}
	}
	/**
	 * Construct a new m-by-n matrix, each row initialized to a copy of a row. Row length
	 * is determined by, n, which is the dimension of the rowAsArray parameter.
	 * @param m the row dimension of this matrix
	 * @param rowAsArray the row data to initialize each row of this matrix with
	 */
	public Matrix(int m, double[] rowAsArray)
	{
		m_nRow = m; m_nCol = rowAsArray.length;
		m_M = new double[m_nRow][m_nCol];
		for(int i = 0; i < m_nRow; ++i)
		{
			// Each row gets its own clone. A set on one row therefore does not change the others.
			m_M[i] = rowAsArray.clone();
		}
	}
	/**
	 * @return the row dimension of this matrix
	 */
	public int getRowDim(){ return m_nRow; }
	/**
	 * @return the column dimension of this matrix
	 */
	public int getColDim(){ return m_nCol; }
	/**
	 * Returns a row of data from this matrix cloned to a new array
	 * @param rowIndex the index of the row to retrieve
	 * @return a copy of the row in a new array
	 */
	public double[] getRow(int rowIndex) { return m_M[rowIndex].clone(); };
	/**
	 * Returns the element at a specific row and column index
	 * @param m the 0 offset row index
	 * @param n the 0 offset column index
	 * @return the element at the given (m, n)
	 */
	public double get(int m, int n) { return m_M[m][n]; };
	/**
	 * Set the element as the given constant at a specific index
	 * @param m the 0 offset row index
	 * @param n the 0 offset column index
	 * @param c the value to set
	 */
	public void set(int m, int n, double c) { m_M[m][n] = c; }
	/**
	 * set a row in the matrix to a copy of the given row
	 * @param rowIndex the destination row index
	 * @param row the row to be copied in
	 */
	public void setRow(int rowIndex, double[] row) { m_M[rowIndex] = row.clone(); }
	/**
	 * string description
	 */
	@Override
	public String toString()
	{
		StringBuilder matrixStr = new StringBuilder();
		matrixStr.append("Matrix:\n");
		for(int i = 0; i < m_nRow; ++i)
		{
			String sep = "[";
			for(int j = 0; j < m_nCol; ++j)
			{
				// Each entry is prefixed by "[" first and then by ", ".
				matrixStr.append(sep + m_M[i][j]);
				sep = ", ";
			}
			matrixStr.append("]\n");
		}
		return matrixStr.toString();
	}
}
