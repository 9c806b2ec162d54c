package oracle.wlm.schemas.status;

import java.math.BigInteger;
import java.util.List;

import oracle.wlm.schemas.wlmcommon.ErrorMsgType;
import oracle.wlm.schemas.wlmcommon.ErrorMsgTypeImpl;
import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Child element slots are 0 CRSResource, 1 Violation, 2 PoolRisk and 3 ServerRisk. These numbers
 * must agree across the accessors, populateNodeArray and _CurSvrPoolType.
 */
public class   CurSvrPoolTypeImpl extends JaxbNode implements CurSvrPoolType
{
  /**
  * Create a new CurSvrPoolTypeImpl element
  * object..
  */
  public CurSvrPoolTypeImpl()
  {
    super();
  }

  /**
  * Create a new CurSvrPoolTypeImpl element
  * object associated with the specified document.
  */
  public CurSvrPoolTypeImpl(XMLDocument ownerDoc)
  {
    // The default element name is CurSvrPool-type in the wlm namespace.
    super("CurSvrPool-type", "http://xmlns.oracle.com/wlm", ownerDoc);
  }

  public CurSvrPoolTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  /**
  * Create a CurSvrPoolTypeImpl element
  * that wraps an existing DOM element.
  */
  public CurSvrPoolTypeImpl(XMLElement node)
  {
    super(node);
  }

  /**
  * Set the value of attribute WLMManaged
  * for this CurSvrPoolTypeImpl object.
  */
  public void setWLMManaged(boolean value)
  {
    String lexval = JaxbDatatypeConverter.printBoolean(value);
    super.setJaxbAttr("WLMManaged", "", lexval);
  }

  /**
  * Return the value of attribute WLMManaged
  * for this CurSvrPoolTypeImpl object.
  */
  public boolean isWLMManaged()
  {
    String lexval;
    lexval = super.getJaxbAttr("WLMManaged", "");
    // The result is a primitive boolean, so this getter cannot report that the attribute is
    // absent.
    return JaxbDatatypeConverter.parseBoolean(lexval);
  }

  /**
  * Set the value of attribute importance
  * for this CurSvrPoolTypeImpl object.
  */
  public void setImportance(BigInteger value)
  {
    String lexval = JaxbDatatypeConverter.printInteger(value);
    super.setJaxbAttr("importance", "", lexval);
  }

  /**
  * Return the value of attribute importance
  * for this CurSvrPoolTypeImpl object.
  */
  public BigInteger getImportance()
  {
    String lexval;
    lexval = super.getJaxbAttr("importance", "");
    return JaxbDatatypeConverter.parseInteger(lexval);
  }

  /**
  * Set the value of attribute name
  * for this CurSvrPoolTypeImpl object.
  */
  public void setName(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("name", "", lexval);
  }

