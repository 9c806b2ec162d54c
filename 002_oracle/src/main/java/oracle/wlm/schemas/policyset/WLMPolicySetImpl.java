/*
 * Binds the root policy set element and links the schema together. It holds the version and name
 * attributes, three single children (Generated, Updated, SysStructure) and four repeated ones (two
 * kinds of tier, performance classes and policies), each in a fixed slot. Loading runs
 * populateNodeArray, which files single children with setNodeArrayValue and repeated ones with
 * setNodeVectorValue. createJaxbNode then turns each child into its binding, which leads down to
 * TierTypeImpl, PerfClassTypeImpl and PerfPolicyTypeImpl. The slot numbers in the setters,
 * getters, populateNodeArray and _WLMPolicySet must all agree.
 */
package oracle.wlm.schemas.policyset;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Binding for WLMPolicySet in the wlm namespace. Child slots: 0 Generated, 1 Updated, 2 SysStructure, 3 DBTier, 4 ASTier, 5 PerfClass, 6 PerfPolicy.
 */
public class WLMPolicySetImpl extends JaxbNode implements WLMPolicySet
{
  public WLMPolicySetImpl()
  {
  }

  public WLMPolicySetImpl(XMLDocument ownerDoc)
  {
    // The root element is named WLMPolicySet itself, not a -type name like the nested bindings.
    super("WLMPolicySet", "http://xmlns.oracle.com/wlm", ownerDoc);
  }

  public WLMPolicySetImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public WLMPolicySetImpl(XMLElement node)
  {
    super(node);
  }

  public void setVersion(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("version", "", lexval);
  }

  public void setName(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("name", "", lexval);
  }

  public void setGeneratedType(GeneratedType value)
  {
    // The cast needs a JaxbNode subclass, such as the objects ObjectFactory returns. Any other
    // implementation of GeneratedType throws ClassCastException here, while null passes the cast.
    super.setElement("Generated", "http://xmlns.oracle.com/wlm", (JaxbNode) value, 0);
  }

  public void setUpdatedType(UpdatedType value)
  {
    super.setElement("Updated", "http://xmlns.oracle.com/wlm", (JaxbNode) value, 1);
  }

  public void setSysStructure(SysStructureType value)
  {
    super.setElement("SysStructure", "http://xmlns.oracle.com/wlm", (JaxbNode) value, 2);
  }

  public SysStructureType getSysStructure()
  {
    // A new default SysStructureTypeImpl is built on the same owner document on every call, even
    // when slot 2 already holds a child, and is passed to the base class with the slot index.
    SysStructureTypeImpl defImpl = new SysStructureTypeImpl(getOwnerDocument());
    return (SysStructureType) super.getElement("SysStructure", "http://xmlns.oracle.com/wlm", defImpl, 2);
  }

  @SuppressWarnings("unchecked")
  public java.util.List<TierType> getDBTier()
  {
    // DBTier and ASTier share the TierType binding but sit in separate slots, 3 and 4, so each
    // list holds only its own kind of tier.
    return super.getList("DBTier", "http://xmlns.oracle.com/wlm", this, 3);
  }

  @SuppressWarnings("unchecked")
  public java.util.List<TierType> getASTier()
  {
    return super.getList("ASTier", "http://xmlns.oracle.com/wlm", this, 4);
  }

  @SuppressWarnings("unchecked")
  public java.util.List<PerfClassType> getPerfClass()
  {
    return super.getList("PerfClass", "http://xmlns.oracle.com/wlm", this, 5);
  }

  @SuppressWarnings("unchecked")
  public java.util.List<PerfPolicyType> getPerfPolicy()
  {
    return super.getList("PerfPolicy", "http://xmlns.oracle.com/wlm", this, 6);
  }

  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    // An element with no namespace reports null; changing it to the empty string keeps the equals
    // calls below from throwing NullPointerException.
    if (namespace == null) namespace = "";
    if (name.equals("Generated") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      return new GeneratedTypeImpl((XMLElement) node);
    }
    if (name.equals("Updated") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      return new UpdatedTypeImpl((XMLElement) node);
    }
    if (name.equals("SysStructure") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      return new SysStructureTypeImpl((XMLElement) node);
    }
    if (name.equals("DBTier") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      return new TierTypeImpl((XMLElement) node);
    }
    // ASTier is wrapped by the same TierTypeImpl as DBTier; only the element name differs.
    if (name.equals("ASTier") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      return new TierTypeImpl((XMLElement) node);
    }
    if (name.equals("PerfClass") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      return new PerfClassTypeImpl((XMLElement) node);
    }
    if (name.equals("PerfPolicy") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      return new PerfPolicyTypeImpl((XMLElement) node);
    }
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
      if (name.equals("Generated") && namespace.equals("http://xmlns.oracle.com/wlm")) {
        // Single children are stored by slot index alone. The repeated children below use the
        // vector form, which also takes the name, the namespace and this node.
        super.setNodeArrayValue(0, n);
      }
      if (name.equals("Updated") && namespace.equals("http://xmlns.oracle.com/wlm")) {
        super.setNodeArrayValue(1, n);
      }
      if (name.equals("SysStructure") && namespace.equals("http://xmlns.oracle.com/wlm")) {
        super.setNodeArrayValue(2, n);
      }
      if (name.equals("DBTier") && namespace.equals("http://xmlns.oracle.com/wlm")) {
        super.setNodeVectorValue("DBTier", "http://xmlns.oracle.com/wlm", this, 3, n);
      }
      if (name.equals("ASTier") && namespace.equals("http://xmlns.oracle.com/wlm")) {
        super.setNodeVectorValue("ASTier", "http://xmlns.oracle.com/wlm", this, 4, n);
      }
      if (name.equals("PerfClass") && namespace.equals("http://xmlns.oracle.com/wlm")) {
        super.setNodeVectorValue("PerfClass", "http://xmlns.oracle.com/wlm", this, 5, n);
      }
      if (name.equals("PerfPolicy") && namespace.equals("http://xmlns.oracle.com/wlm")) {
        super.setNodeVectorValue("PerfPolicy", "http://xmlns.oracle.com/wlm", this, 6, n);
      }
    }
    super.populateNodeArray(node);
  }

  protected static final Object[] _DBTier = new Object[] { };
  protected static final Object[] _ASTier = new Object[] { };
  protected static final Object[] _PerfClass = new Object[] { };
  protected static final Object[] _PerfPolicy = new Object[] { };
  /**
   * Single-child slots hold the element name as a String, and repeated slots hold an empty array;
   * for example, position 3 holds _DBTier for the DBTier list.
   */
  protected static final Object[] _WLMPolicySet = new Object[] { "Generated", "Updated", "SysStructure", _DBTier, _ASTier, _PerfClass, _PerfPolicy };

  protected Object[] getSchemaObject()
  {
    return _WLMPolicySet;
  }
}
