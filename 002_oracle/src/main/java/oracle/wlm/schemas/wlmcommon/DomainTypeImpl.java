/*
 * Implements DomainType as a DOM-backed node. The name is an attribute converted through
 * JaxbDatatypeConverter, and ServerPool children form a repeated list held in vector 0.
 * createJaxbNode turns each ServerPool child into a ServerPoolTypeImpl, populateNodeArray
 * registers existing ServerPool children in the vector, and getServerPool exposes that vector as a
 * List.
 */
package oracle.wlm.schemas.wlmcommon;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;

public class DomainTypeImpl extends JaxbNode implements DomainType
{
  public DomainTypeImpl() {}

  public DomainTypeImpl(oracle.xml.parser.v2.XMLDocument ownerDoc)
  {
    super("Domain-type" , "http://xmlns.oracle.com/wlm/common", ownerDoc);
  }

  public DomainTypeImpl(java.lang.String name, java.lang.String namespace, oracle.xml.parser.v2.XMLDocument ownerDoc)
  {
    super(name , namespace, ownerDoc);
  }

  public DomainTypeImpl(oracle.xml.parser.v2.XMLElement node)
  {
    super(node);
  }

  public void setName(java.lang.String name)
  {
    java.lang.String lexval = JaxbDatatypeConverter.printString(name);
    super.setJaxbAttr( "name", "",  lexval);
  }

  public java.lang.String getName()
  {
    java.lang.String lexval = super.getJaxbAttr( "name", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  public java.util.List getServerPool()
  {
    // Vector index 0 must stay aligned with _ServerPool's position in _DomainType and with the
    // index used in populateNodeArray.
    return super.getList( "ServerPool", "http://xmlns.oracle.com/wlm/common", this, 0);
  }

  public java.lang.Object createJaxbNode(oracle.xml.parser.v2.XMLNode node)
  {
    java.lang.String name = (java.lang.String)node.getLocalName();
    java.lang.String namespace = (java.lang.String)node.getNamespaceURI();
    if(namespace == null) {
      namespace = "";
    }
    // Only ServerPool elements in the common namespace get the typed wrapper. Others, including a
    // ServerPool element in another namespace, go to JaxbNode's default.
    if( name.equals("ServerPool") && namespace.equals("http://xmlns.oracle.com/wlm/common")) {
      ServerPoolTypeImpl obj = new ServerPoolTypeImpl((oracle.xml.parser.v2.XMLElement) node);
      return obj;
    }
    return super.createJaxbNode(node);
  }

  public void populateNodeArray(oracle.xml.parser.v2.XMLNode node)
  {
    oracle.xml.parser.v2.XMLNode n = (oracle.xml.parser.v2.XMLNode) node.getFirstChild();
    int i = 0;
    while(n != null) {
      java.lang.String name = (java.lang.String)n.getLocalName();
      java.lang.String namespace = (java.lang.String)n.getNamespaceURI();
      // Nodes without a local name, such as text between elements, are skipped before any
      // comparison.
      if(name == null) {
        n = (oracle.xml.parser.v2.XMLNode) n.getNextSibling();
        i++;
        continue;
      }
      if(namespace == null) {
        namespace  = "";
      }
      // Each matching child is passed to vector 0 in document order, before JaxbNode's own pass
      // runs.
      if( name.equals("ServerPool") && namespace.equals("http://xmlns.oracle.com/wlm/common")) {
        super.setNodeVectorValue( "ServerPool", "http://xmlns.oracle.com/wlm/common", this, 0, n);
      }
      n = (oracle.xml.parser.v2.XMLNode) n.getNextSibling();
      i++;
    }
    super.populateNodeArray(node);
  }

  protected static final java.lang.Object _ServerPool[] = 
  {
  };
  protected static final java.lang.Object _DomainType[] = 
  {
   DomainTypeImpl._ServerPool, 
  };

  protected java.lang.Object[] getSchemaObject()
  {
    return _DomainType;
  }

}
