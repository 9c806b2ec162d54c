/*
 * Creates empty instances of the common WLM schema types, each bound to the ownerDocument field.
 * That field starts as a new XMLDocument, so the create methods work without any setup.
 * setOwnerDocument replaces it for elements created afterwards. Unlike the create methods,
 * newInstance and unmarshal recognise no type and return null for every input. Instances therefore
 * come from the create methods or from the parent types' own accessors.
 */
package oracle.wlm.schemas.wlmcommon;

public class ObjectFactory
{
  public ObjectFactory() {}

  /**
   * Each create method builds the matching Impl through its ownerDoc constructor, so the element
   * takes that class's default element name, for example Allocation-type for AllocationTypeImpl.
   */
  public oracle.wlm.schemas.wlmcommon.SliceCPUCountType createSliceCPUCountType()
  {
    oracle.wlm.schemas.wlmcommon.SliceCPUCountType elem = new oracle.wlm.schemas.wlmcommon.SliceCPUCountTypeImpl(ownerDocument);
    return elem;
  }

  public oracle.wlm.schemas.wlmcommon.AllocationType createAllocationType()
  {
    oracle.wlm.schemas.wlmcommon.AllocationType elem = new oracle.wlm.schemas.wlmcommon.AllocationTypeImpl(ownerDocument);
    return elem;
  }

  public oracle.wlm.schemas.wlmcommon.PCProjectionsType createPCProjectionsType()
  {
    oracle.wlm.schemas.wlmcommon.PCProjectionsType elem = new oracle.wlm.schemas.wlmcommon.PCProjectionsTypeImpl(ownerDocument);
    return elem;
  }

  public oracle.wlm.schemas.wlmcommon.DomainType createDomainType()
  {
    oracle.wlm.schemas.wlmcommon.DomainType elem = new oracle.wlm.schemas.wlmcommon.DomainTypeImpl(ownerDocument);
    return elem;
  }

  public oracle.wlm.schemas.wlmcommon.RcmdAllocationType createRcmdAllocationType()
  {
    oracle.wlm.schemas.wlmcommon.RcmdAllocationType elem = new oracle.wlm.schemas.wlmcommon.RcmdAllocationTypeImpl(ownerDocument);
    return elem;
  }

  public oracle.wlm.schemas.wlmcommon.ActionType createActionType()
  {
    oracle.wlm.schemas.wlmcommon.ActionType elem = new oracle.wlm.schemas.wlmcommon.ActionTypeImpl(ownerDocument);
    return elem;
  }

  public oracle.wlm.schemas.wlmcommon.PerfObjectiveType createPerfObjectiveType()
  {
    oracle.wlm.schemas.wlmcommon.PerfObjectiveType elem = new oracle.wlm.schemas.wlmcommon.PerfObjectiveTypeImpl(ownerDocument);
    return elem;
  }

  public oracle.wlm.schemas.wlmcommon.SvrPoolSizeType createSvrPoolSizeType()
  {
    oracle.wlm.schemas.wlmcommon.SvrPoolSizeType elem = new oracle.wlm.schemas.wlmcommon.SvrPoolSizeTypeImpl(ownerDocument);
    return elem;
  }

  public oracle.wlm.schemas.wlmcommon.RsrcMetricType createRsrcMetricType()
  {
    oracle.wlm.schemas.wlmcommon.RsrcMetricType elem = new oracle.wlm.schemas.wlmcommon.RsrcMetricTypeImpl(ownerDocument);
    return elem;
  }

  public oracle.wlm.schemas.wlmcommon.PDBSharesType createPDBSharesType()
  {
    oracle.wlm.schemas.wlmcommon.PDBSharesType elem = new oracle.wlm.schemas.wlmcommon.PDBSharesTypeImpl(ownerDocument);
    return elem;
  }

  public oracle.wlm.schemas.wlmcommon.ErrorMsgType createErrorMsgType()
  {
    oracle.wlm.schemas.wlmcommon.ErrorMsgType elem = new oracle.wlm.schemas.wlmcommon.ErrorMsgTypeImpl(ownerDocument);
    return elem;
  }

  public oracle.wlm.schemas.wlmcommon.SliceType createSliceType()
  {
    oracle.wlm.schemas.wlmcommon.SliceType elem = new oracle.wlm.schemas.wlmcommon.SliceTypeImpl(ownerDocument);
    return elem;
  }

  public oracle.wlm.schemas.wlmcommon.ServerPoolType createServerPoolType()
  {
    oracle.wlm.schemas.wlmcommon.ServerPoolType elem = new oracle.wlm.schemas.wlmcommon.ServerPoolTypeImpl(ownerDocument);
    return elem;
  }

  public oracle.wlm.schemas.wlmcommon.MsgType createMsgType()
  {
    oracle.wlm.schemas.wlmcommon.MsgType elem = new oracle.wlm.schemas.wlmcommon.MsgTypeImpl(ownerDocument);
    return elem;
  }

  public oracle.wlm.schemas.wlmcommon.CGMappingType createCGMappingType()
  {
    oracle.wlm.schemas.wlmcommon.CGMappingType elem = new oracle.wlm.schemas.wlmcommon.CGMappingTypeImpl(ownerDocument);
    return elem;
  }

  /**
   * Unlike createAllocationType, this returns CGMappingTypeImpl's nested class. Its default
   * element name is Allocation, the child name CGMappingTypeImpl looks for in its list.
   */
  public oracle.wlm.schemas.wlmcommon.CGMappingType.AllocationType createCGMappingTypeAllocationType()
  {
    oracle.wlm.schemas.wlmcommon.CGMappingType.AllocationType elem = new oracle.wlm.schemas.wlmcommon.CGMappingTypeImpl.AllocationTypeImpl(ownerDocument);
    return elem;
  }

