/*
 * Implements CGMappingType as a DOM-backed node whose only content is a repeated Allocation child
 * list in vector 0. createJaxbNode wraps each Allocation child in the nested AllocationTypeImpl.
 * populateNodeArray registers existing Allocation children in the vector when a parsed element is
 * wrapped, and getAllocation exposes that vector as a List. The nested class reuses the common
 * AllocationTypeImpl storage but gives its element the default name Allocation.
 */
package oracle.wlm.schemas.wlmcommon;

import oracle.xml.jaxb.JaxbNode;

public class CGMappingTypeImpl extends JaxbNode implements CGMappingType
{
  public CGMappingTypeImpl() {}

  public CGMappingTypeImpl(oracle.xml.parser.v2.XMLDocument ownerDoc)
  {
    super("CGMapping-type" , "http://xmlns.oracle.com/wlm/common", ownerDoc);
  }

  public CGMappingTypeImpl(java.lang.String name, java.lang.String namespace, oracle.xml.parser.v2.XMLDocument ownerDoc)
  {
    super(name , namespace, ownerDoc);
  }

  public CGMappingTypeImpl(oracle.xml.parser.v2.XMLElement node)
  {
    super(node);
  }

  public java.util.List getAllocation()
  {
    // Index 0 matches _Allocation's position in _CGMappingType and the vector filled in
    // populateNodeArray.
    return super.getList( "Allocation", "http://xmlns.oracle.com/wlm/common", this, 0);
  }

  public java.lang.Object createJaxbNode(oracle.xml.parser.v2.XMLNode node)
  {
    java.lang.String name = (java.lang.String)node.getLocalName();
    java.lang.String namespace = (java.lang.String)node.getNamespaceURI();
    // Normalising a null namespace keeps the equals test from throwing for elements that have no
    // namespace.
    if(namespace == null) {
      namespace = "";
    }
    // Allocation children become the nested AllocationTypeImpl, which implements
    // CGMappingType.AllocationType; any other element falls through to JaxbNode's default.
    if( name.equals("Allocation") && namespace.equals("http://xmlns.oracle.com/wlm/common")) {
      oracle.wlm.schemas.wlmcommon.CGMappingTypeImpl.AllocationTypeImpl obj = new oracle.wlm.schemas.wlmcommon.CGMappingTypeImpl.AllocationTypeImpl((oracle.xml.parser.v2.XMLElement) node);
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
      if(name == null) {
        n = (oracle.xml.parser.v2.XMLNode) n.getNextSibling();
        i++;
        continue;
      }
      if(namespace == null) {
        namespace  = "";
      }
      // Every matching child is passed to vector 0, in document order.
      if( name.equals("Allocation") && namespace.equals("http://xmlns.oracle.com/wlm/common")) {
        super.setNodeVectorValue( "Allocation", "http://xmlns.oracle.com/wlm/common", this, 0, n);
      }
      n = (oracle.xml.parser.v2.XMLNode) n.getNextSibling();
      i++;
    }
    super.populateNodeArray(node);
  }


  /**
   * Subtype of the common AllocationTypeImpl whose ownerDoc constructor names the element
   * Allocation instead of Allocation-type, matching the child name this class looks for.
   */
  public static class AllocationTypeImpl extends oracle.wlm.schemas.wlmcommon.AllocationTypeImpl implements oracle.wlm.schemas.wlmcommon.CGMappingType.AllocationType
  {
    public AllocationTypeImpl() {}

    public AllocationTypeImpl(oracle.xml.parser.v2.XMLDocument ownerDoc)
    {
      super("Allocation" , "http://xmlns.oracle.com/wlm/common", ownerDoc);
    }

    public AllocationTypeImpl(java.lang.String name, java.lang.String namespace, oracle.xml.parser.v2.XMLDocument ownerDoc)
    {
      super(name , namespace, ownerDoc);
    }

    public AllocationTypeImpl(oracle.xml.parser.v2.XMLElement node)
    {
      super(node);
    }

    public void populateNodeArray(oracle.xml.parser.v2.XMLNode node)
    {
      // This walk tests no names and so records nothing itself. Details is found by the inherited
      // populateNodeArray called at the end, which stores it in slot 0.
      oracle.xml.parser.v2.XMLNode n = (oracle.xml.parser.v2.XMLNode) node.getFirstChild();
      int i = 0;
      while(n != null) {
        java.lang.String name = (java.lang.String)n.getLocalName();
        java.lang.String namespace = (java.lang.String)n.getNamespaceURI();
        if(name == null) {
          n = (oracle.xml.parser.v2.XMLNode) n.getNextSibling();
          i++;
          continue;
        }
        if(namespace == null) {
          namespace  = "";
        }
        n = (oracle.xml.parser.v2.XMLNode) n.getNextSibling();
        i++;
      }
      super.populateNodeArray(node);
    }

    /**
     * Same one-entry layout as the parent's array, with Details at index 0, matching the slot used
     * by the inherited accessors.
     */
    protected static final java.lang.Object _AllocationType[] = 
    {
     "Details", 
    };
    protected java.lang.Object[] getSchemaObject()
    {
      return _AllocationType;
    }

  }

  /**
   * The list descriptor is empty; its position at index 0 of _CGMappingType is what ties it to
   * vector 0.
   */
  protected static final java.lang.Object _Allocation[] = 
  {
  };
  protected static final java.lang.Object _CGMappingType[] = 
  {
   CGMappingTypeImpl._Allocation, 
  };

  protected java.lang.Object[] getSchemaObject()
  {
    return _CGMappingType;
  }

}
