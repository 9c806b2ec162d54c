/*
 * Wraps a PSM-type element whose content is three attributes with no namespace: name and rank are
 * written as strings, and value is written in the double lexical form produced by printDouble.
 */
package oracle.wlm.schemas.recommendations;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

/**
 * Binding for PSM-type in the wlm namespace.
 */
public class PSMTypeImpl extends JaxbNode implements PSMType
{
  public PSMTypeImpl()
  {
  }

  public PSMTypeImpl(XMLDocument ownerDoc)
  {
    super("PSM-type", "http://xmlns.oracle.com/wlm", ownerDoc);
  }

  public PSMTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public PSMTypeImpl(XMLElement node)
  {
    super(node);
  }

  public void setName(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("name", "", lexval);
  }

  /**
   * value is a primitive double, so this method cannot set the attribute from a null.
   */
  public void setValue(double value)
  {
    String lexval = JaxbDatatypeConverter.printDouble(value);
    super.setJaxbAttr("value", "", lexval);
  }

  public void setRank(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("rank", "", lexval);
  }
}
