/*
 * Declares five double-valued attributes, RCS, AV, PSM, LAT and RCO, each with a setter and a
 * getter.
 */
package oracle.wlm.schemas.wlmcommon;

public interface SysMetricsType{

	public void setRCS(double value);
	public double getRCS();
	
	public void setAV(double value);    
	public double getAV();
	
	public void setPSM(double value);
	public double getPSM();
	
	public void setLAT(double value);
	public double getLAT();

	public void setRCO(double value);
	public double getRCO();
}
