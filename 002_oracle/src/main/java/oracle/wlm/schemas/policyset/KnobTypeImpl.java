/*
 * A read-only view of one knob element. Each getter fetches the raw attribute string from the
 * underlying node and converts it with the JAXB datatype converter, so nothing is cached and every
 * call reflects the node as it is now.
 */
package oracle.wlm.schemas.policyset;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

/**
 * Binding for Knob-type in the wlm namespace.
 */
public class KnobTypeImpl extends JaxbNode implements KnobType
{
  public KnobTypeImpl()
  {
  }

  /**
   * Builds a new element named Knob-type in the wlm namespace, inside the given document.
   */
  public KnobTypeImpl(XMLDocument ownerDoc)
  {
    super("Knob-type", "http://xmlns.oracle.com/wlm", ownerDoc);
  }

  public KnobTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public KnobTypeImpl(XMLElement node)
  {
    super(node);
  }

  public String getName()
  {
    String lexval = super.getJaxbAttr("name", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  public boolean isAuthorized()
  {
    String lexval = super.getJaxbAttr("authorized", "");
    // The authorized attribute text is parsed as a boolean, not returned as a string.
    return JaxbDatatypeConverter.parseBoolean(lexval);
  }
}
