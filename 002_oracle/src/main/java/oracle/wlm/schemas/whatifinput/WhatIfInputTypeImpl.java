package oracle.wlm.schemas.whatifinput;

import oracle.wlm.schemas.wlmcommon.CGMappingType;
import oracle.wlm.schemas.wlmcommon.CGMappingTypeImpl;
import oracle.wlm.schemas.wlmcommon.DomainTypeImpl;
import oracle.wlm.schemas.wlmcommon.PDBSharesTypeImpl;
import oracle.wlm.schemas.wlmcommon.SliceCPUCountTypeImpl;
import oracle.wlm.schemas.wlmcommon.SvrPoolSizeTypeImpl;
import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Representation for What-If-Input args component of WhatIfInputBundle bundle obtained from EM According to the original schemas, there are various parameter, such as Demand, pinning which are optional. As far as enterprise UI is concerned, all these parameters will be specified.
 */
public class WhatIfInputTypeImpl extends JaxbNode implements WhatIfInputType
{

  public WhatIfInputTypeImpl()
  {
  }

  public WhatIfInputTypeImpl(XMLDocument ownerDoc)
  {
    // Default element name and namespace for an instance created from an owner document rather
    // than parsed.
    super("WhatIf_Input-type", "http://xmlns.oracle.com/wlm", ownerDoc);

  }

  public WhatIfInputTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public WhatIfInputTypeImpl(XMLElement node)
  {
    super(node);
  }

  /**
   * TimeStamp when the WhatIfInputBundle (used for given what-if analysis/command) is generated on server. This needs to be specified by EM code when creating the XML.
   */
  public void setTimeStamp(java.util.Calendar value)
  {
    // The value is stored as a lexical dateTime string in an unqualified timeStamp attribute, and
    // getTimeStamp parses the same attribute back.
    String lexval = JaxbDatatypeConverter.printDateTime(value);
    super.setJaxbAttr("timeStamp", "", lexval);
  }

  public java.util.Calendar getTimeStamp()
  {
    String lexval = (String)super.getJaxbAttr("timeStamp", "");
    return JaxbDatatypeConverter.parseDateTime(lexval);
  }

  /**
   * name of global domain under which all other domains are present.
   */
  public java.util.List getDomain()
  {
    return (java.util.List) super.getList("Domain", 
                                          "http://xmlns.oracle.com/wlm", this, 
                                          0);
  }

  /**
   * Demand parameters (optional) that can be used to override internal demand from
   * AWR. Demand specified here will tak precedence over internal demand during what-if-analysis.
   * Internal demand will be used when specific allocation demands are missing.
   */
  public void setDemand(DemandType value)
  {
      // Slot 1 matches "Demand" in _WhatIfInputType. The value is cast to JaxbNode, so it must be
      // an implementation such as DemandTypeImpl.
      super.setElement("Demand", "http://xmlns.oracle.com/wlm", (JaxbNode)value, 1);
  }

  /**
   * Demand parameters (optional) that can be used to override internal demand from
   * AWR. Demand specified here will tak precedence over internal demand during what-if-analysis.
   * Internal demand will be used when specific allocation demands are missing.
   */
  public DemandType getDemand()
  {
    // Every call builds a new DemandTypeImpl tied to this node's owner document and passes it
    // along with slot 1.
    DemandTypeImpl obj = new DemandTypeImpl(getOwnerDocument());
    return (DemandType)super.getElement("Demand", 
                                          "http://xmlns.oracle.com/wlm", 
                                          obj, 1);
  }

  /**
   * Connection-Consumer-Group mapping assumption. The mapping will be assumed to be consistent for entire service layer stack over which mapping is added.
   */
  public void setCGMapping(CGMappingType value)
  {
     // Slot 2 matches "CGMapping" in _WhatIfInputType, and the same JaxbNode cast applies.
     super.setElement("CGMapping", "http://xmlns.oracle.com/wlm",(JaxbNode)value, 2);
  }

  /**
   * Connection-Consumer-Group mapping assumption. The mapping will be assumed to be consistent for entire service layer stack over which mapping is added.
   */
  public CGMappingType getCGMapping()
  {
    CGMappingTypeImpl obj = new CGMappingTypeImpl(getOwnerDocument());
    return (CGMappingType)super.getElement("CGMapping", 
                                          "http://xmlns.oracle.com/wlm", 
                                          obj, 2);
  }

  /**
   * Allocation parameters for SvrPools (optional) Allocation parameters for SvrPools that can be used to override current allocation values when using mapping functionality. This is allowed to accomodate the case where the Svr Pool is being created in current configuration (and therefore does not have allocation values) or getting removed in candidate configuration (and you still want what-if values for allocations used in parents). After new configuration is stored, the pools that are getting removed will get removed. In other words, allocation parameters provided for these pools are useful only for determining mapping and will not persist to the new configuration.
   */
  public java.util.List getSvrPoolAlloc()
  {
    // Slot 3 is shared with the SvrPoolAlloc case in populateNodeArray, so the two indexes must
    // stay in step.
    return (java.util.List) super.getList("SvrPoolAlloc", 
                                          "http://xmlns.oracle.com/wlm", this, 
                                          3);
  }

