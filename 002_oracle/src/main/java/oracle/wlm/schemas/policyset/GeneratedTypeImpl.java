/*
 * Writes generation metadata as two unqualified attributes: a timestamp in xsd:dateTime form and a
 * user name string. Only setters exist, so values are written but never read through this class.
 */
package oracle.wlm.schemas.policyset;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

/**
 * Binding for Generated-type in the wlm namespace.
 */
public class GeneratedTypeImpl extends JaxbNode implements GeneratedType
{
  public GeneratedTypeImpl()
  {
  }

  public GeneratedTypeImpl(XMLDocument ownerDoc)
  {
    super("Generated-type", "http://xmlns.oracle.com/wlm", ownerDoc);
  }

  public GeneratedTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public GeneratedTypeImpl(XMLElement node)
  {
    super(node);
  }

  public void setTimeStamp(java.util.Calendar value)
  {
    // The Calendar is turned into its xsd:dateTime lexical form before it is stored in timeStamp.
    String lexval = JaxbDatatypeConverter.printDateTime(value);
    super.setJaxbAttr("timeStamp", "", lexval);
  }

  public void setByUser(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("byUser", "", lexval);
  }
}
