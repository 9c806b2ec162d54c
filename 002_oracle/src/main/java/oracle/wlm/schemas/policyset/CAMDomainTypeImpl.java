/*
 * Binds an application server domain to a readable name attribute and a repeating SvrPool list in
 * slot 0. getName parses the unqualified name attribute and getSvrPool exposes the pool children.
 * For an existing element, populateNodeArray registers the SvrPool children and createJaxbNode
 * wraps them.
 */
package oracle.wlm.schemas.policyset;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Binding for CAMDomain-type in the wlm namespace. Child slots: 0 SvrPool.
 */
public class CAMDomainTypeImpl extends JaxbNode implements CAMDomainType
{
  public CAMDomainTypeImpl()
  {
  }

  public CAMDomainTypeImpl(XMLDocument ownerDoc)
  {
    super("CAMDomain-type", "http://xmlns.oracle.com/wlm", ownerDoc);
  }

  public CAMDomainTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public CAMDomainTypeImpl(XMLElement node)
  {
    super(node);
  }

  public String getName()
  {
    // The empty namespace selects the unqualified name attribute, and the lexical string goes
    // through parseString before it is returned.
    String lexval = super.getJaxbAttr("name", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  @SuppressWarnings("unchecked")
  public java.util.List<SvrPoolType> getSvrPool()
  {
    return super.getList("SvrPool", "http://xmlns.oracle.com/wlm", this, 0);
  }

  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    if (namespace == null) namespace = "";
    if (name.equals("SvrPool") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      return new SvrPoolTypeImpl((XMLElement) node);
    }
    return super.createJaxbNode(node);
  }

  public void populateNodeArray(XMLNode node)
  {
    for (XMLNode n = (XMLNode) node.getFirstChild(); n != null; n = (XMLNode) n.getNextSibling()) {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      // Children without a local name, such as text and comments, are skipped.
      if (name == null) continue;
      if (namespace == null) namespace = "";
      if (name.equals("SvrPool") && namespace.equals("http://xmlns.oracle.com/wlm")) {
        // The loop calls this for each SvrPool child in the wlm namespace, so every pool of the
        // domain is registered under slot 0.
        super.setNodeVectorValue("SvrPool", "http://xmlns.oracle.com/wlm", this, 0, n);
      }
    }
    super.populateNodeArray(node);
  }

  protected static final Object[] _SvrPool = new Object[] { };
  protected static final Object[] _CAMDomainType = new Object[] { _SvrPool };

  protected Object[] getSchemaObject()
  {
    return _CAMDomainType;
  }
}
