/*
 * Wraps the CurMASFarm-type element of the wlm namespace as a JaxbNode with no attributes or
 * children of its own. Its constructors either create a new element in an owner document or wrap
 * an already parsed one.
 */
package oracle.wlm.schemas.status;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

/**
 * Binding for CurMASFarm-type in the wlm namespace.
 */
public class CurMASFarmTypeImpl extends JaxbNode implements CurMASFarmType
{
  public CurMASFarmTypeImpl()
  {
  }

  public CurMASFarmTypeImpl(XMLDocument ownerDoc)
  {
    super("CurMASFarm-type", "http://xmlns.oracle.com/wlm", ownerDoc);
  }

  public CurMASFarmTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public CurMASFarmTypeImpl(XMLElement node)
  {
    super(node);
  }
}
