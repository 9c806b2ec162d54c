/*
 * Binds an operator set element in the wlm config namespace; it has constructors only, with no
 * accessors for the operators themselves.
 */
package oracle.wlm.schemas.classifierset;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

/**
 * Binding for OperatorSet-type in the wlm config namespace.
 */
public class OperatorSetTypeImpl extends JaxbNode implements OperatorSetType
{
  public OperatorSetTypeImpl()
  {
  }

  public OperatorSetTypeImpl(XMLDocument ownerDoc)
  {
    super("OperatorSet-type", "http://xmlns.oracle.com/wlm/config", ownerDoc);
  }

  public OperatorSetTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  /**
   * Binds to an existing element rather than creating one.
   */
  public OperatorSetTypeImpl(XMLElement node)
  {
    super(node);
  }
}
