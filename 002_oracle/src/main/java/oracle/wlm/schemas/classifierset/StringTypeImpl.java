/*
 * Binds a string check and its six child elements onto JaxbNode elements, each class built in one
 * of four ways: without an element, as a fixed-name element in the wlm config namespace within a
 * given document, under a chosen name and namespace, or around an existing element. Setters
 * convert their argument with JaxbDatatypeConverter and store the resulting text through
 * setJaxbValue, so no setter checks its value against its siblings.
 */
package oracle.wlm.schemas.classifierset;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

/**
 * Binding for String-type in the wlm config namespace.
 */
public class StringTypeImpl extends JaxbNode implements StringType
{
  public StringTypeImpl()
  {
  }

  public StringTypeImpl(XMLDocument ownerDoc)
  {
    super("String-type", "http://xmlns.oracle.com/wlm/config", ownerDoc);
  }

  /**
   * ValueTypeImpl.StringTypeImpl reaches this constructor to name its element "String" instead of
   * "String-type".
   */
  public StringTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public StringTypeImpl(XMLElement node)
  {
    super(node);
  }

  public static class CharSetTypeImpl extends JaxbNode implements StringType.CharSetType
  {
    public CharSetTypeImpl()
    {
    }

    public CharSetTypeImpl(XMLDocument ownerDoc)
    {
      super("CharSet", "http://xmlns.oracle.com/wlm/config", ownerDoc);
    }

    public CharSetTypeImpl(String name, String namespace, XMLDocument ownerDoc)
    {
      super(name, namespace, ownerDoc);
    }

    public CharSetTypeImpl(XMLElement node)
    {
      super(node);
    }

    public void setValue(String value)
    {
      // The character set name is stored as given, not looked up.
      super.setJaxbValue(JaxbDatatypeConverter.printString(value));
    }
  }

  public static class MinCharsTypeImpl extends JaxbNode implements StringType.MinCharsType
  {
    public MinCharsTypeImpl()
    {
    }

    public MinCharsTypeImpl(XMLDocument ownerDoc)
    {
      super("MinChars", "http://xmlns.oracle.com/wlm/config", ownerDoc);
    }

    public MinCharsTypeImpl(String name, String namespace, XMLDocument ownerDoc)
    {
      super(name, namespace, ownerDoc);
    }

    public MinCharsTypeImpl(XMLElement node)
    {
      super(node);
    }

    public void setValue(java.math.BigInteger value)
    {
      // printInteger writes the BigInteger as decimal text; there is no range check, and a
      // MinChars larger than MaxChars is not caught here.
      super.setJaxbValue(JaxbDatatypeConverter.printInteger(value));
    }
  }

  public static class MaxCharsTypeImpl extends JaxbNode implements StringType.MaxCharsType
  {
    public MaxCharsTypeImpl()
    {
    }

    public MaxCharsTypeImpl(XMLDocument ownerDoc)
    {
      super("MaxChars", "http://xmlns.oracle.com/wlm/config", ownerDoc);
    }

    public MaxCharsTypeImpl(String name, String namespace, XMLDocument ownerDoc)
    {
      super(name, namespace, ownerDoc);
    }

    public MaxCharsTypeImpl(XMLElement node)
    {
      super(node);
    }

    public void setValue(java.math.BigInteger value)
    {
      // Same conversion as MinChars; the two bounds are set independently.
      super.setJaxbValue(JaxbDatatypeConverter.printInteger(value));
    }
  }

  public static class CaseSensitivityTypeImpl extends JaxbNode implements StringType.CaseSensitivityType
  {
    public CaseSensitivityTypeImpl()
    {
    }

    public CaseSensitivityTypeImpl(XMLDocument ownerDoc)
    {
      super("CaseSensitivity", "http://xmlns.oracle.com/wlm/config", ownerDoc);
    }

    public CaseSensitivityTypeImpl(String name, String namespace, XMLDocument ownerDoc)
    {
      super(name, namespace, ownerDoc);
    }

    public CaseSensitivityTypeImpl(XMLElement node)
    {
      super(node);
    }

    public void setValue(String value)
    {
      // Case sensitivity is taken as free text rather than from a fixed set of values.
      super.setJaxbValue(JaxbDatatypeConverter.printString(value));
    }
  }

  public static class SingletonTypeImpl extends JaxbNode implements StringType.SingletonType
  {
    public SingletonTypeImpl()
    {
    }

    public SingletonTypeImpl(XMLDocument ownerDoc)
    {
      super("Singleton", "http://xmlns.oracle.com/wlm/config", ownerDoc);
    }

    public SingletonTypeImpl(String name, String namespace, XMLDocument ownerDoc)
    {
      super(name, namespace, ownerDoc);
    }

    public SingletonTypeImpl(XMLElement node)
    {
      super(node);
    }

    public void setValue(boolean value)
    {
      // Written in the XML Schema boolean lexical form, as in the numeric check.
      super.setJaxbValue(JaxbDatatypeConverter.printBoolean(value));
    }
  }

  public static class PatternTypeImpl extends JaxbNode implements StringType.PatternType
  {
    public PatternTypeImpl()
    {
    }

    public PatternTypeImpl(XMLDocument ownerDoc)
    {
      super("Pattern", "http://xmlns.oracle.com/wlm/config", ownerDoc);
    }

    public PatternTypeImpl(String name, String namespace, XMLDocument ownerDoc)
    {
      super(name, namespace, ownerDoc);
    }

    /**
     * Binds to an existing element rather than creating one.
     */
    public PatternTypeImpl(XMLElement node)
    {
      super(node);
    }

    public void setValue(String value)
    {
      // The pattern text is stored verbatim; it is not compiled here, so a malformed pattern is
      // not caught when it is set.
      super.setJaxbValue(JaxbDatatypeConverter.printString(value));
    }
  }
}
