/*
 * Binds one message part: a msgID attribute plus an ordered, mixed list of parameters held
 * together in list slot 0. Each parameter is a small JaxbNode (StrParmImpl, NumParmImpl or
 * DTParmImpl) whose element content is the value in lexical form. Loading a parsed element
 * registers every StrParm, NumParm and DTParm child into slot 0 under its own name, and
 * createJaxbNode picks the nested class by element name. The list from getStrParmOrNumParmOrDTParm
 * therefore follows document order across the three kinds.
 */
package oracle.wlm.schemas.wlmcommon;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Binding for MsgPart-type in the wlm common namespace. Child slot 0 holds the StrParm, NumParm and
 * DTParm children together, each keeping its own element name.
 */
public class MsgPartTypeImpl extends JaxbNode implements MsgPartType
{
  public MsgPartTypeImpl()
  {
  }

  public MsgPartTypeImpl(XMLDocument ownerDoc)
  {
    super("MsgPart-type", "http://xmlns.oracle.com/wlm/common", ownerDoc);
  }

  public MsgPartTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public MsgPartTypeImpl(XMLElement node)
  {
    super(node);
  }

  public void setMsgID(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("msgID", "", lexval);
  }

  public java.util.List getStrParmOrNumParmOrDTParm()
  {
    // No name: each parameter element keeps its own (StrParm, NumParm or DTParm).
    return super.getList(null, null, this, 0);
  }

  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    if (namespace == null) namespace = "";
    // The element name alone chooses the nested class; all three are matched in the same common
    // namespace.
    if (name.equals("StrParm") && namespace.equals("http://xmlns.oracle.com/wlm/common")) {
      return new StrParmImpl((XMLElement) node);
    }
    if (name.equals("NumParm") && namespace.equals("http://xmlns.oracle.com/wlm/common")) {
      return new NumParmImpl((XMLElement) node);
    }
    if (name.equals("DTParm") && namespace.equals("http://xmlns.oracle.com/wlm/common")) {
      return new DTParmImpl((XMLElement) node);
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
      // One test covers all three parameter names because they share a single slot. For example,
      // StrParm, NumParm, StrParm children give a three-entry list in that order.
      if ((name.equals("StrParm") || name.equals("NumParm") || name.equals("DTParm"))
          && namespace.equals("http://xmlns.oracle.com/wlm/common")) {
        // The child's own name is passed, not a fixed one, so the shared list records which of the
        // three element names each entry came from.
        super.setNodeVectorValue(name, "http://xmlns.oracle.com/wlm/common", this, 0, n);
      }
    }
    super.populateNodeArray(node);
  }

  /**
   * A string parameter: element StrParm with the string as its content.
   */
  public static class StrParmImpl extends JaxbNode implements MsgPartType.StrParm
  {
    public StrParmImpl()
    {
    }

    public StrParmImpl(XMLDocument ownerDoc)
    {
      super("StrParm", "http://xmlns.oracle.com/wlm/common", ownerDoc);
    }

    public StrParmImpl(XMLElement node)
    {
      super(node);
    }

    public void setValue(String value)
    {
      // The string becomes the element's text content; StrParm has no attributes.
      super.setJaxbValue(JaxbDatatypeConverter.printString(value));
    }
  }

  /**
   * A numeric parameter: element NumParm with the number as its content.
   */
  public static class NumParmImpl extends JaxbNode implements MsgPartType.NumParm
  {
    public NumParmImpl()
    {
    }

    public NumParmImpl(XMLDocument ownerDoc)
    {
      super("NumParm", "http://xmlns.oracle.com/wlm/common", ownerDoc);
    }

    public NumParmImpl(XMLElement node)
    {
      super(node);
    }

    public void setValue(double value)
    {
      // printDouble renders the double in xsd:double lexical form as the element's text.
      super.setJaxbValue(JaxbDatatypeConverter.printDouble(value));
    }
  }

  /**
   * A date-time parameter: element DTParm with the date-time as its content.
   */
  public static class DTParmImpl extends JaxbNode implements MsgPartType.DTParm
  {
    public DTParmImpl()
    {
    }

    public DTParmImpl(XMLDocument ownerDoc)
    {
      super("DTParm", "http://xmlns.oracle.com/wlm/common", ownerDoc);
    }

    public DTParmImpl(XMLElement node)
    {
      super(node);
    }

    public void setValue(java.util.Calendar value)
    {
      // The Calendar is written as xsd:dateTime text content.
      super.setJaxbValue(JaxbDatatypeConverter.printDateTime(value));
    }
  }

  /**
   * The mixed list is described by one nested array, so the schema sees a single list slot for all
   * three parameter kinds.
   */
  protected static final Object[] _StrParmOrNumParmOrDTParm = new Object[] { };
  protected static final Object[] _MsgPartType = new Object[] { _StrParmOrNumParmOrDTParm };

  protected Object[] getSchemaObject()
  {
    return _MsgPartType;
  }
}
