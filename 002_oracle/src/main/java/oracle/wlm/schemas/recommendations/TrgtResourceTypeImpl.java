/*
 * Wraps a TrgtResource-type element with three attributes that have no namespace: spName and
 * resType are written as strings, and since is written as a dateTime from a Calendar. The element
 * has no child slots, so it has no createJaxbNode or populateNodeArray.
 */
package oracle.wlm.schemas.recommendations;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

/**
 * Binding for TrgtResource-type in the wlm namespace.
 */
public class TrgtResourceTypeImpl extends JaxbNode implements TrgtResourceType
{
  public TrgtResourceTypeImpl()
  {
  }

  public TrgtResourceTypeImpl(XMLDocument ownerDoc)
  {
    super("TrgtResource-type", "http://xmlns.oracle.com/wlm", ownerDoc);
  }

  public TrgtResourceTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public TrgtResourceTypeImpl(XMLElement node)
  {
    super(node);
  }

  public void setSpName(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("spName", "", lexval);
  }

  public void setResType(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("resType", "", lexval);
  }

  /**
   * Uses the same conversion as the since attribute of TrgtPerfClassTypeImpl, so both targets of a
   * ProbFound carry their times in the same text form.
   */
  public void setSince(java.util.Calendar value)
  {
    String lexval = JaxbDatatypeConverter.printDateTime(value);
    super.setJaxbAttr("since", "", lexval);
  }
}
