/*
 * Binds an authorization directive that holds only a repeating Knob list in slot 0. Callers read
 * and change the knobs through getKnob. When an existing element is wrapped, populateNodeArray
 * registers each Knob child in the wlm namespace, and createJaxbNode wraps it as a KnobTypeImpl.
 */
package oracle.wlm.schemas.policyset;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Binding for AuthDirective-type in the wlm namespace. Child slots: 0 Knob.
 */
public class AuthDirectiveTypeImpl extends JaxbNode implements AuthDirectiveType
{
  public AuthDirectiveTypeImpl()
  {
  }

  public AuthDirectiveTypeImpl(XMLDocument ownerDoc)
  {
    super("AuthDirective-type", "http://xmlns.oracle.com/wlm", ownerDoc);
  }

  public AuthDirectiveTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public AuthDirectiveTypeImpl(XMLElement node)
  {
    super(node);
  }

  @SuppressWarnings("unchecked")
  public java.util.List<KnobType> getKnob()
  {
    // Slot 0 matches the index populateNodeArray passes for Knob; the unchecked warning is
    // suppressed because the base class returns an untyped list.
    return super.getList("Knob", "http://xmlns.oracle.com/wlm", this, 0);
  }

  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    if (namespace == null) namespace = "";
    // Both the local name and the namespace must match, so a Knob element in another namespace is
    // left to the base class.
    if (name.equals("Knob") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      return new KnobTypeImpl((XMLElement) node);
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
      if (name.equals("Knob") && namespace.equals("http://xmlns.oracle.com/wlm")) {
        super.setNodeVectorValue("Knob", "http://xmlns.oracle.com/wlm", this, 0, n);
      }
    }
    super.populateNodeArray(node);
  }

  protected static final Object[] _Knob = new Object[] { };
  /**
   * Single entry, the empty _Knob array, for the list slot.
   */
  protected static final Object[] _AuthDirectiveType = new Object[] { _Knob };

  protected Object[] getSchemaObject()
  {
    return _AuthDirectiveType;
  }
}
