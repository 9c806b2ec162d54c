package oracle.wlm.servercommon.models;

/**
 * a POJO wrapping a primitive double[]
 * so that Beans can contain a DArray
 * but not be one.
 * 
 * the private member is modified only
 * by the get/set methods
 */
public class DArray

{
	private double[] m_arr;
	/**
	 * Keeps the caller's array without copying it. The no-argument constructor leaves it null.
	 */
	public DArray(double[] arr)
	{
		m_arr=arr;
	}
	public DArray()
	{
	}
	public double[] getValues()
	{
		return m_arr;
	}
	public void setValues(double[] arr)
	{
		m_arr=arr;
	}
}
