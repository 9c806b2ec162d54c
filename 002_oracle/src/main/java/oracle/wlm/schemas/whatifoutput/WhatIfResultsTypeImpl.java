/*
 * Extends the common ActionTypeImpl binding with a resource attribute, so a what-if result carries
 * rank, ids, message children and results like any action. Its default element name is in the wlm
 * namespace, while the inherited child matching still expects the common namespace.
 */
package oracle.wlm.schemas.whatifoutput;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

/**
 * Binding for WhatIf_Results-type in the wlm namespace.
 */
public class WhatIfResultsTypeImpl extends oracle.wlm.schemas.wlmcommon.ActionTypeImpl implements WhatIfResultsType
{
  public WhatIfResultsTypeImpl()
  {
  }

  public WhatIfResultsTypeImpl(XMLDocument ownerDoc)
  {
    super("WhatIf_Results-type", "http://xmlns.oracle.com/wlm", ownerDoc);
  }

  public WhatIfResultsTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public WhatIfResultsTypeImpl(XMLElement node)
  {
    super(node);
  }

  public void setResource(String value)
  {
    // Stored as the unqualified resource attribute after printString.
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("resource", "", lexval);
  }
}
