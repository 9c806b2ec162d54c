/*
 * Binds RcmdAllocation-type of the wlm common namespace to the empty RcmdAllocationType. It adds
 * only constructors, which either wrap an existing element or create one in an owner document
 * under the default or a given name.
 */
package oracle.wlm.schemas.wlmcommon;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

/**
 * Binding for RcmdAllocation-type in the wlm common namespace.
 */
public class RcmdAllocationTypeImpl extends JaxbNode implements RcmdAllocationType
{
  public RcmdAllocationTypeImpl()
  {
  }

  public RcmdAllocationTypeImpl(XMLDocument ownerDoc)
  {
    super("RcmdAllocation-type", "http://xmlns.oracle.com/wlm/common", ownerDoc);
  }

  public RcmdAllocationTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public RcmdAllocationTypeImpl(XMLElement node)
  {
    super(node);
  }
}
