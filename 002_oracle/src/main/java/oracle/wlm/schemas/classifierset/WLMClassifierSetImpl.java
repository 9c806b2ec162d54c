/*
 * Binds the root WLMClassifierSet element in the config namespace; each constructor forwards
 * straight to WLMClassifierSetTypeImpl.
 */
package oracle.wlm.schemas.classifierset;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

/**
 * Binding for WLMClassifierSet in the wlm config namespace.
 */
public class WLMClassifierSetImpl extends WLMClassifierSetTypeImpl implements WLMClassifierSet
{
  public WLMClassifierSetImpl()
  {
  }

  public WLMClassifierSetImpl(XMLDocument ownerDoc)
  {
    // Uses the element name WLMClassifierSet, not the WLMClassifierSet-type name the parent's
    // document constructor would give.
    super("WLMClassifierSet", "http://xmlns.oracle.com/wlm/config", ownerDoc);
  }

  public WLMClassifierSetImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public WLMClassifierSetImpl(XMLElement node)
  {
    super(node);
  }
}
