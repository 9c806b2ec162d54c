package oracle.wlm.schemas.whatifinput;

import oracle.wlm.schemas.wlmcommon.AllocationTypeImpl;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Representation for Demand bundle obtained from EM
 * Demand parameters (optional) that can be used to override internal demand from
 * AWR. Demand specified here will tak precedence over internal demand during what-if-analysis.
 * Internal demand will be used when specific allocation demands are missing.
 */
public class DemandTypeImpl extends JaxbNode implements DemandType
{

  public DemandTypeImpl()
  {
  }

  public DemandTypeImpl(XMLDocument ownerDoc)
  {
    // Default element name and namespace for a Demand built from an owner document rather than
    // parsed. The namespace must match the one the child checks below compare against.
    super("Demand-type", "http://xmlns.oracle.com/wlm", ownerDoc);

  }

  public DemandTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public DemandTypeImpl(XMLElement node)
  {
    super(node);
  }

  /**
   * Vector of specific allocation demand values for each DB in each server pool (optional) Vector of allocation demand (meant to override internal demand computed from AWR history) for each DB in each server pool when performing what-if analysis. NOTE: If a DB is not present in a server pool subject to what-if mapping, then internal demand from AWR history will be used for such DB when analyzing the server pool or its parents. This gives the flexibility to add a new DB and provide demand explicitly for it.
   */
  public java.util.List getAllocation()
  {
    // Slot 0 is the position of _Allocation in _DemandType, so the index and the schema array must
    // change together.
    return (java.util.List) super.getList("Allocation", 
                                          "http://xmlns.oracle.com/wlm", this, 
                                          0);
  }


  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    // A child with no namespace is compared as "", so it never matches the wlm namespace and
    // equals is never called on null.
    if (namespace == null)
      namespace = "";

    if (name.equals("Allocation") && 
        namespace.equals("http://xmlns.oracle.com/wlm"))
    {
      AllocationTypeImpl obj = 
        new AllocationTypeImpl((oracle.xml.parser.v2.XMLElement)node);
      return obj;
    }
    return super.createJaxbNode(node);
  }

  /**
   * Walk the child nodes and populate the nodes for interested elements in the node
   */
  public void populateNodeArray(XMLNode node)
  {
    // iterate over the children and populate the element references for interested elements
    XMLNode n = (XMLNode)node.getFirstChild();
    int i = 0;
    while (n != null)
    {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      // Nodes without a local name, such as text between elements, are passed over.
      if (name == null) // skip text nodes
      { 
        n = (XMLNode)n.getNextSibling();
        i++;
        continue;
      }
      if (namespace == null)
        namespace = "";

      if (name != null && name.equals("Allocation") && 
          namespace.equals("http://xmlns.oracle.com/wlm"))
      {
        super.setNodeVectorValue("Allocation", 
                                 "http://xmlns.oracle.com/wlm", this, 
                                 0, n);
      }
      n = (XMLNode)n.getNextSibling();
      i++;
    }
    // The superclass pass runs only after the Allocation children have been recorded.
    super.populateNodeArray(node);
  }


  protected static final Object[] _Allocation = 
    {
    };

  protected final static Object[] _DemandType = 
    {
      _Allocation};

  protected Object[] getSchemaObject()
  {
    return _DemandType;
  }

}
