/*
 * Implements PDBSharesType as a DOM-backed node. domainRef and cdbName are string attributes
 * converted through JaxbDatatypeConverter, and Allocation children form a repeated list in vector
 * 0. createJaxbNode wraps each Allocation child in the common AllocationTypeImpl,
 * populateNodeArray registers existing Allocation children in the vector, and getAllocation
 * exposes it as a List.
 */
package oracle.wlm.schemas.wlmcommon;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;

public class PDBSharesTypeImpl extends JaxbNode implements PDBSharesType
{
  public PDBSharesTypeImpl() {}

  public PDBSharesTypeImpl(oracle.xml.parser.v2.XMLDocument ownerDoc)
  {
    super("PDBShares-type" , "http://xmlns.oracle.com/wlm/common", ownerDoc);
  }

  public PDBSharesTypeImpl(java.lang.String name, java.lang.String namespace, oracle.xml.parser.v2.XMLDocument ownerDoc)
  {
    super(name , namespace, ownerDoc);
  }

  public PDBSharesTypeImpl(oracle.xml.parser.v2.XMLElement node)
  {
    super(node);
  }

  public void setDomainRef(java.lang.String domainRef)
  {
    // Both string attributes go through printString and parseString, matching the attribute
    // accessors of the other common types.
    java.lang.String lexval = JaxbDatatypeConverter.printString(domainRef);
    super.setJaxbAttr( "domainRef", "",  lexval);
  }

  public java.lang.String getDomainRef()
  {
    java.lang.String lexval = super.getJaxbAttr( "domainRef", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  public void setCdbName(java.lang.String cdbName)
  {
    java.lang.String lexval = JaxbDatatypeConverter.printString(cdbName);
    super.setJaxbAttr( "cdbName", "",  lexval);
  }

  public java.lang.String getCdbName()
  {
    java.lang.String lexval = super.getJaxbAttr( "cdbName", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  public java.util.List getAllocation()
  {
    // Vector 0 lines up with _Allocation's position in _PDBSharesType and with the index used in
    // populateNodeArray.
    return super.getList( "Allocation", "http://xmlns.oracle.com/wlm/common", this, 0);
  }

  public java.lang.Object createJaxbNode(oracle.xml.parser.v2.XMLNode node)
  {
    java.lang.String name = (java.lang.String)node.getLocalName();
    java.lang.String namespace = (java.lang.String)node.getNamespaceURI();
    if(namespace == null) {
      namespace = "";
    }
    if( name.equals("Allocation") && namespace.equals("http://xmlns.oracle.com/wlm/common")) {
      // Entries here use the common AllocationTypeImpl rather than CGMappingTypeImpl's nested
      // subtype; both keep Details in slot 0.
      AllocationTypeImpl obj = new AllocationTypeImpl((oracle.xml.parser.v2.XMLElement) node);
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
      // Nodes without a local name are skipped, and a null namespace is normalised next. Only
      // Allocation elements in the common namespace reach the vector.
      if(name == null) {
        n = (oracle.xml.parser.v2.XMLNode) n.getNextSibling();
        i++;
        continue;
      }
      if(namespace == null) {
        namespace  = "";
      }
      if( name.equals("Allocation") && namespace.equals("http://xmlns.oracle.com/wlm/common")) {
        super.setNodeVectorValue( "Allocation", "http://xmlns.oracle.com/wlm/common", this, 0, n);
      }
      n = (oracle.xml.parser.v2.XMLNode) n.getNextSibling();
      i++;
    }
    super.populateNodeArray(node);
  }


  /**
   * Empty list descriptor; its index in _PDBSharesType, 0, is the one getAllocation and
   * populateNodeArray refer to.
   */
  protected static final java.lang.Object _Allocation[] = 
  {
  };
  protected static final java.lang.Object _PDBSharesType[] = 
  {
   PDBSharesTypeImpl._Allocation, 
  };

  protected java.lang.Object[] getSchemaObject()
  {
    return _PDBSharesType;
  }

}
