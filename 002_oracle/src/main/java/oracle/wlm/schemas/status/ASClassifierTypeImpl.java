/*
 * Wraps an ASClassifier-type element of the wlm namespace. It adds no attributes or children of
 * its own, so it has only the four constructors and inherits everything else from JaxbNode.
 */
package oracle.wlm.schemas.status;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

/**
 * Binding for ASClassifier-type in the wlm namespace.
 */
public class ASClassifierTypeImpl extends JaxbNode implements ASClassifierType
{
  public ASClassifierTypeImpl()
  {
  }

  public ASClassifierTypeImpl(XMLDocument ownerDoc)
  {
    super("ASClassifier-type", "http://xmlns.oracle.com/wlm", ownerDoc);
  }

  public ASClassifierTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public ASClassifierTypeImpl(XMLElement node)
  {
    super(node);
  }
}
