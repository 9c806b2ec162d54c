/*
 * A read-only binding for a server pool override. The spRef, dbTierRef and asTierRef attributes
 * come back as strings. minSizeDelta, maxSizeDelta and impOverride are parsed into BigInteger, so
 * their size is not limited by a primitive type. Every getter reads the node again, and the class
 * has no setters.
 */
package oracle.wlm.schemas.policyset;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

/**
 * Binding for SPDOverride-type in the wlm namespace.
 */
public class SPDOverrideTypeImpl extends JaxbNode implements SPDOverrideType
{
  public SPDOverrideTypeImpl()
  {
  }

  public SPDOverrideTypeImpl(XMLDocument ownerDoc)
  {
    super("SPDOverride-type", "http://xmlns.oracle.com/wlm", ownerDoc);
  }

  public SPDOverrideTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public SPDOverrideTypeImpl(XMLElement node)
  {
    super(node);
  }

  public String getSpRef()
  {
    String lexval = super.getJaxbAttr("spRef", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  public String getDbTierRef()
  {
    String lexval = super.getJaxbAttr("dbTierRef", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  public String getAsTierRef()
  {
    String lexval = super.getJaxbAttr("asTierRef", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  public java.math.BigInteger getMinSizeDelta()
  {
    // minSizeDelta and maxSizeDelta are read separately, and nothing here checks how the two
    // relate.
    String lexval = super.getJaxbAttr("minSizeDelta", "");
    return JaxbDatatypeConverter.parseInteger(lexval);
  }

  public java.math.BigInteger getMaxSizeDelta()
  {
    String lexval = super.getJaxbAttr("maxSizeDelta", "");
    return JaxbDatatypeConverter.parseInteger(lexval);
  }

  public java.math.BigInteger getImpOverride()
  {
    // The importance override is parsed the same way as the size deltas.
    String lexval = super.getJaxbAttr("impOverride", "");
    return JaxbDatatypeConverter.parseInteger(lexval);
  }
}
