package oracle.wlm.schemas.resallocationset;

import java.util.Calendar;
import java.util.List;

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
 * Child element slots are 0 Domain, 1 CGMapping, 2 SvrPoolAllocSet, 3 SliceCPUAllocSet and 4
 * PDBSharesAllocSet. The same numbers must agree across the accessors, populateNodeArray and
 * _RescAllocSetType.
 */
public class   RescAllocSetTypeImpl extends JaxbNode implements RescAllocSetType
{
  /**
  * Create a new RescAllocSetTypeImpl element
  * object..
  */
  public RescAllocSetTypeImpl()
  {
    super();
  }

  /**
  * Create a new RescAllocSetTypeImpl element
  * object associated with the specified document.
  */
  public RescAllocSetTypeImpl(XMLDocument ownerDoc)
  {
    // The default element name is the type name RescAllocSet-type in the wlm namespace. Use the
    // three-argument constructor for another name.
    super("RescAllocSet-type", "http://xmlns.oracle.com/wlm", ownerDoc);
  }

  public RescAllocSetTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  /**
  * Create a RescAllocSetTypeImpl element
  * that wraps an existing DOM element.
  */
  public RescAllocSetTypeImpl(XMLElement node)
  {
    super(node);
  }

  /**
  * Set the value of attribute timeStamp
  * for this RescAllocSetTypeImpl object.
  */
  public void setTimeStamp(Calendar value)
  {
    String lexval = JaxbDatatypeConverter.printDateTime(value);
    // Attributes are written with an empty namespace, that is, unqualified.
    super.setJaxbAttr("timeStamp", "", lexval);
  }

  /**
  * Return the value of attribute timeStamp
  * for this RescAlloSetTypeImpl object.
  */
  public Calendar getTimeStamp()
  {
    String lexval;
    lexval = super.getJaxbAttr("timeStamp", "");
    // The stored lexical form is parsed on every call, and no Calendar is kept in this object.
    return JaxbDatatypeConverter.parseDateTime(lexval);
  }

  /**
  * Set the value of attribute name
  * for this RescAllocSetTypeImpl object.
  */
  public void setName(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("name", "", lexval);
  }

