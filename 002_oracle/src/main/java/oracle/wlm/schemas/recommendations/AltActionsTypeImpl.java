/*
 * Wraps an AltActions-type element of the wlm namespace as a typed node. The knobMsgID attribute
 * is written as a string with no namespace, NoActionPossible is a single child at slot 0, and
 * RejAction children form a list at slot 1. When an existing element is wrapped, populateNodeArray
 * sorts its direct children into those slots, and createJaxbNode builds a MsgTypeImpl or
 * ActionTypeImpl for each child by name and namespace. The slot numbers in the setter, the list
 * getter, populateNodeArray and _AltActionsType must stay in step.
 */
package oracle.wlm.schemas.recommendations;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Binding for AltActions-type in the wlm namespace. Child slots: 0 NoActionPossible, 1 RejAction.
 */
public class AltActionsTypeImpl extends JaxbNode implements AltActionsType
{
  public AltActionsTypeImpl()
  {
  }

  public AltActionsTypeImpl(XMLDocument ownerDoc)
  {
    super("AltActions-type", "http://xmlns.oracle.com/wlm", ownerDoc);
  }

  public AltActionsTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  /**
   * Wraps an element that is already parsed; ProposalTypeImpl.createJaxbNode uses this constructor
   * for each AltActions child.
   */
  public AltActionsTypeImpl(XMLElement node)
  {
    super(node);
  }

  public void setKnobMsgID(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("knobMsgID", "", lexval);
  }

  public void setNoActionPossible(oracle.wlm.schemas.wlmcommon.MsgType value)
  {
    super.setElement("NoActionPossible", "http://xmlns.oracle.com/wlm", (JaxbNode) value, 0);
  }

  @SuppressWarnings("unchecked")
  public java.util.List<oracle.wlm.schemas.wlmcommon.ActionType> getRejAction()
  {
    return super.getList("RejAction", "http://xmlns.oracle.com/wlm", this, 1);
  }

  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    // A child with no namespace is compared as an empty string, so the equals checks below do not
    // fail on null; it matches neither name and falls through to super.createJaxbNode.
    if (namespace == null) namespace = "";
    if (name.equals("NoActionPossible") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      return new oracle.wlm.schemas.wlmcommon.MsgTypeImpl((XMLElement) node);
    }
    if (name.equals("RejAction") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      return new oracle.wlm.schemas.wlmcommon.ActionTypeImpl((XMLElement) node);
    }
    return super.createJaxbNode(node);
  }

  public void populateNodeArray(XMLNode node)
  {
    for (XMLNode n = (XMLNode) node.getFirstChild(); n != null; n = (XMLNode) n.getNextSibling()) {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      // Children with no local name are skipped, so the name.equals checks below never see null.
      if (name == null) continue;
      if (namespace == null) namespace = "";
      if (name.equals("NoActionPossible") && namespace.equals("http://xmlns.oracle.com/wlm")) {
        super.setNodeArrayValue(0, n);
      }
      if (name.equals("RejAction") && namespace.equals("http://xmlns.oracle.com/wlm")) {
        super.setNodeVectorValue("RejAction", "http://xmlns.oracle.com/wlm", this, 1, n);
      }
    }
    super.populateNodeArray(node);
  }

  protected static final Object[] _RejAction = new Object[] { };
  /**
   * Slot 0 holds the element name and slot 1 holds an empty array, the same split as
   * setNodeArrayValue versus setNodeVectorValue in populateNodeArray.
   */
  protected static final Object[] _AltActionsType = new Object[] { "NoActionPossible", _RejAction };

  protected Object[] getSchemaObject()
  {
    return _AltActionsType;
  }
}
