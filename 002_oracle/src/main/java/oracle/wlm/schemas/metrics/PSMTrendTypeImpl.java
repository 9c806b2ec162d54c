/*
 * Writes a class's PSM trend as two unqualified attributes on a JaxbNode element: the values
 * string as given and the period as an xsd integer string.
 */
package oracle.wlm.schemas.metrics;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

/**
 * Binding for PSMTrend-type in the wlm namespace.
 */
public class PSMTrendTypeImpl extends JaxbNode implements PSMTrendType
{
  public PSMTrendTypeImpl()
  {
  }

  public PSMTrendTypeImpl(XMLDocument ownerDoc)
  {
    super("PSMTrend-type", "http://xmlns.oracle.com/wlm", ownerDoc);
  }

  public PSMTrendTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public PSMTrendTypeImpl(XMLElement node)
  {
    super(node);
  }

  public void setPSMValues(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("PSMValues", "", lexval);
  }

  public void setPSMPeriod(java.math.BigInteger value)
  {
    // printInteger renders the BigInteger in decimal, so a period of 30 is stored as the attribute
    // text 30.
    String lexval = JaxbDatatypeConverter.printInteger(value);
    super.setJaxbAttr("PSMPeriod", "", lexval);
  }
}
