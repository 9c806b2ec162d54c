/*
 * Binds an action in the wlm common namespace: rank, actionID, duration and compTime as
 * unqualified attributes, and four single child elements in slots 0 to 3. Setters store a binding
 * in its slot. When a parsed element is loaded, populateNodeArray assigns each matching child to
 * its slot and createJaxbNode builds MsgPartTypeImpl, MsgTypeImpl or ResultsTypeImpl for it.
 * WhatIfResultsTypeImpl extends this class, so its children follow the same slots.
 */
package oracle.wlm.schemas.wlmcommon;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Binding for Action-type in the wlm common namespace. Child slots: 0 ActionLine, 1 ActionDetail, 2 Rationale, 3 Results.
 */
public class ActionTypeImpl extends JaxbNode implements ActionType
{
  public ActionTypeImpl()
  {
  }

  public ActionTypeImpl(XMLDocument ownerDoc)
  {
    super("Action-type", "http://xmlns.oracle.com/wlm/common", ownerDoc);
  }

  public ActionTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public ActionTypeImpl(XMLElement node)
  {
    super(node);
  }

  public void setRank(java.math.BigInteger value)
  {
    // printInteger writes the BigInteger as decimal digits, so 3 becomes the attribute rank="3";
    // getRank reverses this with parseInteger.
    String lexval = JaxbDatatypeConverter.printInteger(value);
    super.setJaxbAttr("rank", "", lexval);
  }

  public java.math.BigInteger getRank()
  {
    // Reads the rank attribute's lexical text and parses it back into a BigInteger, so a value set
    // with setRank round-trips, "3" back to 3.
    String lexval = super.getJaxbAttr("rank", "");
    return JaxbDatatypeConverter.parseInteger(lexval);
  }

  public void setActionID(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("actionID", "", lexval);
  }

  public void setDuration(String value)
  {
    // Stored as a plain string attribute; unlike compTime, it is not converted to a date-time
    // form.
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("duration", "", lexval);
  }

  public void setCompTime(java.util.Calendar value)
  {
    String lexval = JaxbDatatypeConverter.printDateTime(value);
    super.setJaxbAttr("compTime", "", lexval);
  }

  public void setActionLine(MsgPartType value)
  {
    // The cast needs a JaxbNode-based MsgPartType such as MsgPartTypeImpl. Slot 0 matches the
    // first name in _ActionType.
    super.setElement("ActionLine", "http://xmlns.oracle.com/wlm/common", (JaxbNode) value, 0);
  }

  public void setActionDetail(MsgType value)
  {
    super.setElement("ActionDetail", "http://xmlns.oracle.com/wlm/common", (JaxbNode) value, 1);
  }

  public void setRationale(MsgType value)
  {
    super.setElement("Rationale", "http://xmlns.oracle.com/wlm/common", (JaxbNode) value, 2);
  }

  public void setResults(ResultsType value)
  {
    super.setElement("Results", "http://xmlns.oracle.com/wlm/common", (JaxbNode) value, 3);
  }

  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    if (namespace == null) namespace = "";
    if (name.equals("ActionLine") && namespace.equals("http://xmlns.oracle.com/wlm/common")) {
      return new MsgPartTypeImpl((XMLElement) node);
    }
    if (name.equals("ActionDetail") && namespace.equals("http://xmlns.oracle.com/wlm/common")) {
      // ActionDetail and Rationale share the MsgTypeImpl binding and differ only in element name
      // and slot.
      return new MsgTypeImpl((XMLElement) node);
    }
    if (name.equals("Rationale") && namespace.equals("http://xmlns.oracle.com/wlm/common")) {
      return new MsgTypeImpl((XMLElement) node);
    }
    if (name.equals("Results") && namespace.equals("http://xmlns.oracle.com/wlm/common")) {
      return new ResultsTypeImpl((XMLElement) node);
    }
    return super.createJaxbNode(node);
  }

  public void populateNodeArray(XMLNode node)
  {
    for (XMLNode n = (XMLNode) node.getFirstChild(); n != null; n = (XMLNode) n.getNextSibling()) {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      // Non-element children have no local name and are skipped before the comparisons.
      if (name == null) continue;
      if (namespace == null) namespace = "";
      if (name.equals("ActionLine") && namespace.equals("http://xmlns.oracle.com/wlm/common")) {
        super.setNodeArrayValue(0, n);
      }
      if (name.equals("ActionDetail") && namespace.equals("http://xmlns.oracle.com/wlm/common")) {
        super.setNodeArrayValue(1, n);
      }
      if (name.equals("Rationale") && namespace.equals("http://xmlns.oracle.com/wlm/common")) {
        super.setNodeArrayValue(2, n);
      }
      if (name.equals("Results") && namespace.equals("http://xmlns.oracle.com/wlm/common")) {
        super.setNodeArrayValue(3, n);
      }
    }
    super.populateNodeArray(node);
  }

  /**
   * Each name's position must stay in step with the indices in the setters and in
   * populateNodeArray; reordering it would move children to the wrong slot.
   */
  protected static final Object[] _ActionType = new Object[] { "ActionLine", "ActionDetail", "Rationale", "Results" };

  protected Object[] getSchemaObject()
  {
    return _ActionType;
  }
}
