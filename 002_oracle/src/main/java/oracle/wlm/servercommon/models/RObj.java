package oracle.wlm.servercommon.models;

/**
 * return type for methods returning high level interpretation
 * values as well as the distribution that produced them (when appropriate)
 */
public class RObj
{
	private double m_scalar;
	private double[] m_arr;
	/**
	 * Keeps the array reference as given, and getArray returns that same array, so changes through
	 * either are shared.
	 */
	public RObj(double scalar, double[] arr)
	{
	    m_scalar=scalar;
	    m_arr=arr;
	}
	public double getScalar()
	{
		return m_scalar;
	}
	public double[] getArray()
	{
		return m_arr;
	}
}
