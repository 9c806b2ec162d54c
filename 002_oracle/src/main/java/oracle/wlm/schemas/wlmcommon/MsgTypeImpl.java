/*
 * Binds the Msg-type element of the wlm common namespace to MsgType: the resource name is an
 * unqualified attribute, and the MsgPart children fill child slot 0. When a tree is read,
 * populateNodeArray files each MsgPart child into slot 0, and createJaxbNode wraps such a node as
 * a MsgPartTypeImpl. As a result, getMsgPart returns typed parts backed by the element's children.
 */
package oracle.wlm.schemas.wlmcommon;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Binding for Msg-type in the wlm common namespace. Child slots: 0 MsgPart.
 */
public class MsgTypeImpl extends JaxbNode implements MsgType
{
  public MsgTypeImpl()
  {
  }

  public MsgTypeImpl(XMLDocument ownerDoc)
  {
    super("Msg-type", "http://xmlns.oracle.com/wlm/common", ownerDoc);
  }

  public MsgTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public MsgTypeImpl(XMLElement node)
  {
    super(node);
  }

  public void setResource(String value)
  {
    // The text from printString is stored as the attribute "resource" with an empty namespace, and
    // getResource reverses it with parseString.
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("resource", "", lexval);
  }

  public String getResource()
  {
    String lexval = super.getJaxbAttr("resource", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  @SuppressWarnings("unchecked")
  public java.util.List<MsgPartType> getMsgPart()
  {
    return super.getList("MsgPart", "http://xmlns.oracle.com/wlm/common", this, 0);
  }

  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    // A missing namespace URI counts as the empty namespace, so the equals test below never runs
    // on null.
    if (namespace == null) namespace = "";
    if (name.equals("MsgPart") && namespace.equals("http://xmlns.oracle.com/wlm/common")) {
      return new MsgPartTypeImpl((XMLElement) node);
    }
    return super.createJaxbNode(node);
  }

  public void populateNodeArray(XMLNode node)
  {
    for (XMLNode n = (XMLNode) node.getFirstChild(); n != null; n = (XMLNode) n.getNextSibling()) {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      // DOM gives no local name for text and comment children, so these are skipped.
      if (name == null) continue;
      if (namespace == null) namespace = "";
      if (name.equals("MsgPart") && namespace.equals("http://xmlns.oracle.com/wlm/common")) {
        super.setNodeVectorValue("MsgPart", "http://xmlns.oracle.com/wlm/common", this, 0, n);
      }
    }
    super.populateNodeArray(node);
  }

  /**
   * _MsgType has one entry per child slot, in slot order; getSchemaObject hands it to JaxbNode.
   */
  protected static final Object[] _MsgPart = new Object[] { };
  protected static final Object[] _MsgType = new Object[] { _MsgPart };

  protected Object[] getSchemaObject()
  {
    return _MsgType;
  }
}
