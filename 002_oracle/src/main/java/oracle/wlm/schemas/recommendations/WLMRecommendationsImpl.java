/*
 * Binds the root element WLMRecommendations by reusing WLMRecommendationsTypeImpl. The attributes
 * and the four child slots all come from that class; only the element name differs.
 */
package oracle.wlm.schemas.recommendations;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

/**
 * Binding for WLMRecommendations in the wlm namespace.
 */
public class WLMRecommendationsImpl extends WLMRecommendationsTypeImpl implements WLMRecommendations
{
  public WLMRecommendationsImpl()
  {
  }

  public WLMRecommendationsImpl(XMLDocument ownerDoc)
  {
    super("WLMRecommendations", "http://xmlns.oracle.com/wlm", ownerDoc);
  }

  public WLMRecommendationsImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  /**
   * ObjectFactory.unmarshal calls this constructor to wrap a parsed root element.
   */
  public WLMRecommendationsImpl(XMLElement node)
  {
    super(node);
  }
}
