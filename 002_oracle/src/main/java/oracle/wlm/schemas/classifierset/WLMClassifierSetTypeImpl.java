/*
 * Binds the classifier-set type to a JaxbNode in the config namespace, with a nested binding for
 * each WLMClassifier child element. Both classes only forward constructor arguments, and their
 * one-argument document constructors choose the element name of a new node.
 */
package oracle.wlm.schemas.classifierset;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

/**
 * Binding for WLMClassifierSet-type in the wlm config namespace.
 */
public class WLMClassifierSetTypeImpl extends JaxbNode implements WLMClassifierSetType
{
  public WLMClassifierSetTypeImpl()
  {
  }

  public WLMClassifierSetTypeImpl(XMLDocument ownerDoc)
  {
    super("WLMClassifierSet-type", "http://xmlns.oracle.com/wlm/config", ownerDoc);
  }

  public WLMClassifierSetTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public WLMClassifierSetTypeImpl(XMLElement node)
  {
    super(node);
  }

  /**
   * Built on WLMClassiferTypeImpl and adds no methods, so all its behaviour is inherited; it only
   * supplies the WLMClassifier element name for newly created nodes.
   */
  public static class WLMClassifierImpl extends oracle.wlm.schemas.classifierset.WLMClassiferTypeImpl implements WLMClassifierSetType.WLMClassifier
  {
    public WLMClassifierImpl()
    {
    }

    public WLMClassifierImpl(XMLDocument ownerDoc)
    {
      super("WLMClassifier", "http://xmlns.oracle.com/wlm/config", ownerDoc);
    }

    public WLMClassifierImpl(String name, String namespace, XMLDocument ownerDoc)
    {
      super(name, namespace, ownerDoc);
    }

    public WLMClassifierImpl(XMLElement node)
    {
      super(node);
    }
  }
}
