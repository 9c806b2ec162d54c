/*
 * A write-only binding for the update stamp. setTimeStamp converts the Calendar to dateTime text,
 * and setByUser stores the user string; each is written as an attribute on the element.
 */
package oracle.wlm.schemas.policyset;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

/**
 * Binding for Updated-type in the wlm namespace.
 */
public class UpdatedTypeImpl extends JaxbNode implements UpdatedType
{
  public UpdatedTypeImpl()
  {
  }

  public UpdatedTypeImpl(XMLDocument ownerDoc)
  {
    // A new element gets the type name Updated-type. setUpdatedType on the policy set places it
    // under the element name Updated in slot 1.
    super("Updated-type", "http://xmlns.oracle.com/wlm", ownerDoc);
  }

  public UpdatedTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public UpdatedTypeImpl(XMLElement node)
  {
    super(node);
  }

  public void setTimeStamp(java.util.Calendar value)
  {
    String lexval = JaxbDatatypeConverter.printDateTime(value);
    super.setJaxbAttr("timeStamp", "", lexval);
  }

  public void setByUser(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("byUser", "", lexval);
  }
}
