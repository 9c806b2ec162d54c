/*
 * Wraps a Proposal-type element with one NoRcmdAction message at slot 0 and two repeating child
 * lists: RcmdAction at slot 1 and AltActions at slot 2. The setter and the list getters address
 * children by slot. When an existing element is wrapped, populateNodeArray sorts its direct
 * children into those slots in document order, and createJaxbNode builds a MsgTypeImpl,
 * ActionTypeImpl or AltActionsTypeImpl for each child by name. AltActions children become
 * AltActionsTypeImpl objects, which read their own RejAction list the same way.
 */
package oracle.wlm.schemas.recommendations;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Binding for Proposal-type in the wlm namespace. Child slots: 0 NoRcmdAction, 1 RcmdAction, 2 AltActions.
 */
public class ProposalTypeImpl extends JaxbNode implements ProposalType
{
  public ProposalTypeImpl()
  {
  }

  public ProposalTypeImpl(XMLDocument ownerDoc)
  {
    super("Proposal-type", "http://xmlns.oracle.com/wlm", ownerDoc);
  }

  public ProposalTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public ProposalTypeImpl(XMLElement node)
  {
    super(node);
  }

  public void setNoRcmdAction(oracle.wlm.schemas.wlmcommon.MsgType value)
  {
    super.setElement("NoRcmdAction", "http://xmlns.oracle.com/wlm", (JaxbNode) value, 0);
  }

  /**
   * RcmdAction has no setter; callers work through the list returned for slot 1.
   */
  @SuppressWarnings("unchecked")
  public java.util.List<oracle.wlm.schemas.wlmcommon.ActionType> getRcmdAction()
  {
    return super.getList("RcmdAction", "http://xmlns.oracle.com/wlm", this, 1);
  }

  @SuppressWarnings("unchecked")
  public java.util.List<AltActionsType> getAltActions()
  {
    return super.getList("AltActions", "http://xmlns.oracle.com/wlm", this, 2);
  }

  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    if (namespace == null) namespace = "";
    // Each name is matched together with the wlm namespace, so a NoRcmdAction element in another
    // namespace falls through to super.createJaxbNode.
    if (name.equals("NoRcmdAction") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      return new oracle.wlm.schemas.wlmcommon.MsgTypeImpl((XMLElement) node);
    }
    if (name.equals("RcmdAction") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      return new oracle.wlm.schemas.wlmcommon.ActionTypeImpl((XMLElement) node);
    }
    if (name.equals("AltActions") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      return new AltActionsTypeImpl((XMLElement) node);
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
      if (name.equals("NoRcmdAction") && namespace.equals("http://xmlns.oracle.com/wlm")) {
        super.setNodeArrayValue(0, n);
      }
      // Each RcmdAction child goes to setNodeVectorValue in document order, under the slot 1 that
      // getRcmdAction reads.
      if (name.equals("RcmdAction") && namespace.equals("http://xmlns.oracle.com/wlm")) {
        super.setNodeVectorValue("RcmdAction", "http://xmlns.oracle.com/wlm", this, 1, n);
      }
      if (name.equals("AltActions") && namespace.equals("http://xmlns.oracle.com/wlm")) {
        super.setNodeVectorValue("AltActions", "http://xmlns.oracle.com/wlm", this, 2, n);
      }
    }
    super.populateNodeArray(node);
  }

  protected static final Object[] _RcmdAction = new Object[] { };
  protected static final Object[] _AltActions = new Object[] { };
  /**
   * _RcmdAction and _AltActions are separate empty arrays at the repeating slots 1 and 2, beside
   * the single NoRcmdAction name at slot 0.
   */
  protected static final Object[] _ProposalType = new Object[] { "NoRcmdAction", _RcmdAction, _AltActions };

  protected Object[] getSchemaObject()
  {
    return _ProposalType;
  }
}
