/*
 * Binds the root element RescAllocSet on top of RescAllocSetTypeImpl by passing that element name
 * and the wlm namespace up to it; all other behaviour comes from the superclass.
 */
package oracle.wlm.schemas.resallocationset;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

/**
 * Binding for RescAllocSet in the wlm namespace.
 */
public class RescAllocSetImpl extends RescAllocSetTypeImpl implements RescAllocSet
{
  public RescAllocSetImpl()
  {
  }

  public RescAllocSetImpl(XMLDocument ownerDoc)
  {
    super("RescAllocSet", "http://xmlns.oracle.com/wlm", ownerDoc);
  }

  public RescAllocSetImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  /**
   * Wraps an existing RescAllocSet element.
   */
  public RescAllocSetImpl(XMLElement node)
  {
    super(node);
  }
}
