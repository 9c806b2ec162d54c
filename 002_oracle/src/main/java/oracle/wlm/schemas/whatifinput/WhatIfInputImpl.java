/*
 * Binds the WhatIf_Input root element. The document-creating constructor hands that name and the
 * wlm namespace to WhatIfInputTypeImpl, and this class adds no content handling of its own.
 */
package oracle.wlm.schemas.whatifinput;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

/**
 * Binding for WhatIf_Input in the wlm namespace.
 */
public class WhatIfInputImpl extends WhatIfInputTypeImpl implements WhatIfInput
{
  public WhatIfInputImpl()
  {
  }

  public WhatIfInputImpl(XMLDocument ownerDoc)
  {
    super("WhatIf_Input", "http://xmlns.oracle.com/wlm", ownerDoc);
  }

  public WhatIfInputImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public WhatIfInputImpl(XMLElement node)
  {
    super(node);
  }
}
