/*
 * Binds Results-type to ResultsType with two child slots: slot 0 is a list of PCProjections
 * elements, and slot 1 is the single Evaluation element. When a tree is read, populateNodeArray
 * files each matching child into its slot. createJaxbNode wraps PCProjections children as
 * PCProjectionsTypeImpl and Evaluation as MsgTypeImpl. The slot numbers used by getPCProjections,
 * setEvaluation and populateNodeArray follow the order of the entries in _ResultsType.
 */
package oracle.wlm.schemas.wlmcommon;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Binding for Results-type in the wlm common namespace. Child slots: 0 PCProjections, 1 Evaluation.
 */
public class ResultsTypeImpl extends JaxbNode implements ResultsType
{
  public ResultsTypeImpl()
  {
  }

  public ResultsTypeImpl(XMLDocument ownerDoc)
  {
    super("Results-type", "http://xmlns.oracle.com/wlm/common", ownerDoc);
  }

  public ResultsTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public ResultsTypeImpl(XMLElement node)
  {
    super(node);
  }

  @SuppressWarnings("unchecked")
  public java.util.List<PCProjectionsType> getPCProjections()
  {
    return super.getList("PCProjections", "http://xmlns.oracle.com/wlm/common", this, 0);
  }

  public void setEvaluation(MsgType value)
  {
    // The cast needs value to be a JaxbNode, such as a MsgTypeImpl; any other MsgType
    // implementation throws ClassCastException here.
    super.setElement("Evaluation", "http://xmlns.oracle.com/wlm/common", (JaxbNode) value, 1);
  }

  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    if (namespace == null) namespace = "";
    if (name.equals("PCProjections") && namespace.equals("http://xmlns.oracle.com/wlm/common")) {
      return new PCProjectionsTypeImpl((XMLElement) node);
    }
    if (name.equals("Evaluation") && namespace.equals("http://xmlns.oracle.com/wlm/common")) {
      return new MsgTypeImpl((XMLElement) node);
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
      if (name.equals("PCProjections") && namespace.equals("http://xmlns.oracle.com/wlm/common")) {
        super.setNodeVectorValue("PCProjections", "http://xmlns.oracle.com/wlm/common", this, 0, n);
      }
      if (name.equals("Evaluation") && namespace.equals("http://xmlns.oracle.com/wlm/common")) {
        // Evaluation is single-valued, so it is set into slot 1 with setNodeArrayValue instead of
        // being added to a vector like PCProjections.
        super.setNodeArrayValue(1, n);
      }
    }
    super.populateNodeArray(node);
  }

  protected static final Object[] _PCProjections = new Object[] { };
  /**
   * Entry 0 describes the PCProjections list and entry 1 names the Evaluation element, matching
   * slots 0 and 1.
   */
  protected static final Object[] _ResultsType = new Object[] { _PCProjections, "Evaluation" };

  protected Object[] getSchemaObject()
  {
    return _ResultsType;
  }
}
