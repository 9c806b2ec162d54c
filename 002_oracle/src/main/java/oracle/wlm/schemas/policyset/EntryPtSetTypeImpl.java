/*
 * Binds one classifier condition to paramName and operator attributes that can be set and read,
 * and to a repeating ParamValue list in slot 0. The attribute accessors convert through lexical
 * strings on unqualified attributes. populateNodeArray registers the ParamValue children of an
 * existing element, and the list is typed as String.
 */
package oracle.wlm.schemas.policyset;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Binding for EntryPtSet-type in the wlm namespace. Child slots: 0 ParamValue.
 */
public class EntryPtSetTypeImpl extends JaxbNode implements EntryPtSetType
{
  public EntryPtSetTypeImpl()
  {
  }

  public EntryPtSetTypeImpl(XMLDocument ownerDoc)
  {
    super("EntryPtSet-type", "http://xmlns.oracle.com/wlm", ownerDoc);
  }

  public EntryPtSetTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public EntryPtSetTypeImpl(XMLElement node)
  {
    super(node);
  }

  public void setParamName(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    // Written with the empty namespace that getParamName reads, so both name the same unqualified
    // attribute.
    super.setJaxbAttr("paramName", "", lexval);
  }

  public String getParamName()
  {
    String lexval = super.getJaxbAttr("paramName", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  public void setOperator(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("operator", "", lexval);
  }

  public String getOperator()
  {
    String lexval = super.getJaxbAttr("operator", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  @SuppressWarnings("unchecked")
  public java.util.List<String> getParamValue()
  {
    // The list is typed String and createJaxbNode maps no binding class for ParamValue; slot 0
    // matches populateNodeArray.
    return super.getList("ParamValue", "http://xmlns.oracle.com/wlm", this, 0);
  }

  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    if (namespace == null) namespace = "";
    // No element name is matched here, so every child, ParamValue included, is handed to the base
    // class.
    return super.createJaxbNode(node);
  }

  public void populateNodeArray(XMLNode node)
  {
    for (XMLNode n = (XMLNode) node.getFirstChild(); n != null; n = (XMLNode) n.getNextSibling()) {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      // Text and comment children have no local name and are skipped.
      if (name == null) continue;
      if (namespace == null) namespace = "";
      if (name.equals("ParamValue") && namespace.equals("http://xmlns.oracle.com/wlm")) {
        super.setNodeVectorValue("ParamValue", "http://xmlns.oracle.com/wlm", this, 0, n);
      }
    }
    super.populateNodeArray(node);
  }

  protected static final Object[] _ParamValue = new Object[] { };
  /**
   * Single entry, the empty _ParamValue array, for the list slot.
   */
  protected static final Object[] _EntryPtSetType = new Object[] { _ParamValue };

  protected Object[] getSchemaObject()
  {
    return _EntryPtSetType;
  }
}
