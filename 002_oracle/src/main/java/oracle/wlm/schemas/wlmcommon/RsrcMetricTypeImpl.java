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

  public String getRN()
  {
    String lexval = super.getJaxbAttr("RN", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  public void setRU(double value)
  {
    String lexval = JaxbDatatypeConverter.printDouble(value);
    super.setJaxbAttr("RU", "", lexval);
  }

  public double getRU()
  {
    String lexval = super.getJaxbAttr("RU", "");
    return JaxbDatatypeConverter.parseDouble(lexval);
  }

  public void setRW(double value)
  {
    String lexval = JaxbDatatypeConverter.printDouble(value);
    super.setJaxbAttr("RW", "", lexval);
  }

  public double getRW()
  {
    String lexval = super.getJaxbAttr("RW", "");
    return JaxbDatatypeConverter.parseDouble(lexval);
  }
}
