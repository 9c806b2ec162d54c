/*
 * Binds a class's performance detail to a name attribute, one SM system-metrics child in slot 0
 * and a repeating SPMetric list in slot 1. SM is set directly and SPMetric children are reached
 * through the list. When an existing element is wrapped, populateNodeArray registers each matching
 * child under its slot before handing the node to the base class.
 */
package oracle.wlm.schemas.metrics;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Binding for PerfDetail-type in the wlm namespace. Child slots: 0 SM, 1 SPMetric.
 */
public class PerfDetailTypeImpl extends JaxbNode implements PerfDetailType
{
  public PerfDetailTypeImpl()
  {
  }

  public PerfDetailTypeImpl(XMLDocument ownerDoc)
  {
    super("PerfDetail-type", "http://xmlns.oracle.com/wlm", ownerDoc);
  }

  public PerfDetailTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public PerfDetailTypeImpl(XMLElement node)
  {
    super(node);
  }

  public void setName(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("name", "", lexval);
  }

  public void setSM(oracle.wlm.schemas.wlmcommon.SysMetricsType value)
  {
    super.setElement("SM", "http://xmlns.oracle.com/wlm", (JaxbNode) value, 0);
  }

  @SuppressWarnings("unchecked")
  public java.util.List<SPMetricType> getSPMetric()
  {
    // The base class returns an untyped list, hence the suppressed warning; slot 1 matches the
    // index populateNodeArray uses for SPMetric.
    return super.getList("SPMetric", "http://xmlns.oracle.com/wlm", this, 1);
  }

  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    if (namespace == null) namespace = "";
    if (name.equals("SM") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      return new oracle.wlm.schemas.wlmcommon.SysMetricsTypeImpl((XMLElement) node);
    }
    if (name.equals("SPMetric") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      return new SPMetricTypeImpl((XMLElement) node);
    }
    return super.createJaxbNode(node);
  }

  public void populateNodeArray(XMLNode node)
  {
    for (XMLNode n = (XMLNode) node.getFirstChild(); n != null; n = (XMLNode) n.getNextSibling()) {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      // Text and comment nodes have no local name and are skipped.
      if (name == null) continue;
      if (namespace == null) namespace = "";
      if (name.equals("SM") && namespace.equals("http://xmlns.oracle.com/wlm")) {
        super.setNodeArrayValue(0, n);
      }
      if (name.equals("SPMetric") && namespace.equals("http://xmlns.oracle.com/wlm")) {
        // Repeating SPMetric children go through setNodeVectorValue with their qualified name,
        // while the single SM child uses setNodeArrayValue.
        super.setNodeVectorValue("SPMetric", "http://xmlns.oracle.com/wlm", this, 1, n);
      }
    }
    super.populateNodeArray(node);
  }

  protected static final Object[] _SPMetric = new Object[] { };
  /**
   * Entry order follows the slots: SM by name at 0, then the empty _SPMetric array at 1 for the
   * list slot.
   */
  protected static final Object[] _PerfDetailType = new Object[] { "SM", _SPMetric };

  protected Object[] getSchemaObject()
  {
    return _PerfDetailType;
  }
}
