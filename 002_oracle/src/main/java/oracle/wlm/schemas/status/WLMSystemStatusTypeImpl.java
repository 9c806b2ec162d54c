/*
 * Binds the WLM system status: four attributes (enabled, deployType, curPolicy, upSince) written
 * as lexical strings, and three single child elements held in slots 0 Supported, 1 WRCEnabled and
 * 2 CurSysStructure. Setters put a binding object into its slot. populateNodeArray fills the slots
 * from a parsed element's children, and createJaxbNode builds the matching Impl class for each
 * child. The slot order in _WLMSystemStatusType must agree with the indices used by both paths.
 */
package oracle.wlm.schemas.status;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Binding for WLMSystemStatus-type in the wlm namespace. Child slots: 0 Supported, 1 WRCEnabled, 2 CurSysStructure.
 */
public class WLMSystemStatusTypeImpl extends JaxbNode implements WLMSystemStatusType
{
  public WLMSystemStatusTypeImpl()
  {
  }

  public WLMSystemStatusTypeImpl(XMLDocument ownerDoc)
  {
    super("WLMSystemStatus-type", "http://xmlns.oracle.com/wlm", ownerDoc);
  }

  public WLMSystemStatusTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public WLMSystemStatusTypeImpl(XMLElement node)
  {
    super(node);
  }

  public void setEnabled(boolean value)
  {
    // printBoolean turns the flag into its xsd:boolean lexical form, true or false, stored as the
    // unqualified enabled attribute.
    String lexval = JaxbDatatypeConverter.printBoolean(value);
    super.setJaxbAttr("enabled", "", lexval);
  }

  public void setDeployType(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("deployType", "", lexval);
  }

  public void setCurPolicy(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("curPolicy", "", lexval);
  }

  public void setUpSince(java.util.Calendar value)
  {
    // The Calendar is written as an xsd:dateTime string in the upSince attribute.
    String lexval = JaxbDatatypeConverter.printDateTime(value);
    super.setJaxbAttr("upSince", "", lexval);
  }

  public void setSupported(SupportedType value)
  {
    // The cast needs a JaxbNode-based implementation such as SupportedTypeImpl; any other
    // SupportedType implementation throws ClassCastException here.
    super.setElement("Supported", "http://xmlns.oracle.com/wlm", (JaxbNode) value, 0);
  }

  public void setWRCEnabled(WRCEnabledType value)
  {
    super.setElement("WRCEnabled", "http://xmlns.oracle.com/wlm", (JaxbNode) value, 1);
  }

  public void setCurSysStructure(CurSysStructureType value)
  {
    super.setElement("CurSysStructure", "http://xmlns.oracle.com/wlm", (JaxbNode) value, 2);
  }

  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    // A null namespace becomes the empty string, so the comparisons below never throw and
    // unqualified children fall through to the base class.
    if (namespace == null) namespace = "";
    if (name.equals("Supported") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      return new SupportedTypeImpl((XMLElement) node);
    }
    if (name.equals("WRCEnabled") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      return new WRCEnabledTypeImpl((XMLElement) node);
    }
    if (name.equals("CurSysStructure") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      return new CurSysStructureTypeImpl((XMLElement) node);
    }
    return super.createJaxbNode(node);
  }

  public void populateNodeArray(XMLNode node)
  {
    for (XMLNode n = (XMLNode) node.getFirstChild(); n != null; n = (XMLNode) n.getNextSibling()) {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      // Non-element children such as text have no local name and are skipped.
      if (name == null) continue;
      if (namespace == null) namespace = "";
      if (name.equals("Supported") && namespace.equals("http://xmlns.oracle.com/wlm")) {
        // A Supported child that appears twice is offered to the same slot again.
        super.setNodeArrayValue(0, n);
      }
      if (name.equals("WRCEnabled") && namespace.equals("http://xmlns.oracle.com/wlm")) {
        super.setNodeArrayValue(1, n);
      }
      if (name.equals("CurSysStructure") && namespace.equals("http://xmlns.oracle.com/wlm")) {
        super.setNodeArrayValue(2, n);
      }
    }
    super.populateNodeArray(node);
  }

  /**
   * Single-element slots are named by plain strings. Positions 0, 1 and 2 here are the indices
   * passed to setElement and setNodeArrayValue.
   */
  protected static final Object[] _WLMSystemStatusType = new Object[] { "Supported", "WRCEnabled", "CurSysStructure" };

  protected Object[] getSchemaObject()
  {
    return _WLMSystemStatusType;
  }
}
