package oracle.wlm.schemas.whatifinput;

import java.io.File;

import javax.xml.bind.JAXBException;
import javax.xml.bind.UnmarshalException;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Node;

public class ObjectFactory
{
  /**
   * Every object created here shares this document. setOwnerDocument affects only objects created
   * after it is called.
   */
  private oracle.xml.parser.v2.XMLDocument ownerDocument = 
    new XMLDocument();

  /**
   * Create a new instance of the WhatIfInput represented by <b>DemandType</b>.
   * <p><code> <b>Representation for Demand bundle obtained from EM
    Demand parameters (optional) that can be used to override internal demand from
    AWR. Demand specified here will tak precedence over internal demand during what-if-analysis.
    Internal demand will be used when specific allocation demands are missing.
    </b> </code>
   */
  public DemandType createDemandType()
  {
    DemandTypeImpl elem = new DemandTypeImpl(ownerDocument);
    return (DemandType)elem;
  }

  /**
   * Create a new instance of the WhatIfInput represented by <b>WhatIfInputType</b>.
   */
  public WhatIfInputType createWhatIfInputType()
  {
    WhatIfInputTypeImpl elem = new WhatIfInputTypeImpl(ownerDocument);
    return (WhatIfInputType)elem;
  }

  /**
   * Create a new instance of the WhatIfInput represented by <b>WhatIfInput</b>.
   */
  public WhatIfInput createWhatIfInput()
  {
    WhatIfInputImpl elem = new WhatIfInputImpl(ownerDocument);
    return (WhatIfInput)elem;
  }

  /**
   * Creates an instance of the specified Java content interface.
   */
  public Object newInstance(Class javaContentInterface) throws JAXBException
  {
    Object newInstance = null;
    String elemName = javaContentInterface.getName();
    try
    {
      // Only the WhatIfInput interface is recognised, matched by its fully qualified name. Any
      // other class gives null rather than an exception.
      if (elemName.equals("oracle.wlm.schemas.whatifinput.WhatIfInput"))
      {
        newInstance = new WhatIfInputImpl(ownerDocument);
      }
      else
        return null;
    }
    catch (Exception e)
    {
      // A construction failure is rethrown as JAXBException carrying only the text of the original
      // exception.
      throw new JAXBException(e.toString());
    }
    return newInstance;
  }

  /**
   * Returns the specified JAXB implementation object property.
   */
  public Object getProperty(String name)
  {
    // No properties are kept, and setProperty ignores its arguments.
    return null;
  }

  /**
   * Sets the specified JAXB implementation object property.
   */
  public void setProperty(String name, Object value)
  {
  }

  /**
   * Get a Java content object from the content tree.
   */
  public Object unmarshal(Node node) throws UnmarshalException
  {
    String elemName = node.getLocalName();
    
    try
    {
      // Matching uses the local name alone, with no namespace check. A node with no local name, or
      // one that is not an XMLElement, fails inside the try and surfaces as UnmarshalException.
      if (elemName.equals("WhatIf_Input"))
      {
        WhatIfInput unode = new WhatIfInputImpl((XMLElement)node);
        return unode;
      }
      else
        return null;
    }
    catch (Exception e)
    {
      throw new UnmarshalException(e.toString());
    }
  }

  /**
   * Sets the owner document to the specified XML document.
   */
  public void setOwnerDocument(XMLDocument doc)
  {
    this.ownerDocument = doc;
  }

  /**
   * Gets the owner document from object factory.
   */
  public XMLDocument getOwnerDocument()
  {
    return this.ownerDocument;
  }

  /**
   * Gets the schema location object from object factory.
   */
  public Object getSchemaLocation() throws Exception
  {
    // This is a fixed absolute file location, independent of where the classes are loaded from.
    return new File("/ade_autofs/ud60_db/WLM_12.2.0.1.0DBWLMRU_LINUX.X64.rdd/170913/wlm/jsrc/oracle/wlm/schemas/whatifinput/WhatIf_Input.xsd").toURI().toURL();
  }

}
