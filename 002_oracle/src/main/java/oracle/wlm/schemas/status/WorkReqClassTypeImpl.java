/*
 * Wraps the WorkReqClass-type element of the wlm namespace as a JaxbNode without attributes or
 * children of its own. Its constructors create the element in an owner document or wrap a parsed
 * XMLElement.
 */
package oracle.wlm.schemas.status;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

/**
 * Binding for WorkReqClass-type in the wlm namespace.
 */
public class WorkReqClassTypeImpl extends JaxbNode implements WorkReqClassType
{
  public WorkReqClassTypeImpl()
  {
  }

  public WorkReqClassTypeImpl(XMLDocument ownerDoc)
  {
    super("WorkReqClass-type", "http://xmlns.oracle.com/wlm", ownerDoc);
  }

  public WorkReqClassTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public WorkReqClassTypeImpl(XMLElement node)
  {
    super(node);
  }
}
