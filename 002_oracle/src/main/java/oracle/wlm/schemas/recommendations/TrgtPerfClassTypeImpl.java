/*
 * Wraps a TrgtPerfClass-type element with two attributes that have no namespace: pcName is written
 * as a string, and since is written as a dateTime converted from a Calendar.
 */
package oracle.wlm.schemas.recommendations;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

/**
 * Binding for TrgtPerfClass-type in the wlm namespace.
 */
public class TrgtPerfClassTypeImpl extends JaxbNode implements TrgtPerfClassType
{
  public TrgtPerfClassTypeImpl()
  {
  }

  public TrgtPerfClassTypeImpl(XMLDocument ownerDoc)
  {
    super("TrgtPerfClass-type", "http://xmlns.oracle.com/wlm", ownerDoc);
  }

  public TrgtPerfClassTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public TrgtPerfClassTypeImpl(XMLElement node)
  {
    super(node);
  }

  public void setPcName(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("pcName", "", lexval);
  }

  public void setSince(java.util.Calendar value)
  {
    // printDateTime turns the Calendar into dateTime text, and only that text is stored as the
    // since attribute.
    String lexval = JaxbDatatypeConverter.printDateTime(value);
    super.setJaxbAttr("since", "", lexval);
  }
}