  public oracle.wlm.schemas.wlmcommon.ResultsType createResultsType()
  {
    oracle.wlm.schemas.wlmcommon.ResultsType elem = new oracle.wlm.schemas.wlmcommon.ResultsTypeImpl(ownerDocument);
    return elem;
  }

  public oracle.wlm.schemas.wlmcommon.MsgPartType createMsgPartType()
  {
    oracle.wlm.schemas.wlmcommon.MsgPartType elem = new oracle.wlm.schemas.wlmcommon.MsgPartTypeImpl(ownerDocument);
    return elem;
  }

  /**
   * This overload sets the content right after construction; the no-argument overload below leaves
   * it unset for the caller to fill.
   */
  public oracle.wlm.schemas.wlmcommon.MsgPartType.StrParm createMsgPartTypeStrParm(java.lang.String value)
  {
    oracle.wlm.schemas.wlmcommon.MsgPartType.StrParm elem = new oracle.wlm.schemas.wlmcommon.MsgPartTypeImpl.StrParmImpl(ownerDocument);
    elem.setValue(value);
    return elem;
  }

  public oracle.wlm.schemas.wlmcommon.MsgPartType.StrParm createMsgPartTypeStrParm()
  {
    oracle.wlm.schemas.wlmcommon.MsgPartType.StrParm elem = new oracle.wlm.schemas.wlmcommon.MsgPartTypeImpl.StrParmImpl(ownerDocument);
    return elem;
  }

  /**
   * Same pattern for numeric parameters: the double is stored through setValue on the new NumParm.
   */
  public oracle.wlm.schemas.wlmcommon.MsgPartType.NumParm createMsgPartTypeNumParm(double value)
  {
    oracle.wlm.schemas.wlmcommon.MsgPartType.NumParm elem = new oracle.wlm.schemas.wlmcommon.MsgPartTypeImpl.NumParmImpl(ownerDocument);
    elem.setValue(value);
    return elem;
  }

  public oracle.wlm.schemas.wlmcommon.MsgPartType.NumParm createMsgPartTypeNumParm()
  {
    oracle.wlm.schemas.wlmcommon.MsgPartType.NumParm elem = new oracle.wlm.schemas.wlmcommon.MsgPartTypeImpl.NumParmImpl(ownerDocument);
    return elem;
  }

  /**
   * The Calendar is handed to setValue on the new DTParm; the no-argument overload leaves the
   * value unset.
   */
  public oracle.wlm.schemas.wlmcommon.MsgPartType.DTParm createMsgPartTypeDTParm(java.util.Calendar value)
  {
    oracle.wlm.schemas.wlmcommon.MsgPartType.DTParm elem = new oracle.wlm.schemas.wlmcommon.MsgPartTypeImpl.DTParmImpl(ownerDocument);
    elem.setValue(value);
    return elem;
  }

  public oracle.wlm.schemas.wlmcommon.MsgPartType.DTParm createMsgPartTypeDTParm()
  {
    oracle.wlm.schemas.wlmcommon.MsgPartType.DTParm elem = new oracle.wlm.schemas.wlmcommon.MsgPartTypeImpl.DTParmImpl(ownerDocument);
    return elem;
  }

  public oracle.wlm.schemas.wlmcommon.SysMetricsType createSysMetricsType()
  {
    oracle.wlm.schemas.wlmcommon.SysMetricsType elem = new oracle.wlm.schemas.wlmcommon.SysMetricsTypeImpl(ownerDocument);
    return elem;
  }


  /**
   * No class is recognised here: the name is read and then null is returned for every input, so
   * this body never throws JAXBException.
   */
  public java.lang.Object newInstance(java.lang.Class javaContentInterface)
    throws javax.xml.bind.JAXBException
  {
    java.lang.Object newInstance = null;
    java.lang.String elemName = javaContentInterface.getName();
    return null;
  }

  public Object getProperty(java.lang.String name)
  {
    return null;
  }

  public void setProperty(java.lang.String name, java.lang.Object value)
  {
    return;
  }

  /**
   * Returns null for every node; the local name is read but never compared.
   */
  public java.lang.Object unmarshal(org.w3c.dom.Node node)
    throws javax.xml.bind.UnmarshalException
  {
    java.lang.Object unode = null;
    java.lang.String elemName = node.getLocalName();
    return null;
  }

  /**
   * Only create calls made afterwards see the new document; elements made earlier were constructed
   * with the previous one.
   */
  public void setOwnerDocument(oracle.xml.parser.v2.XMLDocument doc)
  {
    ownerDocument = doc;
  }

  public oracle.xml.parser.v2.XMLDocument getOwnerDocument()
  {
    return ownerDocument;
  }

  /**
   * Builds a file URL from a fixed absolute path; File.toURI does not check that the file exists.
   */
  public java.lang.Object getSchemaLocation()
    throws java.lang.Exception
  {
    java.net.URL url = new java.io.File("/ade_autofs/ud60_db/WLM_12.2.0.1.0DBWLMRU_LINUX.X64.rdd/170913/wlm/jsrc/oracle/wlm/schemas/whatifoutput/WhatIf_Output.xsd").toURI().toURL();
    return url;
  }

  /**
   * Initialised eagerly so every create method has a document even if setOwnerDocument is never
   * called.
   */
  private oracle.xml.parser.v2.XMLDocument ownerDocument = new oracle.xml.parser.v2.XMLDocument();
}
