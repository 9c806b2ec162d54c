package oracle.wlm.schemas.recommendations;

import javax.xml.bind.JAXBException;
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

  public WLMRecommendationsType createWLMRecommendationsType()
  {
    WLMRecommendationsType elem = new WLMRecommendationsTypeImpl(ownerDocument);
    return elem;
  }

  public WLMRecommendations createWLMRecommendations()
  {
    WLMRecommendations elem = new WLMRecommendationsImpl(ownerDocument);
    return elem;
  }

  /**
   * Create a new instance for the given content interface, or return null if the interface is not
   * known to this factory.
   */
  public Object newInstance(Class javaContentInterface) throws JAXBException
  {
    String elemName = javaContentInterface.getName();
    try
    {
      if (elemName.equals("oracle.wlm.schemas.recommendations.WLMRecommendations"))
      {
        return new WLMRecommendationsImpl(ownerDocument);
      }
      return null;
    }
    catch (Exception e)
    {
      throw new JAXBException(e.toString());
    }
  }

  public Object getProperty(String name)
  {
    return null;
  }

  public void setProperty(String name, Object value)
  {
  }

  /**
   * The content object of the global element WLMRecommendations, or null for any other element.
   */
  public Object unmarshal(Node node) throws UnmarshalException
  {
    String elemName = node.getLocalName();
    try
    {
      if (elemName.equals("WLMRecommendations"))
      {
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

  public void setOwnerDocument(XMLDocument doc)
  {
    ownerDocument = doc;
  }

  public XMLDocument getOwnerDocument()
  {
    return ownerDocument;
  }

  /**
   * The schema (a resource of this library) that an instance document can be validated against.
   */
  public Object getSchemaLocation() throws Exception
  {
    return ObjectFactory.class.getClassLoader().getResource("oracle/wlm/schemas/recommendations/Recommendations.xsd");
  }

  private XMLDocument ownerDocument = new XMLDocument();
}
