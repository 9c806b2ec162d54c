/*
 * Binds the CurSysStructure-type element: a name attribute plus a repeating CRSCluster child list
 * kept in list slot 0. populateNodeArray registers each CRSCluster child of a parsed element into
 * that slot, and createJaxbNode turns such children into CurCRSClusterTypeImpl objects, so the
 * list from getCRSCluster is backed by the element's children. WLMSystemStatusTypeImpl creates
 * instances of this class for its CurSysStructure child.
 */
package oracle.wlm.schemas.status;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Binding for CurSysStructure-type in the wlm namespace. Child slots: 0 CRSCluster.
 */
public class CurSysStructureTypeImpl extends JaxbNode implements CurSysStructureType
{
  public CurSysStructureTypeImpl()
  {
  }

  public CurSysStructureTypeImpl(XMLDocument ownerDoc)
  {
    super("CurSysStructure-type", "http://xmlns.oracle.com/wlm", ownerDoc);
  }

  public CurSysStructureTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public CurSysStructureTypeImpl(XMLElement node)
  {
    super(node);
  }

  public void setName(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("name", "", lexval);
  }

  @SuppressWarnings("unchecked")
  public java.util.List<CurCRSClusterType> getCRSCluster()
  {
    // Slot 0 must match the position of _CRSCluster in the schema array and the index used in
    // populateNodeArray.
    return super.getList("CRSCluster", "http://xmlns.oracle.com/wlm", this, 0);
  }

  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    // A child with no namespace gets the empty string, so the equals checks below can run and
    // never match the wlm namespace.
    if (namespace == null) namespace = "";
    if (name.equals("CRSCluster") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      return new CurCRSClusterTypeImpl((XMLElement) node);
    }
    return super.createJaxbNode(node);
  }

  public void populateNodeArray(XMLNode node)
  {
    for (XMLNode n = (XMLNode) node.getFirstChild(); n != null; n = (XMLNode) n.getNextSibling()) {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      // Text and other non-element children have no local name; skipping them keeps name.equals
      // from being called on null.
      if (name == null) continue;
      if (namespace == null) namespace = "";
      if (name.equals("CRSCluster") && namespace.equals("http://xmlns.oracle.com/wlm")) {
        super.setNodeVectorValue("CRSCluster", "http://xmlns.oracle.com/wlm", this, 0, n);
      }
    }
    super.populateNodeArray(node);
  }

  /**
   * A list slot is described by its own nested array rather than by a name string, unlike the
   * single-element slots of WLMSystemStatusTypeImpl.
   */
  protected static final Object[] _CRSCluster = new Object[] { };
  protected static final Object[] _CurSysStructureType = new Object[] { _CRSCluster };

  protected Object[] getSchemaObject()
  {
    return _CurSysStructureType;
  }
}
