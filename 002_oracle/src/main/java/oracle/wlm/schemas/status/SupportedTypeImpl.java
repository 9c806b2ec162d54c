package oracle.wlm.schemas.status;

import java.math.BigInteger;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Attribute-only type with no child element slots, so _SupportedType is empty and
 * populateNodeArray records nothing.
 */
public class   SupportedTypeImpl extends JaxbNode implements SupportedType
{
  /**
  * Create a new SupportedTypeImpl element
  * object..
  */
  public SupportedTypeImpl()
  {
    super();
  }

  /**
  * Create a new SupportedTypeImpl element
  * object associated with the specified document.
  */
  public SupportedTypeImpl(XMLDocument ownerDoc)
  {
    super("Supported-type", "http://xmlns.oracle.com/wlm", ownerDoc);
  }

  public SupportedTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  /**
  * Create a SupportedTypeImpl element
  * that wraps an existing DOM element.
  */
  public SupportedTypeImpl(XMLElement node)
  {
    super(node);
  }

  /**
  * Set the value of attribute minVersion
  * for this SupportedTypeImpl object.
  */
  public void setMinVersion(BigInteger value)
  {
    String lexval = JaxbDatatypeConverter.printInteger(value);
    super.setJaxbAttr("minVersion", "", lexval);
  }

  /**
  * Return the value of attribute minVersion
  * for this SupportedTypeImpl object.
  */
  public BigInteger getMinVersion()
  {
    String lexval;
    lexval = super.getJaxbAttr("minVersion", "");
    // Version attributes are unqualified and are parsed from their text on every call.
    return JaxbDatatypeConverter.parseInteger(lexval);
  }

  /**
  * Set the value of attribute maxVersion
  * for this SupportedTypeImpl object.
  */
  public void setMaxVersion(BigInteger value)
  {
    String lexval = JaxbDatatypeConverter.printInteger(value);
    super.setJaxbAttr("maxVersion", "", lexval);
  }

  /**
  * Return the value of attribute maxVersion
  * for this SupportedTypeImpl object.
  */
  public BigInteger getMaxVersion()
  {
    String lexval;
    lexval = super.getJaxbAttr("maxVersion", "");
    return JaxbDatatypeConverter.parseInteger(lexval);
  }

  /**
  * populate array with references to all child element nodes.
  *
  * @param node is the parent XMLNode
  */
  public void populateNodeArray(XMLNode node) 
  {
    // The loop only walks the children without storing any. All work is left to the superclass
    // call after it.
    XMLNode n = (XMLNode)(node.getFirstChild());
    int i=0;
    while (n!=null)
    {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      if (name == null) {n=(XMLNode)n.getNextSibling(); i++; continue;}
      if (namespace == null) namespace="";

      n=(XMLNode)(n.getNextSibling());
      i++;
    }
    super.populateNodeArray(node);
  }

  /**
   * Empty because the type declares no child elements. Adding one needs an entry here and matching
   * handling in populateNodeArray.
   */
  protected final static Object[] _SupportedType = new Object[] { 
    };

  protected Object[] getSchemaObject()
  {
    return _SupportedType;
  }
}