  /**
  * Return the value of attribute name
  * for this RescAlloSetTypeImpl object.
  */
  public String getName()
  {
    String lexval;
    lexval = super.getJaxbAttr("name", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  /**
  * Gets (by reference) the list of Domain element(s) for this
  * RescAllocSetTypeImpl object.
  */
  public List getDomain()
  {
    return super.getList("Domain", "http://xmlns.oracle.com/wlm", this, 0);
  }

  /**
  * Set the value of the CGMapping element
  * for this RescAllocSetTypeImpl object.
  */
  public void setCGMapping(CGMappingType value)
  {
    super.setElement("CGMapping", "http://xmlns.oracle.com/wlm", (JaxbNode)value, 1);
  }

  /**
  * Return the value of the CGMapping element
  * for this RescAllocSetTypeImpl object.
  */
  public CGMappingType getCGMapping()
  {
    // A new default instance in the owner document is built on every call and passed to getElement
    // with slot 1.
    CGMappingTypeImpl defImpl = new CGMappingTypeImpl(getOwnerDocument());
    return (CGMappingType)super.getElement("CGMapping", "http://xmlns.oracle.com/wlm", defImpl, 1);
  }

  /**
  * Gets (by reference) the list of SvrPoolAllocSet element(s) for this
  * RescAllocSetTypeImpl object.
  */
  public List getSvrPoolAllocSet()
  {
    return super.getList("SvrPoolAllocSet", "http://xmlns.oracle.com/wlm", this, 2);
  }

  /**
  * Gets (by reference) the list of SliceCPUAllocSet element(s) for this
  * RescAllocSetTypeImpl object.
  */
  public List getSliceCPUAllocSet()
  {
    return super.getList("SliceCPUAllocSet", "http://xmlns.oracle.com/wlm", this, 3);
  }

  /**
  * Gets (by reference) the list of PDBSharesAllocSet element(s) for this
  * RescAllocSetTypeImpl object.
  */
  public List getPDBSharesAllocSet()
  {
    return super.getList("PDBSharesAllocSet", "http://xmlns.oracle.com/wlm", this, 4);
  }

  /**
  * Create a JAXB object corresponding to an XMLNode
  * based on its QName and package.
  *
  * @param node is the XMLNode corresponding to the JAXB object.
  * @return a new JaxbObject corresponding to the node or null
  * if no such object exists
  */
  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    if (namespace == null) namespace="";

    // Each list element name maps to the class of its schema type; for example, SvrPoolAllocSet
    // elements become SvrPoolSizeTypeImpl. CGMapping is not matched here and falls through to the
    // superclass. A null local name throws NullPointerException at the first equals.
    if (name.equals("Domain") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      DomainTypeImpl obj = new DomainTypeImpl((XMLElement)node);
      return obj;
    }
    if (name.equals("SvrPoolAllocSet") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      SvrPoolSizeTypeImpl obj = new SvrPoolSizeTypeImpl((XMLElement)node);
      return obj;
    }
    if (name.equals("SliceCPUAllocSet") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      SliceCPUCountTypeImpl obj = new SliceCPUCountTypeImpl((XMLElement)node);
      return obj;
    }
    if (name.equals("PDBSharesAllocSet") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      PDBSharesTypeImpl obj = new PDBSharesTypeImpl((XMLElement)node);
      return obj;
    }
    return super.createJaxbNode(node);
  }

  /**
  * populate array with references to all child element nodes.
  *
  * @param node is the parent XMLNode
  */
  public void populateNodeArray(XMLNode node) 
  {
    // Walks the direct children in document order. List elements are appended with
    // setNodeVectorValue, and the single CGMapping is stored with setNodeArrayValue.
    XMLNode n = (XMLNode)(node.getFirstChild());
    int i=0;
    while (n!=null)
    {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      // Nodes with no local name, such as text or comments, are skipped.
      if (name == null) {n=(XMLNode)n.getNextSibling(); i++; continue;}
      if (namespace == null) namespace="";

      if (name != null && name.equals("Domain") && namespace.equals("http://xmlns.oracle.com/wlm") ) {
        super.setNodeVectorValue("Domain", "http://xmlns.oracle.com/wlm", this, 0, n);
      }
      if (name != null && name.equals("CGMapping") && namespace.equals("http://xmlns.oracle.com/wlm") ) {
        super.setNodeArrayValue(1, n);
      }
      if (name != null && name.equals("SvrPoolAllocSet") && namespace.equals("http://xmlns.oracle.com/wlm") ) {
        super.setNodeVectorValue("SvrPoolAllocSet", "http://xmlns.oracle.com/wlm", this, 2, n);
      }
      if (name != null && name.equals("SliceCPUAllocSet") && namespace.equals("http://xmlns.oracle.com/wlm") ) {
        super.setNodeVectorValue("SliceCPUAllocSet", "http://xmlns.oracle.com/wlm", this, 3, n);
      }
      if (name != null && name.equals("PDBSharesAllocSet") && namespace.equals("http://xmlns.oracle.com/wlm") ) {
        super.setNodeVectorValue("PDBSharesAllocSet", "http://xmlns.oracle.com/wlm", this, 4, n);
      }
      n=(XMLNode)(n.getNextSibling());
      i++;
    }
    // Superclass processing runs only after this class's slots have been filled.
    super.populateNodeArray(node);
  }

  protected final static Object[] _Domain = new Object[] { };
  protected final static Object[] _SvrPoolAllocSet = new Object[] { };
  protected final static Object[] _SliceCPUAllocSet = new Object[] { };
  protected final static Object[] _PDBSharesAllocSet = new Object[] { };
  /**
   * A nested array marks a repeating element and a string names a single one. The position of each
   * entry is the slot number used above.
   */
  protected final static Object[] _RescAllocSetType = new Object[] { 
    _Domain,
    "CGMapping",
    _SvrPoolAllocSet,
    _SliceCPUAllocSet,
    _PDBSharesAllocSet,
    };

  protected Object[] getSchemaObject()
  {
    return _RescAllocSetType;
  }
}