  /**
  * Return the value of attribute name
  * for this CurSvrPoolTypeImpl object.
  */
  public String getName()
  {
    String lexval;
    lexval = super.getJaxbAttr("name", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  /**
  * Set the value of attribute minSize
  * for this CurSvrPoolTypeImpl object.
  */
  public void setMinSize(BigInteger value)
  {
    String lexval = JaxbDatatypeConverter.printInteger(value);
    super.setJaxbAttr("minSize", "", lexval);
  }

  /**
  * Return the value of attribute minSize
  * for this CurSvrPoolTypeImpl object.
  */
  public BigInteger getMinSize()
  {
    String lexval;
    lexval = super.getJaxbAttr("minSize", "");
    return JaxbDatatypeConverter.parseInteger(lexval);
  }

  /**
  * Set the value of attribute maxSize
  * for this CurSvrPoolTypeImpl object.
  */
  public void setMaxSize(int value)
  {
    // maxSize uses printInt and parseInt, unlike minSize and curSize, which use the BigInteger
    // converters. Values beyond int range cannot be set here.
    String lexval = JaxbDatatypeConverter.printInt(value);
    super.setJaxbAttr("maxSize", "", lexval);
  }

  /**
  * Return the value of attribute maxSize
  * for this CurSvrPoolTypeImpl object.
  */
  public int getMaxSize()
  {
    String lexval;
    lexval = super.getJaxbAttr("maxSize", "");
    // The result is a primitive int, so an absent maxSize cannot be told apart by this getter.
    return JaxbDatatypeConverter.parseInt(lexval);
  }

  /**
  * Set the value of attribute WLMCompliant
  * for this CurSvrPoolTypeImpl object.
  */
  public void setWLMCompliant(boolean value)
  {
    String lexval = JaxbDatatypeConverter.printBoolean(value);
    super.setJaxbAttr("WLMCompliant", "", lexval);
  }

  /**
  * Return the value of attribute WLMCompliant
  * for this CurSvrPoolTypeImpl object.
  */
  public boolean isWLMCompliant()
  {
    String lexval;
    lexval = super.getJaxbAttr("WLMCompliant", "");
    return JaxbDatatypeConverter.parseBoolean(lexval);
  }

  /**
  * Set the value of attribute curSize
  * for this CurSvrPoolTypeImpl object.
  */
  public void setCurSize(BigInteger value)
  {
    String lexval = JaxbDatatypeConverter.printInteger(value);
    super.setJaxbAttr("curSize", "", lexval);
  }

  /**
  * Return the value of attribute curSize
  * for this CurSvrPoolTypeImpl object.
  */
  public BigInteger getCurSize()
  {
    String lexval;
    lexval = super.getJaxbAttr("curSize", "");
    return JaxbDatatypeConverter.parseInteger(lexval);
  }

  /**
  * Gets (by reference) the list of CRSResource element(s) for this
  * CurSvrPoolTypeImpl object.
  */
  public List getCRSResource()
  {
    return super.getList("CRSResource", "http://xmlns.oracle.com/wlm", this, 0);
  }

  /**
  * Gets (by reference) the list of Violation element(s) for this
  * CurSvrPoolTypeImpl object.
  */
  public List getViolation()
  {
    return super.getList("Violation", "http://xmlns.oracle.com/wlm", this, 1);
  }

  /**
  * Set the value of the PoolRisk element
  * for this CurSvrPoolTypeImpl object.
  */
  public void setPoolRisk(ErrorMsgType value)
  {
    super.setElement("PoolRisk", "http://xmlns.oracle.com/wlm", (JaxbNode)value, 2);
  }

  /**
  * Return the value of the PoolRisk element
  * for this CurSvrPoolTypeImpl object.
  */
  public ErrorMsgType getPoolRisk()
  {
    // A new default ErrorMsgTypeImpl is created on every call and handed to getElement with slot
    // 2.
    ErrorMsgTypeImpl defImpl = new ErrorMsgTypeImpl(getOwnerDocument());
    return (ErrorMsgType)super.getElement("PoolRisk", "http://xmlns.oracle.com/wlm", defImpl, 2);
  }

  /**
  * Gets (by reference) the list of ServerRisk element(s) for this
  * CurSvrPoolTypeImpl object.
  */
  public List getServerRisk()
  {
    return super.getList("ServerRisk", "http://xmlns.oracle.com/wlm", this, 3);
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

    // Violation and ServerRisk both map to ErrorMsgTypeImpl, the class also used for PoolRisk.
    // PoolRisk is not matched here and goes to the superclass. A null local name throws
    // NullPointerException at the first equals.
    if (name.equals("CRSResource") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      CRSResourceTypeImpl obj = new CRSResourceTypeImpl((XMLElement)node);
      return obj;
    }
    if (name.equals("Violation") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      ErrorMsgTypeImpl obj = new ErrorMsgTypeImpl((XMLElement)node);
      return obj;
    }
    if (name.equals("ServerRisk") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      ErrorMsgTypeImpl obj = new ErrorMsgTypeImpl((XMLElement)node);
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
    // Scans the direct children in order. CRSResource, Violation and ServerRisk are appended to
    // their list slots, while each PoolRisk occurrence is passed in turn to setNodeArrayValue for
    // slot 2.
    XMLNode n = (XMLNode)(node.getFirstChild());
    int i=0;
    while (n!=null)
    {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      // Nodes with no local name, such as text and comments, are skipped.
      if (name == null) {n=(XMLNode)n.getNextSibling(); i++; continue;}
      if (namespace == null) namespace="";

      if (name != null && name.equals("CRSResource") && namespace.equals("http://xmlns.oracle.com/wlm") ) {
        super.setNodeVectorValue("CRSResource", "http://xmlns.oracle.com/wlm", this, 0, n);
      }
      if (name != null && name.equals("Violation") && namespace.equals("http://xmlns.oracle.com/wlm") ) {
        super.setNodeVectorValue("Violation", "http://xmlns.oracle.com/wlm", this, 1, n);
      }
      if (name != null && name.equals("PoolRisk") && namespace.equals("http://xmlns.oracle.com/wlm") ) {
        super.setNodeArrayValue(2, n);
      }
      if (name != null && name.equals("ServerRisk") && namespace.equals("http://xmlns.oracle.com/wlm") ) {
        super.setNodeVectorValue("ServerRisk", "http://xmlns.oracle.com/wlm", this, 3, n);
      }
      n=(XMLNode)(n.getNextSibling());
      i++;
    }
    super.populateNodeArray(node);
  }

  protected final static Object[] _CRSResource = new Object[] { };
  protected final static Object[] _Violation = new Object[] { };
  protected final static Object[] _ServerRisk = new Object[] { };
  /**
   * Nested arrays mark the repeating elements and the string marks the single PoolRisk. Entry
   * positions are the slot numbers.
   */
  protected final static Object[] _CurSvrPoolType = new Object[] { 
    _CRSResource,
    _Violation,
    "PoolRisk",
    _ServerRisk,
    };

  protected Object[] getSchemaObject()
  {
    return _CurSvrPoolType;
  }
}
