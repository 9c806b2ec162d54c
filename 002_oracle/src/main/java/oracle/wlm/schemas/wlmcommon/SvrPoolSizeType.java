/*
 * Declares access to the domainRef attribute and the list of Allocation children.
 */
package oracle.wlm.schemas.wlmcommon;

import java.util.List;

public interface SvrPoolSizeType{

  public void setDomainRef(String value);
  public String getDomainRef();

  public List getAllocation();
	
}
