/*
 * Wraps a CurCRSCluster-type element that has a name attribute and two repeating child lists:
 * KnownSvrPool at slot 0 and UnknownSvrPool at slot 1. The list getters return the JaxbNode lists
 * for those slots. When an existing element is wrapped, populateNodeArray passes each matching
 * direct child to setNodeVectorValue under its slot in document order, and createJaxbNode wraps
 * KnownSvrPool children as CurSvrPoolTypeImpl and UnknownSvrPool children as SvrPoolTypeImpl.
 */
package oracle.wlm.schemas.status;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Binding for CurCRSCluster-type in the wlm namespace. Child slots: 0 KnownSvrPool, 1 UnknownSvrPool.
 */
public class CurCRSClusterTypeImpl extends JaxbNode implements CurCRSClusterType
{
  public CurCRSClusterTypeImpl()
  {
  }

  public CurCRSClusterTypeImpl(XMLDocument ownerDoc)
  {
    super("CurCRSCluster-type", "http://xmlns.oracle.com/wlm", ownerDoc);
  }

  public CurCRSClusterTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public CurCRSClusterTypeImpl(XMLElement node)
  {
    super(node);
  }

  public void setName(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("name", "", lexval);
  }

  /**
   * Known and unknown pools are different element types: this list holds CurSvrPoolType, while
   * getUnknownSvrPool holds SvrPoolType.
   */
  @SuppressWarnings("unchecked")
  public java.util.List<CurSvrPoolType> getKnownSvrPool()
  {
    return super.getList("KnownSvrPool", "http://xmlns.oracle.com/wlm", this, 0);
  }

  @SuppressWarnings("unchecked")
  public java.util.List<SvrPoolType> getUnknownSvrPool()
  {
    return super.getList("UnknownSvrPool", "http://xmlns.oracle.com/wlm", this, 1);
  }

  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    // A child with no namespace is compared as an empty string, so it matches neither name and
    // falls through to super.createJaxbNode instead of failing on null.
    if (namespace == null) namespace = "";
    if (name.equals("KnownSvrPool") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      return new CurSvrPoolTypeImpl((XMLElement) node);
    }
    if (name.equals("UnknownSvrPool") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      return new SvrPoolTypeImpl((XMLElement) node);
    }
    return super.createJaxbNode(node);
  }

  public void populateNodeArray(XMLNode node)
  {
    for (XMLNode n = (XMLNode) node.getFirstChild(); n != null; n = (XMLNode) n.getNextSibling()) {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      // Children with no local name are skipped, so the equals checks below never see null.
      if (name == null) continue;
      if (namespace == null) namespace = "";
      if (name.equals("KnownSvrPool") && namespace.equals("http://xmlns.oracle.com/wlm")) {
        super.setNodeVectorValue("KnownSvrPool", "http://xmlns.oracle.com/wlm", this, 0, n);
      }
      if (name.equals("UnknownSvrPool") && namespace.equals("http://xmlns.oracle.com/wlm")) {
        super.setNodeVectorValue("UnknownSvrPool", "http://xmlns.oracle.com/wlm", this, 1, n);
      }
    }
    super.populateNodeArray(node);
  }

  protected static final Object[] _KnownSvrPool = new Object[] { };
  protected static final Object[] _UnknownSvrPool = new Object[] { };
  /**
   * Both slots are arrays, so this type has no single-child slot. The name attribute is set
   * through setJaxbAttr and has no entry here.
   */
  protected static final Object[] _CurCRSClusterType = new Object[] { _KnownSvrPool, _UnknownSvrPool };

  protected Object[] getSchemaObject()
  {
    return _CurCRSClusterType;
  }
}