  /**
   * Allocation parameters for Slices (optional) Allocation parameters for Slice that can be used to override current allocation values when using mapping functionality. This is allowed to accomodate the case where the slice with PDB(s) is being added in current configuration (and therefore does not have allocation values). After new configuration is stored, the slices with PDB(s) that are getting provisioned will get persisted to the new configuration.
   */
  public java.util.List getSliceCPUAlloc()
  {
    return (java.util.List) super.getList("SliceCPUAlloc", 
                                          "http://xmlns.oracle.com/wlm", this, 
                                          4);
  }

  /**
   * To hold Allocation parameters for PDBs. These values will be used to override current allocation values when using mapping functionality. This is allowed to accomodate the cases where a new or relocated PDB is being provisioned.
   */
  public java.util.List getPDBSharesAlloc()
  {
    return (java.util.List) super.getList("PDBSharesAlloc", 
                                          "http://xmlns.oracle.com/wlm", this, 
                                          5);
  } 
  
  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    // A missing namespace is treated as "", so the comparisons below never see null.
    if (namespace == null)
      namespace = "";

    // Only list-valued children get a typed wrapper here. Demand and CGMapping fall through to the
    // superclass.
    if (name.equals("Domain") && 
        namespace.equals("http://xmlns.oracle.com/wlm"))
    {
      DomainTypeImpl obj = 
        new DomainTypeImpl((oracle.xml.parser.v2.XMLElement)node);
      return obj;
    }
    else if (name.equals("SvrPoolAlloc") && 
        namespace.equals("http://xmlns.oracle.com/wlm"))
    {
      SvrPoolSizeTypeImpl obj = 
        new SvrPoolSizeTypeImpl((oracle.xml.parser.v2.XMLElement)node);
      return obj;
    }
    else if (name.equals("SliceCPUAlloc") && 
        namespace.equals("http://xmlns.oracle.com/wlm"))
    {
      SliceCPUCountTypeImpl obj = 
        new SliceCPUCountTypeImpl((oracle.xml.parser.v2.XMLElement)node);
      return obj;
    }
    else if (name.equals("PDBSharesAlloc") && 
        namespace.equals("http://xmlns.oracle.com/wlm"))
    {
      PDBSharesTypeImpl obj = 
        new PDBSharesTypeImpl((oracle.xml.parser.v2.XMLElement)node);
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
      // Nodes without a local name, such as text between elements, are skipped.
      if (name == null) // skip text nodes
      { 
        n = (XMLNode)n.getNextSibling();
        i++;
        continue;
      }
      if (namespace == null)
        namespace = "";

      if (name != null && name.equals("Domain") && 
          namespace.equals("http://xmlns.oracle.com/wlm"))
      {
        super.setNodeVectorValue("Domain", 
                                 "http://xmlns.oracle.com/wlm", this, 
                                 0, n);
      }
      if (name != null && name.equals("Demand") && 
          namespace.equals("http://xmlns.oracle.com/wlm"))
      {
        // This is a single-element slot: each Demand child is handed to slot 1 in document order.
        super.setNodeArrayValue(1, n);
      }
      if (name != null && name.equals("CGMapping") && 
          namespace.equals("http://xmlns.oracle.com/wlm"))
      {
        super.setNodeArrayValue(2, n);
      }
      if (name != null && name.equals("SvrPoolAlloc") && 
          namespace.equals("http://xmlns.oracle.com/wlm"))
      {
        // List slots are given every matching child, in document order.
        super.setNodeVectorValue("SvrPoolAlloc", 
                                 "http://xmlns.oracle.com/wlm", this, 
                                 3, n);
      }
      if (name != null && name.equals("SliceCPUAlloc") && 
          namespace.equals("http://xmlns.oracle.com/wlm"))
      {
        super.setNodeVectorValue("SliceCPUAlloc", 
                                 "http://xmlns.oracle.com/wlm", this, 
                                 4, n);
      }
      if (name != null && name.equals("PDBSharesAlloc") && 
          namespace.equals("http://xmlns.oracle.com/wlm"))
      {
        super.setNodeVectorValue("PDBSharesAlloc", 
                                 "http://xmlns.oracle.com/wlm", this, 
                                 5, n);
      }
      n = (XMLNode)n.getNextSibling();
      i++;
    }
    // The superclass pass runs only after all matching children have been recorded.
    super.populateNodeArray(node);
  }


  protected static final Object[] _Domain = 
    {
    };
  protected static final Object[] _SvrPoolAlloc = 
    {
    };
  protected static final Object[] _SliceCPUAlloc = 
    {
    };
  protected static final Object[] _PDBSharesAlloc = 
    {
    };

  /**
   * An entry's position in this array is the slot index used by every accessor and by
   * populateNodeArray: 0 Domain, 1 Demand, 2 CGMapping, 3 SvrPoolAlloc, 4 SliceCPUAlloc, 5
   * PDBSharesAlloc. List-valued slots hold an array and single-element slots hold the element
   * name. Reordering entries without updating those indexes ties elements to the wrong accessor.
   */
  protected final static Object[] _WhatIfInputType = 
    {
      _Domain,"Demand",
      "CGMapping",_SvrPoolAlloc,_SliceCPUAlloc,_PDBSharesAlloc};

  protected Object[] getSchemaObject()
  {
    return _WhatIfInputType;
  }

}
