/*
 * Accessors for an operator definition's four string attributes (help id, name, display id and
 * cardinality), each with a setter and a getter.
 */
package oracle.wlm.schemas.classifierset;

public interface OperatorType {
  
  public void setHelpID(String value);
  public String getHelpID();
  
  
  public void setName(String value);
  public String getName();
  
  
  public void setDisplayID(String value);
  public String getDisplayID();
  
  
  public void setCardinality(String value);
  public String getCardinality();
  
}
