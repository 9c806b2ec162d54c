/*
 * Wraps the EntryPtSet-type element of the wlm namespace as a JaxbNode with no content of its own.
 * One constructor creates the element in an owner document, and another wraps an existing parsed
 * element.
 */
package oracle.wlm.schemas.status;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

/**
 * Binding for EntryPtSet-type in the wlm namespace.
 */
public class EntryPtSetTypeImpl extends JaxbNode implements EntryPtSetType
{
  public EntryPtSetTypeImpl()
  {
  }

  public EntryPtSetTypeImpl(XMLDocument ownerDoc)
  {
    super("EntryPtSet-type", "http://xmlns.oracle.com/wlm", ownerDoc);
  }

  public EntryPtSetTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public EntryPtSetTypeImpl(XMLElement node)
  {
    super(node);
  }
}
