/*
 * Binds a performance policy element. name and description are string attributes, and description
 * can only be written here. Three kinds of repeated children each have their own slot. When a node
 * is loaded, populateNodeArray files each child into slot 0, 1 or 2 by local name and namespace.
 * createJaxbNode later wraps the child in its binding, and PerfObjective comes from the wlmcommon
 * package. getSchemaObject returns the static layout, whose order must match the indexes the
 * getters use.
 */
package oracle.wlm.schemas.policyset;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Binding for PerfPolicy-type in the wlm namespace. Child slots: 0 PerfObjective, 1 SPDOverride, 2 AuthDirective.
 */
public class PerfPolicyTypeImpl extends JaxbNode implements PerfPolicyType
{
  public PerfPolicyTypeImpl()
  {
  }

  public PerfPolicyTypeImpl(XMLDocument ownerDoc)
  {
    super("PerfPolicy-type", "http://xmlns.oracle.com/wlm", ownerDoc);
  }

  public PerfPolicyTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public PerfPolicyTypeImpl(XMLElement node)
  {
    super(node);
  }

  public void setName(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("name", "", lexval);
  }

  public String getName()
  {
    String lexval = super.getJaxbAttr("name", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  public void setDescription(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("description", "", lexval);
  }

  @SuppressWarnings("unchecked")
  public java.util.List<oracle.wlm.schemas.wlmcommon.PerfObjectiveType> getPerfObjective()
  {
    // Slot 0 must match the index in populateNodeArray and the position of _PerfObjective in
    // _PerfPolicyType; changing one without the others puts children in the wrong list.
    return super.getList("PerfObjective", "http://xmlns.oracle.com/wlm", this, 0);
  }

  @SuppressWarnings("unchecked")
  public java.util.List<SPDOverrideType> getSPDOverride()
  {
    return super.getList("SPDOverride", "http://xmlns.oracle.com/wlm", this, 1);
  }

  @SuppressWarnings("unchecked")
  public java.util.List<AuthDirectiveType> getAuthDirective()
  {
    return super.getList("AuthDirective", "http://xmlns.oracle.com/wlm", this, 2);
  }

  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    // An element with no namespace reports null; changing it to the empty string keeps the equals
    // calls below from throwing NullPointerException.
    if (namespace == null) namespace = "";
    if (name.equals("PerfObjective") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      return new oracle.wlm.schemas.wlmcommon.PerfObjectiveTypeImpl((XMLElement) node);
    }
    if (name.equals("SPDOverride") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      return new SPDOverrideTypeImpl((XMLElement) node);
    }
    if (name.equals("AuthDirective") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      return new AuthDirectiveTypeImpl((XMLElement) node);
    }
    // A child with any other name or namespace is passed to the base class.
    return super.createJaxbNode(node);
  }

  public void populateNodeArray(XMLNode node)
  {
    for (XMLNode n = (XMLNode) node.getFirstChild(); n != null; n = (XMLNode) n.getNextSibling()) {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      // Nodes that are not elements have no local name, so they are skipped.
      if (name == null) continue;
      if (namespace == null) namespace = "";
      // These are separate ifs, not else-ifs, but the three names differ, so at most one of them
      // matches a given child.
      if (name.equals("PerfObjective") && namespace.equals("http://xmlns.oracle.com/wlm")) {
        super.setNodeVectorValue("PerfObjective", "http://xmlns.oracle.com/wlm", this, 0, n);
      }
      if (name.equals("SPDOverride") && namespace.equals("http://xmlns.oracle.com/wlm")) {
        super.setNodeVectorValue("SPDOverride", "http://xmlns.oracle.com/wlm", this, 1, n);
      }
      if (name.equals("AuthDirective") && namespace.equals("http://xmlns.oracle.com/wlm")) {
        super.setNodeVectorValue("AuthDirective", "http://xmlns.oracle.com/wlm", this, 2, n);
      }
    }
    super.populateNodeArray(node);
  }

  protected static final Object[] _PerfObjective = new Object[] { };
  protected static final Object[] _SPDOverride = new Object[] { };
  protected static final Object[] _AuthDirective = new Object[] { };
  /**
   * For example, _AuthDirective is at position 2, which matches slot 2 in getAuthDirective and in
   * populateNodeArray.
   */
  protected static final Object[] _PerfPolicyType = new Object[] { _PerfObjective, _SPDOverride, _AuthDirective };

  protected Object[] getSchemaObject()
  {
    return _PerfPolicyType;
  }
}
