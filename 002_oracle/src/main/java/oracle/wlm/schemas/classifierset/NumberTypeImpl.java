/*
 * Binds a numeric check and its child elements onto JaxbNode elements. Each class offers the same
 * four ways to be built: with no element, as a fixed-name element in the wlm config namespace
 * inside a given document, under a caller-chosen name and namespace, or around an element that
 * already exists. Each setValue turns its argument into text through JaxbDatatypeConverter and
 * stores it on the node with setJaxbValue.
 */
package oracle.wlm.schemas.classifierset;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

/**
 * Binding for Number-type in the wlm config namespace.
 */
public class NumberTypeImpl extends JaxbNode implements NumberType
{
  public NumberTypeImpl()
  {
  }

  public NumberTypeImpl(XMLDocument ownerDoc)
  {
    super("Number-type", "http://xmlns.oracle.com/wlm/config", ownerDoc);
  }

  /**
   * Subclasses use this to give the element another name; ValueTypeImpl.NumberTypeImpl passes
   * "Number" through here.
   */
  public NumberTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  /**
   * Binds to an existing element rather than creating one.
   */
  public NumberTypeImpl(XMLElement node)
  {
    super(node);
  }

  public static class NumTypeTypeImpl extends JaxbNode implements NumberType.NumTypeType
  {
    public NumTypeTypeImpl()
    {
    }

    public NumTypeTypeImpl(XMLDocument ownerDoc)
    {
      super("NumType", "http://xmlns.oracle.com/wlm/config", ownerDoc);
    }

    public NumTypeTypeImpl(String name, String namespace, XMLDocument ownerDoc)
    {
      super(name, namespace, ownerDoc);
    }

    public NumTypeTypeImpl(XMLElement node)
    {
      super(node);
    }

    public void setValue(String value)
    {
      // The type name is stored as given; nothing here checks it.
      super.setJaxbValue(JaxbDatatypeConverter.printString(value));
    }
  }

  public static class MinNumValueTypeImpl extends JaxbNode implements NumberType.MinNumValueType
  {
    public MinNumValueTypeImpl()
    {
    }

    public MinNumValueTypeImpl(XMLDocument ownerDoc)
    {
      super("MinNumValue", "http://xmlns.oracle.com/wlm/config", ownerDoc);
    }

    public MinNumValueTypeImpl(String name, String namespace, XMLDocument ownerDoc)
    {
      super(name, namespace, ownerDoc);
    }

    public MinNumValueTypeImpl(XMLElement node)
    {
      super(node);
    }

    public void setValue(String value)
    {
      // The bound is kept as a string, so no numeric parsing or comparison with MaxNumValue
      // happens in this setter.
      super.setJaxbValue(JaxbDatatypeConverter.printString(value));
    }
  }

  public static class MaxNumValueTypeImpl extends JaxbNode implements NumberType.MaxNumValueType
  {
    public MaxNumValueTypeImpl()
    {
    }

    public MaxNumValueTypeImpl(XMLDocument ownerDoc)
    {
      super("MaxNumValue", "http://xmlns.oracle.com/wlm/config", ownerDoc);
    }

    public MaxNumValueTypeImpl(String name, String namespace, XMLDocument ownerDoc)
    {
      super(name, namespace, ownerDoc);
    }

    public MaxNumValueTypeImpl(XMLElement node)
    {
      super(node);
    }

    public void setValue(String value)
    {
      // Kept as text, like the lower bound.
      super.setJaxbValue(JaxbDatatypeConverter.printString(value));
    }
  }

  public static class SingletonTypeImpl extends JaxbNode implements NumberType.SingletonType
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
      // The boolean is written in its XML Schema lexical form.
      super.setJaxbValue(JaxbDatatypeConverter.printBoolean(value));
    }
  }

  public static class PatternTypeImpl extends JaxbNode implements NumberType.PatternType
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

    public PatternTypeImpl(XMLElement node)
    {
      super(node);
    }

    public void setValue(String value)
    {
      // The pattern is stored as plain text; it is not compiled or checked at this point.
      super.setJaxbValue(JaxbDatatypeConverter.printString(value));
    }
  }
}
