package oracle.wlm.schemas.resallocationset;

import java.io.File;

import javax.xml.bind.JAXBException;
import javax.xml.bind.UnmarshalException;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Node;

/**
 * Factory for this package's schema classes. Every object it creates is built against the document
 * held in ownerDocument.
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
  * type RescAllocSetType
  * @return a new RescAllocSetType.
  */
  public RescAllocSetType createRescAllocSetType()
  {
    RescAllocSetType elem = new RescAllocSetTypeImpl(ownerDocument);
    return elem;
  }

  /**
  * Createa new schema derived classes for objects of 
  * type RescAllocSet
  * @return a new RescAllocSet.
  */
  public RescAllocSet createRescAllocSet()
  {
    RescAllocSet elem = new RescAllocSetImpl(ownerDocument);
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
      // The match is on the fully qualified interface name, so only RescAllocSet is known here.
      // RescAllocSetType and any other class give null rather than an exception.
      if(elemName.equals("oracle.wlm.schemas.resallocationset.RescAllocSet"))
      {
        newInstance = new RescAllocSetImpl(ownerDocument);
        return newInstance;
      }
      return null;
    }
    catch (Exception e) 
    {
      // Any failure while constructing is rethrown as JAXBException carrying only the text of the
      // cause.
      throw new JAXBException(e.toString());
    }
  }

  /**
  * These methods are of limited utility at this time.
  */
  public Object getProperty(String name)
  {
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
      // node that is not an XMLElement, fails inside the try and surfaces as UnmarshalException.
      if (elemName.equals("RescAllocSet"))
      {
        RescAllocSet unode = new RescAllocSetImpl((XMLElement)node);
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
    return new File("/ade_autofs/ud60_db/WLM_12.2.0.1.0DBWLMRU_LINUX.X64.rdd/170913/wlm/jsrc/oracle/wlm/schemas/resallocationset/RescAllocSet.xsd").toURI().toURL();
  }

  /**
   * Each factory starts with its own new empty document unless setOwnerDocument replaces it.
   */
  private XMLDocument ownerDocument = new XMLDocument();
}
