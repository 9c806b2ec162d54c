/*
 * Wraps a SitAnalysis-type element with five child slots: the PSM list at 0, the DonorPC list at
 * 1, a single NoDonorPCs at 2, the DonorSP list at 3 and a single NoDonorSPs at 4. The lists are
 * reached through getters and the single messages through setters, each passing its slot number.
 * populateNodeArray files an existing element's direct children into the same slots, using
 * setNodeVectorValue for the lists and setNodeArrayValue for the single children. createJaxbNode
 * builds a PSMTypeImpl for PSM and a MsgTypeImpl for each of the other four names. Keeping the
 * indices in the getters, setters, populateNodeArray and _SitAnalysisType aligned is what ties
 * each name to its slot.
 */
package oracle.wlm.schemas.recommendations;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Binding for SitAnalysis-type in the wlm namespace. Child slots: 0 PSM, 1 DonorPC, 2 NoDonorPCs, 3 DonorSP, 4 NoDonorSPs.
 */
public class SitAnalysisTypeImpl extends JaxbNode implements SitAnalysisType
{
  public SitAnalysisTypeImpl()
  {
  }

  public SitAnalysisTypeImpl(XMLDocument ownerDoc)
  {
    super("SitAnalysis-type", "http://xmlns.oracle.com/wlm", ownerDoc);
  }

  public SitAnalysisTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public SitAnalysisTypeImpl(XMLElement node)
  {
    super(node);
  }

  /**
   * PSM is the only child of this type built as PSMTypeImpl, which is why this list is typed to
   * PSMType and not to MsgType.
   */
  @SuppressWarnings("unchecked")
  public java.util.List<PSMType> getPSM()
  {
    return super.getList("PSM", "http://xmlns.oracle.com/wlm", this, 0);
  }

  @SuppressWarnings("unchecked")
  public java.util.List<oracle.wlm.schemas.wlmcommon.MsgType> getDonorPC()
  {
    return super.getList("DonorPC", "http://xmlns.oracle.com/wlm", this, 1);
  }

  /**
   * NoDonorPCs sits at slot 2, between the DonorPC list and the DonorSP list, matching its
   * position in _SitAnalysisType.
   */
  public void setNoDonorPCs(oracle.wlm.schemas.wlmcommon.MsgType value)
  {
    super.setElement("NoDonorPCs", "http://xmlns.oracle.com/wlm", (JaxbNode) value, 2);
  }

  @SuppressWarnings("unchecked")
  public java.util.List<oracle.wlm.schemas.wlmcommon.MsgType> getDonorSP()
  {
    return super.getList("DonorSP", "http://xmlns.oracle.com/wlm", this, 3);
  }

  public void setNoDonorSPs(oracle.wlm.schemas.wlmcommon.MsgType value)
  {
    super.setElement("NoDonorSPs", "http://xmlns.oracle.com/wlm", (JaxbNode) value, 4);
  }

  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    if (namespace == null) namespace = "";
    if (name.equals("PSM") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      return new PSMTypeImpl((XMLElement) node);
    }
    // DonorPC, NoDonorPCs, DonorSP and NoDonorSPs all map to MsgTypeImpl, so only the element name
    // tells a donor entry apart from a message that there is none.
    if (name.equals("DonorPC") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      return new oracle.wlm.schemas.wlmcommon.MsgTypeImpl((XMLElement) node);
    }
    if (name.equals("NoDonorPCs") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      return new oracle.wlm.schemas.wlmcommon.MsgTypeImpl((XMLElement) node);
    }
    if (name.equals("DonorSP") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      return new oracle.wlm.schemas.wlmcommon.MsgTypeImpl((XMLElement) node);
    }
    if (name.equals("NoDonorSPs") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      return new oracle.wlm.schemas.wlmcommon.MsgTypeImpl((XMLElement) node);
    }
    return super.createJaxbNode(node);
  }

  public void populateNodeArray(XMLNode node)
  {
    for (XMLNode n = (XMLNode) node.getFirstChild(); n != null; n = (XMLNode) n.getNextSibling()) {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      // Children with no local name are skipped before any name is compared.
      if (name == null) continue;
      if (namespace == null) namespace = "";
      if (name.equals("PSM") && namespace.equals("http://xmlns.oracle.com/wlm")) {
        super.setNodeVectorValue("PSM", "http://xmlns.oracle.com/wlm", this, 0, n);
      }
      if (name.equals("DonorPC") && namespace.equals("http://xmlns.oracle.com/wlm")) {
        super.setNodeVectorValue("DonorPC", "http://xmlns.oracle.com/wlm", this, 1, n);
      }
      // A repeated NoDonorPCs reaches setNodeArrayValue once for each occurrence, whereas each
      // DonorPC occurrence goes to the slot 1 list.
      if (name.equals("NoDonorPCs") && namespace.equals("http://xmlns.oracle.com/wlm")) {
        super.setNodeArrayValue(2, n);
      }
      if (name.equals("DonorSP") && namespace.equals("http://xmlns.oracle.com/wlm")) {
        super.setNodeVectorValue("DonorSP", "http://xmlns.oracle.com/wlm", this, 3, n);
      }
      if (name.equals("NoDonorSPs") && namespace.equals("http://xmlns.oracle.com/wlm")) {
        super.setNodeArrayValue(4, n);
      }
    }
    super.populateNodeArray(node);
  }

  protected static final Object[] _PSM = new Object[] { };
  protected static final Object[] _DonorPC = new Object[] { };
  protected static final Object[] _DonorSP = new Object[] { };
  /**
   * Index by index: 0 _PSM, 1 _DonorPC, 2 "NoDonorPCs", 3 _DonorSP, 4 "NoDonorSPs". The arrays
   * mark the three list slots and the strings mark the two single ones, the same split as
   * setNodeVectorValue versus setNodeArrayValue in populateNodeArray.
   */
  protected static final Object[] _SitAnalysisType = new Object[] { _PSM, _DonorPC, "NoDonorPCs", _DonorSP, "NoDonorSPs" };

  protected Object[] getSchemaObject()
  {
    return _SitAnalysisType;
  }
}
