/*
 * Creates and unmarshals WhatIf_Results nodes built on the oracle.xml.parser.v2 DOM. Every
 * instance it builds is bound to the single ownerDocument field. That field starts as a new
 * XMLDocument and can be replaced with setOwnerDocument, which affects only elements created
 * afterwards. newInstance matches by interface name and unmarshal by element local name, and both
 * return null for anything they do not recognise.
 */
package oracle.wlm.schemas.whatifoutput;

public class ObjectFactory
{
  public ObjectFactory() {}

  public oracle.wlm.schemas.whatifoutput.WhatIfResults createWhatIfResults()
  {
    oracle.wlm.schemas.whatifoutput.WhatIfResults elem = new oracle.wlm.schemas.whatifoutput.WhatIfResultsImpl(ownerDocument);
    return elem;
  }

  public oracle.wlm.schemas.whatifoutput.WhatIfResultsType createWhatIfResultsType()
  {
    oracle.wlm.schemas.whatifoutput.WhatIfResultsType elem = new oracle.wlm.schemas.whatifoutput.WhatIfResultsTypeImpl(ownerDocument);
    return elem;
  }


  public java.lang.Object newInstance(java.lang.Class javaContentInterface)
    throws javax.xml.bind.JAXBException
  {
    java.lang.Object newInstance = null;
    java.lang.String elemName = javaContentInterface.getName();
    // Only the fully qualified WhatIfResults interface name matches here. WhatIfResultsType falls
    // to the null branch, even though createWhatIfResultsType exists.
    try {
    if(elemName.equals("oracle.wlm.schemas.whatifoutput.WhatIfResults")) {
      newInstance = new oracle.wlm.schemas.whatifoutput.WhatIfResultsImpl(ownerDocument);
    }
    else {
      return null;
    }
    }
    catch(java.lang.Exception e) {
      throw new javax.xml.bind.JAXBException(e.toString());
    }
    return newInstance;
  }

  public Object getProperty(java.lang.String name)
  {
    return null;
  }

  public void setProperty(java.lang.String name, java.lang.Object value)
  {
    return;
  }

  public java.lang.Object unmarshal(org.w3c.dom.Node node)
    throws javax.xml.bind.UnmarshalException
  {
    java.lang.Object unode = null;
    java.lang.String elemName = node.getLocalName();
    // The equals call and the XMLElement cast both sit inside the try. A node with no local name,
    // or one that is not an XMLElement, therefore ends up as an UnmarshalException carrying the
    // original exception's text.
    try {
    if(elemName.equals("WhatIf_Results")) {
      unode = new oracle.wlm.schemas.whatifoutput.WhatIfResultsImpl((oracle.xml.parser.v2.XMLElement)node);
    }
    else {
      return null;
    }
    }
    catch(java.lang.Exception e) {
      throw new javax.xml.bind.UnmarshalException(e.toString());
    }
    return unode;
  }

  public void setOwnerDocument(oracle.xml.parser.v2.XMLDocument doc)
  {
    ownerDocument = doc;
  }

  public oracle.xml.parser.v2.XMLDocument getOwnerDocument()
  {
    return ownerDocument;
  }

  public java.lang.Object getSchemaLocation()
    throws java.lang.Exception
  {
    // File.toURI does not check that the path exists, so the URL is returned whether or not the
    // schema file is present.
    java.net.URL url = new java.io.File("/ade_autofs/ud60_db/WLM_12.2.0.1.0DBWLMRU_LINUX.X64.rdd/170913/wlm/jsrc/oracle/wlm/schemas/whatifoutput/WhatIf_Output.xsd").toURI().toURL();
    return url;
  }

  private oracle.xml.parser.v2.XMLDocument ownerDocument = new oracle.xml.parser.v2.XMLDocument();
}
