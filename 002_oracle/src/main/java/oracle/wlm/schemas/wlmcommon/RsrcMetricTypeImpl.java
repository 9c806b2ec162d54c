/*
 * Binds RsrcMetric-type to RsrcMetricType with three unqualified attributes: RN as a string, and
 * RU and RW as doubles. Each setter prints its value through JaxbDatatypeConverter and stores the
 * text with setJaxbAttr. There are no getters, so values written here are read only from the
 * element's attributes.
 */
package oracle.wlm.schemas.wlmcommon;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

/**
 * Binding for RsrcMetric-type in the wlm common namespace.
 */
public class RsrcMetricTypeImpl extends JaxbNode implements RsrcMetricType
{
  public RsrcMetricTypeImpl()
  {
  }

  public RsrcMetricTypeImpl(XMLDocument ownerDoc)
  {
    super("RsrcMetric-type", "http://xmlns.oracle.com/wlm/common", ownerDoc);
  }

  public RsrcMetricTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public RsrcMetricTypeImpl(XMLElement node)
  {
    super(node);
  }

  public void setRN(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("RN", "", lexval);
  }

  public void setRU(double value)
  {
    String lexval = JaxbDatatypeConverter.printDouble(value);
    super.setJaxbAttr("RU", "", lexval);
  }

  public void setRW(double value)
  {
    String lexval = JaxbDatatypeConverter.printDouble(value);
    super.setJaxbAttr("RW", "", lexval);
  }
}
