/*
 * Binds a classifier value element with three kinds of child: a string check and a numeric check
 * that reuse the standalone String-type and Number-type bindings under the element names "String"
 * and "Number", and a default value held as text. The two reuse classes add only constructors, so
 * all their setters and nested element classes come from the classes they extend.
 */
package oracle.wlm.schemas.classifierset;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

/**
 * Binding for Value-type in the wlm config namespace.
 */
public class ValueTypeImpl extends JaxbNode implements ValueType
{
  public ValueTypeImpl()
  {
  }

  public ValueTypeImpl(XMLDocument ownerDoc)
  {
    super("Value-type", "http://xmlns.oracle.com/wlm/config", ownerDoc);
  }

  public ValueTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public ValueTypeImpl(XMLElement node)
  {
    super(node);
  }

  public static class StringTypeImpl extends oracle.wlm.schemas.classifierset.StringTypeImpl implements ValueType.StringType
  {
    public StringTypeImpl()
    {
    }

    public StringTypeImpl(XMLDocument ownerDoc)
    {
      // Routed through the three-argument constructor of the parent binding, which hands name and
      // namespace to JaxbNode.
      super("String", "http://xmlns.oracle.com/wlm/config", ownerDoc);
    }

    public StringTypeImpl(String name, String namespace, XMLDocument ownerDoc)
    {
      super(name, namespace, ownerDoc);
    }

    public StringTypeImpl(XMLElement node)
    {
      super(node);
    }
  }

  public static class NumberTypeImpl extends oracle.wlm.schemas.classifierset.NumberTypeImpl implements ValueType.NumberType
  {
    public NumberTypeImpl()
    {
    }

    public NumberTypeImpl(XMLDocument ownerDoc)
    {
      // Same route as the string check, here naming the element "Number".
      super("Number", "http://xmlns.oracle.com/wlm/config", ownerDoc);
    }

    public NumberTypeImpl(String name, String namespace, XMLDocument ownerDoc)
    {
      super(name, namespace, ownerDoc);
    }

    public NumberTypeImpl(XMLElement node)
    {
      super(node);
    }
  }

  public static class DefaultTypeImpl extends JaxbNode implements ValueType.DefaultType
  {
    public DefaultTypeImpl()
    {
    }

    public DefaultTypeImpl(XMLDocument ownerDoc)
    {
      super("Default", "http://xmlns.oracle.com/wlm/config", ownerDoc);
    }

    public DefaultTypeImpl(String name, String namespace, XMLDocument ownerDoc)
    {
      super(name, namespace, ownerDoc);
    }

    public DefaultTypeImpl(XMLElement node)
    {
      super(node);
    }

    public void setValue(String value)
    {
      // The default is kept as text whichever of string or number the value is.
      super.setJaxbValue(JaxbDatatypeConverter.printString(value));
    }
  }
}
