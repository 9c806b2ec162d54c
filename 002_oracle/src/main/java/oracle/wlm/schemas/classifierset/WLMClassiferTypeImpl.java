/*
 * Binds a classifier parameter element in the wlm config namespace; it offers only constructors,
 * with no accessors of its own.
 */
package oracle.wlm.schemas.classifierset;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

/**
 * Binding for WLMClassifer-type in the wlm config namespace.
 */
public class WLMClassiferTypeImpl extends JaxbNode implements WLMClassiferType
{
  public WLMClassiferTypeImpl()
  {
  }

  public WLMClassiferTypeImpl(XMLDocument ownerDoc)
  {
    // The element created here takes the type name WLMClassifer-type as its own name.
    super("WLMClassifer-type", "http://xmlns.oracle.com/wlm/config", ownerDoc);
  }

  public WLMClassiferTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public WLMClassiferTypeImpl(XMLElement node)
  {
    super(node);
  }
}
