/*
 * Declares string accessors for the node and name attributes of a Slice element.
 */
package oracle.wlm.schemas.wlmcommon;

public interface SliceType{

	public void setNode(String value);
	public String getNode();
	public void setName(String value);
	public String getName();
}
