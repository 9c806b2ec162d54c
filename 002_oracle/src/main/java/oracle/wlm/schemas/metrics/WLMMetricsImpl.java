/*
 * Binds the metrics document root to an interval given by start and stop timestamps, the current
 * policy name and a repeating PCMetrics list in slot 0. Setters store lexical attribute strings.
 * When a parsed root is wrapped, populateNodeArray registers each PCMetrics child, and
 * createJaxbNode builds a PCMetricsTypeImpl for it.
 */
package oracle.wlm.schemas.metrics;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Binding for WLMMetrics in the wlm namespace. Child slots: 0 PCMetrics.
 */
public class WLMMetricsImpl extends JaxbNode implements WLMMetrics
{
  public WLMMetricsImpl()
  {
  }

  public WLMMetricsImpl(XMLDocument ownerDoc)
  {
    super("WLMMetrics", "http://xmlns.oracle.com/wlm", ownerDoc);
  }

  public WLMMetricsImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public WLMMetricsImpl(XMLElement node)
  {
    super(node);
  }

  public void setInvlStart(java.util.Calendar value)
  {
    // printDateTime writes the Calendar in xsd:dateTime lexical form; the start and stop bounds
    // are written independently, with no ordering enforced between them.
    String lexval = JaxbDatatypeConverter.printDateTime(value);
    super.setJaxbAttr("invlStart", "", lexval);
  }

  public void setInvlStop(java.util.Calendar value)
  {
    String lexval = JaxbDatatypeConverter.printDateTime(value);
    super.setJaxbAttr("invlStop", "", lexval);
  }

  public void setCurPolicy(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("curPolicy", "", lexval);
  }

  @SuppressWarnings("unchecked")
  public java.util.List<PCMetricsType> getPCMetrics()
  {
    // Index 0 is the only slot and matches both populateNodeArray and the single entry of
    // _WLMMetrics.
    return super.getList("PCMetrics", "http://xmlns.oracle.com/wlm", this, 0);
  }

  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    if (namespace == null) namespace = "";
    if (name.equals("PCMetrics") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      return new PCMetricsTypeImpl((XMLElement) node);
    }
    return super.createJaxbNode(node);
  }

  public void populateNodeArray(XMLNode node)
  {
    for (XMLNode n = (XMLNode) node.getFirstChild(); n != null; n = (XMLNode) n.getNextSibling()) {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      // Nodes without a local name, such as text between elements, are skipped before any
      // comparison.
      if (name == null) continue;
      if (namespace == null) namespace = "";
      if (name.equals("PCMetrics") && namespace.equals("http://xmlns.oracle.com/wlm")) {
        super.setNodeVectorValue("PCMetrics", "http://xmlns.oracle.com/wlm", this, 0, n);
      }
    }
    super.populateNodeArray(node);
  }

  protected static final Object[] _PCMetrics = new Object[] { };
  /**
   * Holds one entry, the empty _PCMetrics array, for the one list slot.
   */
  protected static final Object[] _WLMMetrics = new Object[] { _PCMetrics };

  protected Object[] getSchemaObject()
  {
    return _WLMMetrics;
  }
}
