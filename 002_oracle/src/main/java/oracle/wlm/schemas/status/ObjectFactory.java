package oracle.wlm.schemas.status;

import java.io.File;

import javax.xml.bind.JAXBException;
import javax.xml.bind.UnmarshalException;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Node;

/**
 * Factory for the status package. Every created object is built with the document held in
 * ownerDocument.
 */
public class   ObjectFactory
{
  /**
  * Create a new ObjectFactory that can be used to create 
  * new instances of schema derived classes for objects
  * with a given parent.  You should use a new ObjectFactory
  * whenever you create a new element in an
  * XML document.
  */
  public ObjectFactory()
  {
  }

  /**
  * Createa new schema derived classes for objects of 
  * type DBClassifierType
  * @return a new DBClassifierType.
  */
  public DBClassifierType createDBClassifierType()
  {
    // The typed create methods cover every schema type in the package. newInstance and unmarshal
    // know only the global element WLMSystemStatus.
    DBClassifierType elem = new DBClassifierTypeImpl(ownerDocument);
    return elem;
  }

  /**
  * Createa new schema derived classes for objects of 
  * type ASClassifierType
  * @return a new ASClassifierType.
  */
  public ASClassifierType createASClassifierType()
  {
    ASClassifierType elem = new ASClassifierTypeImpl(ownerDocument);
    return elem;
  }

  /**
  * Createa new schema derived classes for objects of 
  * type CurCRSClusterType
  * @return a new CurCRSClusterType.
  */
  public CurCRSClusterType createCurCRSClusterType()
  {
    CurCRSClusterType elem = new CurCRSClusterTypeImpl(ownerDocument);
    return elem;
  }

  /**
  * Createa new schema derived classes for objects of 
  * type CurMASFarmType
  * @return a new CurMASFarmType.
  */
  public CurMASFarmType createCurMASFarmType()
  {
    CurMASFarmType elem = new CurMASFarmTypeImpl(ownerDocument);
    return elem;
  }

  /**
  * Createa new schema derived classes for objects of 
  * type SvrPoolType
  * @return a new SvrPoolType.
  */
  public SvrPoolType createSvrPoolType()
  {
    SvrPoolType elem = new SvrPoolTypeImpl(ownerDocument);
    return elem;
  }

  /**
  * Createa new schema derived classes for objects of 
  * type SupportedType
  * @return a new SupportedType.
  */
  public SupportedType createSupportedType()
  {
    SupportedType elem = new SupportedTypeImpl(ownerDocument);
    return elem;
  }

  /**
  * Createa new schema derived classes for objects of 
  * type WRCEnabledType
  * @return a new WRCEnabledType.
  */
  public WRCEnabledType createWRCEnabledType()
  {
    WRCEnabledType elem = new WRCEnabledTypeImpl(ownerDocument);
    return elem;
  }

  /**
  * Createa new schema derived classes for objects of 
  * type CurSvrPoolType
  * @return a new CurSvrPoolType.
  */
  public CurSvrPoolType createCurSvrPoolType()
  {
    CurSvrPoolType elem = new CurSvrPoolTypeImpl(ownerDocument);
    return elem;
  }

  /**
  * Createa new schema derived classes for objects of 
  * type EntryPtSetType
  * @return a new EntryPtSetType.
  */
  public EntryPtSetType createEntryPtSetType()
  {
    EntryPtSetType elem = new EntryPtSetTypeImpl(ownerDocument);
    return elem;
  }

  /**
  * Createa new schema derived classes for objects of 
  * type WLMSystemStatusType
  * @return a new WLMSystemStatusType.
  */
  public WLMSystemStatusType createWLMSystemStatusType()
  {
    WLMSystemStatusType elem = new WLMSystemStatusTypeImpl(ownerDocument);
    return elem;
  }

