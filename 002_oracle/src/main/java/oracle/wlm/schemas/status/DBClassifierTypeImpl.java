/*
 * Wraps the DBClassifier-type element of the wlm namespace as a JaxbNode that adds no attributes
 * or children. New elements are made in an owner document, and parsed ones are wrapped through the
 * XMLElement constructor.
 */
package oracle.wlm.schemas.status;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

/**
 * Binding for DBClassifier-type in the wlm namespace.
 */
public class DBClassifierTypeImpl extends JaxbNode implements DBClassifierType
{
  public DBClassifierTypeImpl()
  {
  }

  public DBClassifierTypeImpl(XMLDocument ownerDoc)
  {
    super("DBClassifier-type", "http://xmlns.oracle.com/wlm", ownerDoc);
  }

  public DBClassifierTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public DBClassifierTypeImpl(XMLElement node)
  {
    super(node);
  }
}
