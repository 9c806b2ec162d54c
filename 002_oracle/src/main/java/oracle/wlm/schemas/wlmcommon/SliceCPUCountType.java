/*
 * Declares string accessors for three reference attributes, plus the list of Allocation children.
 */
package oracle.wlm.schemas.wlmcommon;

import java.util.List;

public interface SliceCPUCountType{

	public void setSvrPoolRef(String value);
	public String getSvrPoolRef();
	public void setNodeRef(String value);
	public String getNodeRef();
	public void setDomainRef(String value);
	public String getDomainRef();

	public List getAllocation();
	
}