  /**
  * Createa new schema derived classes for objects of 
  * type WorkReqClassType
  * @return a new WorkReqClassType.
  */
  public WorkReqClassType createWorkReqClassType()
  {
    WorkReqClassType elem = new WorkReqClassTypeImpl(ownerDocument);
    return elem;
  }

  /**
  * Createa new schema derived classes for objects of 
  * type WLMSystemStatus
  * @return a new WLMSystemStatus.
  */
  public WLMSystemStatus createWLMSystemStatus()
  {
    WLMSystemStatus elem = new WLMSystemStatusImpl(ownerDocument);
    return elem;
  }

  /**
  * Createa new schema derived classes for objects of 
  * type CRSResourceType
  * @return a new CRSResourceType.
  */
  public CRSResourceType createCRSResourceType()
  {
    CRSResourceType elem = new CRSResourceTypeImpl(ownerDocument);
    return elem;
  }

  /**
  * Createa new schema derived classes for objects of 
  * type CurSysStructureType
  * @return a new CurSysStructureType.
  */
  public CurSysStructureType createCurSysStructureType()
  {
    CurSysStructureType elem = new CurSysStructureTypeImpl(ownerDocument);
    return elem;
  }

  /**
  * Create a new instance for the given content interface,
  * or return null if the interface is not known to this factory.
  */
  public Object newInstance(Class javaContentInterface) throws JAXBException
  {
    Object newInstance = null;
    String elemName = javaContentInterface.getName();
    try
    {
      // The match is on the fully qualified name, so WLMSystemStatusType or any other class
      // returns null rather than throwing.
      if(elemName.equals("oracle.wlm.schemas.status.WLMSystemStatus"))
      {
        newInstance = new WLMSystemStatusImpl(ownerDocument);
        return newInstance;
      }
      return null;
    }
    catch (Exception e) 
    {
      // The exception type and stack of the cause are not kept; only its text goes into the
      // JAXBException.
      throw new JAXBException(e.toString());
    }
  }

  /**
  * These methods are of limited utility at this time.
  */
  public Object getProperty(String name)
  {
    // getProperty always returns null, and setProperty ignores its arguments.
    return null;
  }

  /**
  * These methods are of limited utility at this time.
  */
  public void setProperty(String name, Object value)
  {
  }

  /**
  * Get an JAXB content object corresponding to the global XML
  * Schema element for which this is an ObjectFactory.
  * @param node is the parent node.
  * @return the JAXB content instance.
  */ 
  public Object unmarshal(Node node) throws UnmarshalException
  {
    String elemName = node.getLocalName();
    try
    {
      // Only the local name is compared, so the namespace is not checked. A null local name, or a
      // node that is not an XMLElement, fails inside the try and is reported as
      // UnmarshalException; any other name gives null.
      if (elemName.equals("WLMSystemStatus"))
      {
        WLMSystemStatus unode = new WLMSystemStatusImpl((XMLElement)node);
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
  * This method is used to set the document that owns
  * factory-created elements.
  */
  public void setOwnerDocument(XMLDocument doc)
  {
    // Later create calls use this document. Null is stored as given and is then passed to the
    // constructors.
    ownerDocument = doc;
  }

  /**
  * This method is used to get the document that owned
  * factory-created elements.
  */
  public XMLDocument getOwnerDocument()
  {
    return ownerDocument;
  }

  /**
  * This method is used to construct a URL to the XML Schema
  * so that an instance document can be validated.
  */
  public Object getSchemaLocation() throws Exception
  {
    return new File("/ade_autofs/ud60_db/WLM_12.2.0.1.0DBWLMRU_LINUX.X64.rdd/170913/wlm/jsrc/oracle/wlm/schemas/status/WLMStatus.xsd").toURI().toURL();
  }

  /**
   * Each factory starts with its own document, so objects from two factories belong to different
   * documents unless one is shared through setOwnerDocument.
   */
  private XMLDocument ownerDocument = new XMLDocument();
}
