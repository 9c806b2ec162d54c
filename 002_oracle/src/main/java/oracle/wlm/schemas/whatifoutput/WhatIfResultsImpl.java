/*
 * Binds the WhatIf_Results root element. The document-creating constructor passes that name and
 * the wlm namespace to WhatIfResultsTypeImpl, and the class inherits all its attributes and action
 * children from it.
 */
package oracle.wlm.schemas.whatifoutput;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

/**
 * Binding for WhatIf_Results in the wlm namespace.
 */
public class WhatIfResultsImpl extends WhatIfResultsTypeImpl implements WhatIfResults
{
  public WhatIfResultsImpl()
  {
  }

  public WhatIfResultsImpl(XMLDocument ownerDoc)
  {
    super("WhatIf_Results", "http://xmlns.oracle.com/wlm", ownerDoc);
  }

  public WhatIfResultsImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public WhatIfResultsImpl(XMLElement node)
  {
    super(node);
  }
}
