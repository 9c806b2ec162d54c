/*
 * Binds the WLMSystemStatus root element. The document-creating constructor passes that element
 * name and the wlm namespace to WLMSystemStatusTypeImpl, so every setter, child lookup and schema
 * slot comes from that parent class.
 */
package oracle.wlm.schemas.status;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

/**
 * Binding for WLMSystemStatus in the wlm namespace.
 */
public class WLMSystemStatusImpl extends WLMSystemStatusTypeImpl implements WLMSystemStatus
{
  public WLMSystemStatusImpl()
  {
  }

  public WLMSystemStatusImpl(XMLDocument ownerDoc)
  {
    super("WLMSystemStatus", "http://xmlns.oracle.com/wlm", ownerDoc);
  }

  public WLMSystemStatusImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public WLMSystemStatusImpl(XMLElement node)
  {
    super(node);
  }
}
