/*
 * Wraps a ProbFound-type element that holds three single children in fixed slots: TrgtPerfClass at
 * 0, TrgtResource at 1 and Proposal at 2. Each setter passes its child with its slot number. When
 * an existing element is wrapped, populateNodeArray files its direct children under the same
 * slots, and createJaxbNode maps each child element to the matching Impl class of this package.
 */
package oracle.wlm.schemas.recommendations;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Binding for ProbFound-type in the wlm namespace. Child slots: 0 TrgtPerfClass, 1 TrgtResource, 2 Proposal.
 */
public class ProbFoundTypeImpl extends JaxbNode implements ProbFoundType
{
  public ProbFoundTypeImpl()
  {
  }

  public ProbFoundTypeImpl(XMLDocument ownerDoc)
  {
    super("ProbFound-type", "http://xmlns.oracle.com/wlm", ownerDoc);
  }

  public ProbFoundTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public ProbFoundTypeImpl(XMLElement node)
  {
    super(node);
  }

  /**
   * value must be a JaxbNode subclass such as TrgtPerfClassTypeImpl, or the cast throws
   * ClassCastException; a null passes the cast unchanged.
   */
  public void setTrgtPerfClass(TrgtPerfClassType value)
  {
    super.setElement("TrgtPerfClass", "http://xmlns.oracle.com/wlm", (JaxbNode) value, 0);
  }

  public void setTrgtResource(TrgtResourceType value)
  {
    super.setElement("TrgtResource", "http://xmlns.oracle.com/wlm", (JaxbNode) value, 1);
  }

  public void setProposal(ProposalType value)
  {
    super.setElement("Proposal", "http://xmlns.oracle.com/wlm", (JaxbNode) value, 2);
  }

  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    if (namespace == null) namespace = "";
    if (name.equals("TrgtPerfClass") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      return new TrgtPerfClassTypeImpl((XMLElement) node);
    }
    if (name.equals("TrgtResource") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      return new TrgtResourceTypeImpl((XMLElement) node);
    }
    if (name.equals("Proposal") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      return new ProposalTypeImpl((XMLElement) node);
    }
    return super.createJaxbNode(node);
  }

  /**
   * Every direct child is tested against all three names, and at most one branch can match because
   * the names differ. If a name appears twice, each occurrence goes to setNodeArrayValue for the
   * same slot, in document order.
   */
  public void populateNodeArray(XMLNode node)
  {
    for (XMLNode n = (XMLNode) node.getFirstChild(); n != null; n = (XMLNode) n.getNextSibling()) {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      if (name == null) continue;
      if (namespace == null) namespace = "";
      if (name.equals("TrgtPerfClass") && namespace.equals("http://xmlns.oracle.com/wlm")) {
        super.setNodeArrayValue(0, n);
      }
      if (name.equals("TrgtResource") && namespace.equals("http://xmlns.oracle.com/wlm")) {
        super.setNodeArrayValue(1, n);
      }
      if (name.equals("Proposal") && namespace.equals("http://xmlns.oracle.com/wlm")) {
        super.setNodeArrayValue(2, n);
      }
    }
    super.populateNodeArray(node);
  }

  /**
   * The order here matches the indices used in the setters and in populateNodeArray. All three
   * entries are names, not arrays, so none of these slots is a list.
   */
  protected static final Object[] _ProbFoundType = new Object[] { "TrgtPerfClass", "TrgtResource", "Proposal" };

  protected Object[] getSchemaObject()
  {
    return _ProbFoundType;
  }
}
