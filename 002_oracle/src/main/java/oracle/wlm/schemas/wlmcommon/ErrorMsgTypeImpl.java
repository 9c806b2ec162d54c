/*
 * Binds a problem message in the wlm common namespace as two repeating lists of message parts:
 * Cause in list slot 0 and Action in list slot 1. populateNodeArray registers each matching child
 * of a parsed element into its list, and createJaxbNode wraps both kinds as MsgPartTypeImpl.
 * getCause and getAction return the lists backed by those slots.
 */
package oracle.wlm.schemas.wlmcommon;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Binding for ErrorMsg-type in the wlm common namespace. Child slots: 0 Cause, 1 Action.
 */
public class ErrorMsgTypeImpl extends JaxbNode implements ErrorMsgType
{
  public ErrorMsgTypeImpl()
  {
  }

  public ErrorMsgTypeImpl(XMLDocument ownerDoc)
  {
    super("ErrorMsg-type", "http://xmlns.oracle.com/wlm/common", ownerDoc);
  }

  public ErrorMsgTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public ErrorMsgTypeImpl(XMLElement node)
  {
    super(node);
  }

  @SuppressWarnings("unchecked")
  public java.util.List<MsgPartType> getCause()
  {
    // Slot 0 must agree with the position of _Cause in _ErrorMsgType and with the index used in
    // populateNodeArray.
    return super.getList("Cause", "http://xmlns.oracle.com/wlm/common", this, 0);
  }

  @SuppressWarnings("unchecked")
  public java.util.List<MsgPartType> getAction()
  {
    return super.getList("Action", "http://xmlns.oracle.com/wlm/common", this, 1);
  }

  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    if (namespace == null) namespace = "";
    if (name.equals("Cause") && namespace.equals("http://xmlns.oracle.com/wlm/common")) {
      return new MsgPartTypeImpl((XMLElement) node);
    }
    // Action children have the same structure as Cause children, so both become MsgPartTypeImpl;
    // only the element name decides which list they join.
    if (name.equals("Action") && namespace.equals("http://xmlns.oracle.com/wlm/common")) {
      return new MsgPartTypeImpl((XMLElement) node);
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
      // Children are matched by name and namespace only, so Cause and Action elements may be
      // interleaved and each still lands in its own list. For example, Cause, Action, Cause gives
      // two causes and one action.
      if (name.equals("Cause") && namespace.equals("http://xmlns.oracle.com/wlm/common")) {
        super.setNodeVectorValue("Cause", "http://xmlns.oracle.com/wlm/common", this, 0, n);
      }
      if (name.equals("Action") && namespace.equals("http://xmlns.oracle.com/wlm/common")) {
        super.setNodeVectorValue("Action", "http://xmlns.oracle.com/wlm/common", this, 1, n);
      }
    }
    super.populateNodeArray(node);
  }

  protected static final Object[] _Cause = new Object[] { };
  protected static final Object[] _Action = new Object[] { };
  /**
   * The order of the nested arrays fixes the list slots used by getCause, getAction and
   * populateNodeArray.
   */
  protected static final Object[] _ErrorMsgType = new Object[] { _Cause, _Action };

  protected Object[] getSchemaObject()
  {
    return _ErrorMsgType;
  }
}
