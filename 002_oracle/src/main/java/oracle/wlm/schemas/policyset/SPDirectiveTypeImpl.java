/*
 * A read-write binding for one server pool directive: a pool reference string and three integer
 * attributes. Each setter prints the value to its text form and stores it as an attribute, and
 * each getter parses that text back. A value that is set and then read therefore makes a round
 * trip through the attribute text. Nothing is cached, and no setter checks ranges or whether
 * minSize is at most maxSize.
 */
package oracle.wlm.schemas.policyset;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

/**
 * Binding for SPDirective-type in the wlm namespace.
 */
public class SPDirectiveTypeImpl extends JaxbNode implements SPDirectiveType
{
  public SPDirectiveTypeImpl()
  {
  }

  public SPDirectiveTypeImpl(XMLDocument ownerDoc)
  {
    super("SPDirective-type", "http://xmlns.oracle.com/wlm", ownerDoc);
  }

  public SPDirectiveTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public SPDirectiveTypeImpl(XMLElement node)
  {
    super(node);
  }

  public void setSpRef(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("spRef", "", lexval);
  }

  public String getSpRef()
  {
    String lexval = super.getJaxbAttr("spRef", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  public void setImportance(java.math.BigInteger value)
  {
    // The BigInteger is printed as decimal text; for example, 5 is stored as the attribute text
    // "5".
    String lexval = JaxbDatatypeConverter.printInteger(value);
    super.setJaxbAttr("importance", "", lexval);
  }

  public java.math.BigInteger getImportance()
  {
    String lexval = super.getJaxbAttr("importance", "");
    return JaxbDatatypeConverter.parseInteger(lexval);
  }

  public void setMinSize(java.math.BigInteger value)
  {
    String lexval = JaxbDatatypeConverter.printInteger(value);
    super.setJaxbAttr("minSize", "", lexval);
  }

  public java.math.BigInteger getMinSize()
  {
    String lexval = super.getJaxbAttr("minSize", "");
    return JaxbDatatypeConverter.parseInteger(lexval);
  }

  public void setMaxSize(java.math.BigInteger value)
  {
    // A maxSize of -1 is printed and stored like any other number; this class gives it no special
    // handling.
    String lexval = JaxbDatatypeConverter.printInteger(value);
    super.setJaxbAttr("maxSize", "", lexval);
  }

  public java.math.BigInteger getMaxSize()
  {
    String lexval = super.getJaxbAttr("maxSize", "");
    return JaxbDatatypeConverter.parseInteger(lexval);
  }
}
