/*
 * Binds PCProjections-type of the wlm common namespace to PCProjectionsType; the element has no
 * children, only attributes. Each setter turns its value into text through JaxbDatatypeConverter
 * (printString for pcName, printDouble for the five measures). It then stores that text as the
 * unqualified attribute of the same name. There are no getters, so these values can be read back
 * only from the element's attributes.
 */
package oracle.wlm.schemas.wlmcommon;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

/**
 * Binding for PCProjections-type in the wlm common namespace.
 */
public class PCProjectionsTypeImpl extends JaxbNode implements PCProjectionsType
{
  public PCProjectionsTypeImpl()
  {
  }

  public PCProjectionsTypeImpl(XMLDocument ownerDoc)
  {
    // This form creates a new element named PCProjections-type in the wlm common namespace, owned
    // by ownerDoc, rather than wrapping an existing one.
    super("PCProjections-type", "http://xmlns.oracle.com/wlm/common", ownerDoc);
  }

  public PCProjectionsTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public PCProjectionsTypeImpl(XMLElement node)
  {
    super(node);
  }

  public void setPcName(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("pcName", "", lexval);
  }

  public void setCurObjValue(double value)
  {
    String lexval = JaxbDatatypeConverter.printDouble(value);
    super.setJaxbAttr("curObjValue", "", lexval);
  }

  public void setTrgtObjValue(double value)
  {
    String lexval = JaxbDatatypeConverter.printDouble(value);
    super.setJaxbAttr("trgtObjValue", "", lexval);
  }

  public void setProjObjValue(double value)
  {
    String lexval = JaxbDatatypeConverter.printDouble(value);
    super.setJaxbAttr("projObjValue", "", lexval);
  }

  public void setProjPSMValue(double value)
  {
    String lexval = JaxbDatatypeConverter.printDouble(value);
    super.setJaxbAttr("projPSMValue", "", lexval);
  }

  public void setProjPSMDelta(double value)
  {
    String lexval = JaxbDatatypeConverter.printDouble(value);
    super.setJaxbAttr("projPSMDelta", "", lexval);
  }
}
