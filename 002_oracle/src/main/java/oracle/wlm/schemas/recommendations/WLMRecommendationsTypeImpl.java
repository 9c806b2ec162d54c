/*
 * Wraps the content of a recommendations root: the timeStamp and resource attributes, and four
 * single child slots, SitAnalysis at 0, ProbFound at 1, NoProbFound at 2 and InProgAction at 3.
 * The setters pass each child with its slot. When an existing element is wrapped,
 * populateNodeArray files its direct children under those slots, and createJaxbNode builds a
 * SitAnalysisTypeImpl, ProbFoundTypeImpl, MsgTypeImpl or ActionTypeImpl for each one. Those nested
 * types then wrap their own children the same way. WLMRecommendationsImpl subclasses this class
 * under the root element name.
 */
package oracle.wlm.schemas.recommendations;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Binding for WLMRecommendations-type in the wlm namespace. Child slots: 0 SitAnalysis, 1 ProbFound, 2 NoProbFound, 3 InProgAction.
 */
public class WLMRecommendationsTypeImpl extends JaxbNode implements WLMRecommendationsType
{
  public WLMRecommendationsTypeImpl()
  {
  }

  /**
   * Named WLMRecommendations-type; WLMRecommendationsImpl passes its own element name through the
   * three-argument constructor instead.
   */
  public WLMRecommendationsTypeImpl(XMLDocument ownerDoc)
  {
    super("WLMRecommendations-type", "http://xmlns.oracle.com/wlm", ownerDoc);
  }

  public WLMRecommendationsTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public WLMRecommendationsTypeImpl(XMLElement node)
  {
    super(node);
  }

  public void setTimeStamp(java.util.Calendar value)
  {
    String lexval = JaxbDatatypeConverter.printDateTime(value);
    super.setJaxbAttr("timeStamp", "", lexval);
  }

  /**
   * resource is a plain string attribute with no namespace, like timeStamp.
   */
  public void setResource(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("resource", "", lexval);
  }

  public void setSitAnalysis(SitAnalysisType value)
  {
    super.setElement("SitAnalysis", "http://xmlns.oracle.com/wlm", (JaxbNode) value, 0);
  }

  /**
   * ProbFound and NoProbFound use separate slots, 1 and 2, and are set through separate methods.
   */
  public void setProbFound(ProbFoundType value)
  {
    super.setElement("ProbFound", "http://xmlns.oracle.com/wlm", (JaxbNode) value, 1);
  }

  public void setNoProbFound(oracle.wlm.schemas.wlmcommon.MsgType value)
  {
    super.setElement("NoProbFound", "http://xmlns.oracle.com/wlm", (JaxbNode) value, 2);
  }

  public void setInProgAction(oracle.wlm.schemas.wlmcommon.ActionType value)
  {
    super.setElement("InProgAction", "http://xmlns.oracle.com/wlm", (JaxbNode) value, 3);
  }

  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    if (namespace == null) namespace = "";
    if (name.equals("SitAnalysis") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      return new SitAnalysisTypeImpl((XMLElement) node);
    }
    if (name.equals("ProbFound") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      return new ProbFoundTypeImpl((XMLElement) node);
    }
    if (name.equals("NoProbFound") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      return new oracle.wlm.schemas.wlmcommon.MsgTypeImpl((XMLElement) node);
    }
    if (name.equals("InProgAction") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      return new oracle.wlm.schemas.wlmcommon.ActionTypeImpl((XMLElement) node);
    }
    return super.createJaxbNode(node);
  }

  /**
   * Only direct children are examined here; a nested element such as a ProbFound's Proposal is
   * sorted by ProbFoundTypeImpl.populateNodeArray when that child is wrapped.
   */
  public void populateNodeArray(XMLNode node)
  {
    for (XMLNode n = (XMLNode) node.getFirstChild(); n != null; n = (XMLNode) n.getNextSibling()) {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      if (name == null) continue;
      if (namespace == null) namespace = "";
      if (name.equals("SitAnalysis") && namespace.equals("http://xmlns.oracle.com/wlm")) {
        super.setNodeArrayValue(0, n);
      }
      if (name.equals("ProbFound") && namespace.equals("http://xmlns.oracle.com/wlm")) {
        super.setNodeArrayValue(1, n);
      }
      if (name.equals("NoProbFound") && namespace.equals("http://xmlns.oracle.com/wlm")) {
        super.setNodeArrayValue(2, n);
      }
      if (name.equals("InProgAction") && namespace.equals("http://xmlns.oracle.com/wlm")) {
        super.setNodeArrayValue(3, n);
      }
    }
    super.populateNodeArray(node);
  }

  /**
   * All four entries are names rather than arrays, matching the use of setNodeArrayValue for every
   * slot in populateNodeArray.
   */
  protected static final Object[] _WLMRecommendationsType = new Object[] { "SitAnalysis", "ProbFound", "NoProbFound", "InProgAction" };

  protected Object[] getSchemaObject()
  {
    return _WLMRecommendationsType;
  }
}
