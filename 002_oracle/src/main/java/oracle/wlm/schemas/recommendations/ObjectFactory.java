/*
 * Creates new, empty binding objects for the recommendations schema and turns a parsed
 * WLMRecommendations element back into its binding. Every create method builds its object in the
 * one XMLDocument held by the factory, so nodes made by one factory share an owner document and
 * nodes from two factories do not. unmarshal wraps only the root element and returns null for any
 * other element.
 */
package oracle.wlm.schemas.recommendations;

import javax.xml.bind.UnmarshalException;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Node;

/**
 * Factory for the recommendations schema classes. Every object it creates is built against the document
 * held in ownerDocument.
 */
public class ObjectFactory
{
  public ObjectFactory()
  {
  }

  public PSMType createPSMType()
  {
    PSMType elem = new PSMTypeImpl(ownerDocument);
    return elem;
  }

  public SitAnalysisType createSitAnalysisType()
  {
    SitAnalysisType elem = new SitAnalysisTypeImpl(ownerDocument);
    return elem;
  }

  public TrgtPerfClassType createTrgtPerfClassType()
  {
    TrgtPerfClassType elem = new TrgtPerfClassTypeImpl(ownerDocument);
    return elem;
  }

  public TrgtResourceType createTrgtResourceType()
  {
    TrgtResourceType elem = new TrgtResourceTypeImpl(ownerDocument);
    return elem;
  }

  public AltActionsType createAltActionsType()
  {
    AltActionsType elem = new AltActionsTypeImpl(ownerDocument);
    return elem;
  }

  public ProposalType createProposalType()
  {
    ProposalType elem = new ProposalTypeImpl(ownerDocument);
    return elem;
  }

  public ProbFoundType createProbFoundType()
  {
    ProbFoundType elem = new ProbFoundTypeImpl(ownerDocument);
    return elem;
  }

  public WLMRecommendations createWLMRecommendations()
  {
    WLMRecommendations elem = new WLMRecommendationsImpl(ownerDocument);
    return elem;
  }

  /**
   * The content object of the global element WLMRecommendations, or null for any other element.
   */
  public Object unmarshal(Node node) throws UnmarshalException
  {
    String elemName = node.getLocalName();
    try
    {
      // Only the local name is checked, so a WLMRecommendations element in any namespace is
      // accepted. A node with no local name makes equals throw a NullPointerException, which is
      // reported as UnmarshalException.
      if (elemName.equals("WLMRecommendations"))
      {
        // A node that is not an XMLElement fails this cast, and that failure is also reported as
        // UnmarshalException.
        WLMRecommendations unode = new WLMRecommendationsImpl((XMLElement) node);
        return unode;
      }
      return null;
    }
    catch (Exception e)
    {
      throw new UnmarshalException(e.toString());
    }
  }

  /**
   * Created once for each factory and shared by every create method.
   */
  private XMLDocument ownerDocument = new XMLDocument();
}
