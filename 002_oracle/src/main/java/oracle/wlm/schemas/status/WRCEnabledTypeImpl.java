/*
 * Binds the WRCEnabled-type element, whose content is a repeating list of PCName string elements
 * kept in list slot 0. populateNodeArray registers each PCName child of a parsed element into that
 * slot, and getPCName returns the list backed by it.
 */
package oracle.wlm.schemas.status;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Binding for WRCEnabled-type in the wlm namespace. Child slots: 0 PCName.
 */
public class WRCEnabledTypeImpl extends JaxbNode implements WRCEnabledType
{
  public WRCEnabledTypeImpl()
  {
  }

  public WRCEnabledTypeImpl(XMLDocument ownerDoc)
  {
    super("WRCEnabled-type", "http://xmlns.oracle.com/wlm", ownerDoc);
  }

  public WRCEnabledTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public WRCEnabledTypeImpl(XMLElement node)
  {
    super(node);
  }

  @SuppressWarnings("unchecked")
  public java.util.List<String> getPCName()
  {
    // The list holds String values, so no binding class is built for each PCName child.
    return super.getList("PCName", "http://xmlns.oracle.com/wlm", this, 0);
  }

  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    if (namespace == null) namespace = "";
    // PCName children carry plain strings and have no binding class, so every node is handed to
    // the base class.
    return super.createJaxbNode(node);
  }

  public void populateNodeArray(XMLNode node)
  {
    for (XMLNode n = (XMLNode) node.getFirstChild(); n != null; n = (XMLNode) n.getNextSibling()) {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      if (name == null) continue;
      if (namespace == null) namespace = "";
      if (name.equals("PCName") && namespace.equals("http://xmlns.oracle.com/wlm")) {
        super.setNodeVectorValue("PCName", "http://xmlns.oracle.com/wlm", this, 0, n);
      }
    }
    super.populateNodeArray(node);
  }

  /**
   * The list slot is described by a nested array, as in the other list-based bindings.
   */
  protected static final Object[] _PCName = new Object[] { };
  protected static final Object[] _WRCEnabledType = new Object[] { _PCName };

  protected Object[] getSchemaObject()
  {
    return _WRCEnabledType;
  }
}
