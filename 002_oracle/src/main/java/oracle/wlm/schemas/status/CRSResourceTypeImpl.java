/*
 * Wraps a CRSResource-type element whose only content is the rescName attribute, which has no
 * namespace and is written as a string through printString.
 */
package oracle.wlm.schemas.status;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

/**
 * Binding for CRSResource-type in the wlm namespace.
 */
public class CRSResourceTypeImpl extends JaxbNode implements CRSResourceType
{
  public CRSResourceTypeImpl()
  {
  }

  /**
   * Creates the element as CRSResource-type in the wlm namespace, owned by the given document.
   */
  public CRSResourceTypeImpl(XMLDocument ownerDoc)
  {
    super("CRSResource-type", "http://xmlns.oracle.com/wlm", ownerDoc);
  }

  public CRSResourceTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public CRSResourceTypeImpl(XMLElement node)
  {
    super(node);
  }

  public void setRescName(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("rescName", "", lexval);
  }
}
