package oracle.wlm.schemas.metrics;

import javax.xml.bind.UnmarshalException;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Node;

/**
 * Factory for the metrics schema classes. Every object it creates is built against the document
 * held in ownerDocument.
 */
public class ObjectFactory
{
  public ObjectFactory()
  {
  }

  public PSMTrendType createPSMTrendType()
  {
    PSMTrendType elem = new PSMTrendTypeImpl(ownerDocument);
    return elem;
  }

  public SPMetricType createSPMetricType()
  {
    SPMetricType elem = new SPMetricTypeImpl(ownerDocument);
    return elem;
  }

  public PerfDetailType createPerfDetailType()
  {
    PerfDetailType elem = new PerfDetailTypeImpl(ownerDocument);
    return elem;
  }

  public PCMetricsType createPCMetricsType()
  {
    PCMetricsType elem = new PCMetricsTypeImpl(ownerDocument);
    return elem;
  }

  public WLMMetrics createWLMMetrics()
  {
    WLMMetrics elem = new WLMMetricsImpl(ownerDocument);
    return elem;
  }

  /**
   * The content object of the global element WLMMetrics, or null for any other element.
   */
  public Object unmarshal(Node node) throws UnmarshalException
  {
    String elemName = node.getLocalName();
    try
    {
      if (elemName.equals("WLMMetrics"))
      {
        WLMMetrics unode = new WLMMetricsImpl((XMLElement) node);
        return unode;
      }
      return null;
    }
    catch (Exception e)
    {
      throw new UnmarshalException(e.toString());
    }
  }

  private XMLDocument ownerDocument = new XMLDocument();
}
