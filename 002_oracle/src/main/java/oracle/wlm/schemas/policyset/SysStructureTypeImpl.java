/*
 * Binds the system structure element: a name attribute that can only be written, plus two lists of
 * children, with clusters in slot 0 and domains in slot 1. When a node is loaded,
 * populateNodeArray files each child into its slot by local name and namespace. createJaxbNode
 * wraps each child as a CRSClusterTypeImpl or a CAMDomainTypeImpl. The static schema array gives
 * the slot layout that the two getters index into.
 */
package oracle.wlm.schemas.policyset;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Binding for SysStructure-type in the wlm namespace. Child slots: 0 CRSCluster, 1 CAMDomain.
 */
public class SysStructureTypeImpl extends JaxbNode implements SysStructureType
{
  public SysStructureTypeImpl()
  {
  }

  public SysStructureTypeImpl(XMLDocument ownerDoc)
  {
    // A new element gets the type name SysStructure-type; wrapping an existing node keeps whatever
    // name that node has.
    super("SysStructure-type", "http://xmlns.oracle.com/wlm", ownerDoc);
  }

  public SysStructureTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public SysStructureTypeImpl(XMLElement node)
  {
    super(node);
  }

  public void setName(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("name", "", lexval);
  }

  @SuppressWarnings("unchecked")
  public java.util.List<CRSClusterType> getCRSCluster()
  {
    return super.getList("CRSCluster", "http://xmlns.oracle.com/wlm", this, 0);
  }

  @SuppressWarnings("unchecked")
  public java.util.List<CAMDomainType> getCAMDomain()
  {
    // Index 1 must match the position of _CAMDomain in _SysStructureType and the 1 used in
    // populateNodeArray.
    return super.getList("CAMDomain", "http://xmlns.oracle.com/wlm", this, 1);
  }

  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    // An element with no namespace reports null; changing it to the empty string keeps the equals
    // calls below from throwing NullPointerException.
    if (namespace == null) namespace = "";
    if (name.equals("CRSCluster") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      return new CRSClusterTypeImpl((XMLElement) node);
    }
    if (name.equals("CAMDomain") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      return new CAMDomainTypeImpl((XMLElement) node);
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
      if (name.equals("CRSCluster") && namespace.equals("http://xmlns.oracle.com/wlm")) {
        super.setNodeVectorValue("CRSCluster", "http://xmlns.oracle.com/wlm", this, 0, n);
      }
      if (name.equals("CAMDomain") && namespace.equals("http://xmlns.oracle.com/wlm")) {
        super.setNodeVectorValue("CAMDomain", "http://xmlns.oracle.com/wlm", this, 1, n);
      }
    }
    // The base class runs only after both slots have been filled.
    super.populateNodeArray(node);
  }

  protected static final Object[] _CRSCluster = new Object[] { };
  protected static final Object[] _CAMDomain = new Object[] { };
  protected static final Object[] _SysStructureType = new Object[] { _CRSCluster, _CAMDomain };

  protected Object[] getSchemaObject()
  {
    return _SysStructureType;
  }
}
