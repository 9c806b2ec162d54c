/*
 * Binds a performance-class metrics element to a name attribute and three single child elements.
 * Setters write the attribute or put a child into a fixed slot. When an existing element is
 * wrapped, populateNodeArray assigns each matching child to that same slot, and createJaxbNode
 * picks the binding class for a child. The slot numbers used by the setters, by populateNodeArray
 * and by the schema array must agree.
 */
package oracle.wlm.schemas.metrics;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Binding for PCMetrics-type in the wlm namespace. Child slots: 0 PSMTrend, 1 PerfObjective, 2 PerfDetail.
 */
public class PCMetricsTypeImpl extends JaxbNode implements PCMetricsType
{
  public PCMetricsTypeImpl()
  {
  }

  public PCMetricsTypeImpl(XMLDocument ownerDoc)
  {
    super("PCMetrics-type", "http://xmlns.oracle.com/wlm", ownerDoc);
  }

  public PCMetricsTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public PCMetricsTypeImpl(XMLElement node)
  {
    super(node);
  }

  public void setName(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    // The empty namespace makes name an unqualified attribute; the value is first turned into its
    // lexical string form.
    super.setJaxbAttr("name", "", lexval);
  }

  public void setPSMTrend(PSMTrendType value)
  {
    // Slot 0 is the index populateNodeArray uses for PSMTrend, and changing one without the other
    // would split writes from reads. The cast needs a JaxbNode implementation such as
    // PSMTrendTypeImpl, and any other object throws ClassCastException.
    super.setElement("PSMTrend", "http://xmlns.oracle.com/wlm", (JaxbNode) value, 0);
  }

  public void setPerfObjective(oracle.wlm.schemas.wlmcommon.PerfObjectiveType value)
  {
    super.setElement("PerfObjective", "http://xmlns.oracle.com/wlm", (JaxbNode) value, 1);
  }

  public void setPerfDetail(PerfDetailType value)
  {
    super.setElement("PerfDetail", "http://xmlns.oracle.com/wlm", (JaxbNode) value, 2);
  }

  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    // A child with no namespace gets the empty string, so the equals tests below cannot throw;
    // such a child matches none of them and goes to the base class.
    if (namespace == null) namespace = "";
    if (name.equals("PSMTrend") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      return new PSMTrendTypeImpl((XMLElement) node);
    }
    if (name.equals("PerfObjective") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      return new oracle.wlm.schemas.wlmcommon.PerfObjectiveTypeImpl((XMLElement) node);
    }
    if (name.equals("PerfDetail") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      return new PerfDetailTypeImpl((XMLElement) node);
    }
    return super.createJaxbNode(node);
  }

  public void populateNodeArray(XMLNode node)
  {
    for (XMLNode n = (XMLNode) node.getFirstChild(); n != null; n = (XMLNode) n.getNextSibling()) {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      if (name == null) continue;
      if (namespace == null) namespace = "";
      if (name.equals("PSMTrend") && namespace.equals("http://xmlns.oracle.com/wlm")) {
        super.setNodeArrayValue(0, n);
      }
      if (name.equals("PerfObjective") && namespace.equals("http://xmlns.oracle.com/wlm")) {
        super.setNodeArrayValue(1, n);
      }
      if (name.equals("PerfDetail") && namespace.equals("http://xmlns.oracle.com/wlm")) {
        super.setNodeArrayValue(2, n);
      }
    }
    super.populateNodeArray(node);
  }

  protected static final Object[] _PCMetricsType = new Object[] { "PSMTrend", "PerfObjective", "PerfDetail" };

  protected Object[] getSchemaObject()
  {
    return _PCMetricsType;
  }
}
