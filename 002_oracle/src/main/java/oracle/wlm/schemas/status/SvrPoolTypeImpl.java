/*
 * Binds the SvrPool-type element of the wlm namespace to a JaxbNode whose only content is a name
 * attribute, written through setName.
 */
package oracle.wlm.schemas.status;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

/**
 * Binding for SvrPool-type in the wlm namespace.
 */
public class SvrPoolTypeImpl extends JaxbNode implements SvrPoolType
{
  public SvrPoolTypeImpl()
  {
  }

  public SvrPoolTypeImpl(XMLDocument ownerDoc)
  {
    super("SvrPool-type", "http://xmlns.oracle.com/wlm", ownerDoc);
  }

  public SvrPoolTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public SvrPoolTypeImpl(XMLElement node)
  {
    super(node);
  }

  public void setName(String value)
  {
    // The value goes through printString and is stored as the unqualified name attribute (empty
    // namespace), not as a child element.
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("name", "", lexval);
  }
}
