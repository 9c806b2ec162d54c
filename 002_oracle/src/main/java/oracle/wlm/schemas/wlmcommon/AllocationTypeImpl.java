/*
 * Implements AllocationType as a DOM-backed node. Each scalar property is stored as an attribute
 * of the element and converted to and from its lexical form through JaxbDatatypeConverter, while
 * Details is held as a child element in node slot 0. When an existing parsed element is wrapped,
 * populateNodeArray finds the Details child and records it in that slot before delegating to
 * JaxbNode. The ownerDoc constructor names the element Allocation-type in the common namespace;
 * subclasses pass their own name through the three-argument constructor.
 */
package oracle.wlm.schemas.wlmcommon;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;

public class AllocationTypeImpl extends JaxbNode implements AllocationType
{
  public AllocationTypeImpl() {}

  public AllocationTypeImpl(oracle.xml.parser.v2.XMLDocument ownerDoc)
  {
    super("Allocation-type" , "http://xmlns.oracle.com/wlm/common", ownerDoc);
  }

  public AllocationTypeImpl(java.lang.String name, java.lang.String namespace, oracle.xml.parser.v2.XMLDocument ownerDoc)
  {
    super(name , namespace, ownerDoc);
  }

  public AllocationTypeImpl(oracle.xml.parser.v2.XMLElement node)
  {
    super(node);
  }

  public void setMinSetting(double minSetting)
  {
    // Setters rewrite the attribute on every call, and getters re-read and re-parse it each time,
    // so no value is held in a field of this class.
    java.lang.String lexval = JaxbDatatypeConverter.printDouble(minSetting);
    super.setJaxbAttr( "minSetting", "",  lexval);
  }

  public double getMinSetting()
  {
    java.lang.String lexval = super.getJaxbAttr( "minSetting", "");
    return JaxbDatatypeConverter.parseDouble(lexval);
  }

  public void setRcmdSetting(double rcmdSetting)
  {
    java.lang.String lexval = JaxbDatatypeConverter.printDouble(rcmdSetting);
    super.setJaxbAttr( "rcmdSetting", "",  lexval);
  }

  public double getRcmdSetting()
  {
    java.lang.String lexval = super.getJaxbAttr( "rcmdSetting", "");
    return JaxbDatatypeConverter.parseDouble(lexval);
  }

  public void setName(java.lang.String name)
  {
    java.lang.String lexval = JaxbDatatypeConverter.printString(name);
    super.setJaxbAttr( "name", "",  lexval);
  }

  public java.lang.String getName()
  {
    java.lang.String lexval = super.getJaxbAttr( "name", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  public void setImpSetting(java.math.BigInteger impSetting)
  {
    // impSetting goes through printInteger from a BigInteger, so its lexical value has no
    // fractional part, unlike the double settings.
    java.lang.String lexval = JaxbDatatypeConverter.printInteger(impSetting);
    super.setJaxbAttr( "impSetting", "",  lexval);
  }

  public java.math.BigInteger getImpSetting()
  {
    java.lang.String lexval = super.getJaxbAttr( "impSetting", "");
    return JaxbDatatypeConverter.parseInteger(lexval);
  }

  public void setMaxSetting(double maxSetting)
  {
    java.lang.String lexval = JaxbDatatypeConverter.printDouble(maxSetting);
    super.setJaxbAttr( "maxSetting", "",  lexval);
  }

  public double getMaxSetting()
  {
    java.lang.String lexval = super.getJaxbAttr( "maxSetting", "");
    return JaxbDatatypeConverter.parseDouble(lexval);
  }

  public void setSetting(double setting)
  {
    java.lang.String lexval = JaxbDatatypeConverter.printDouble(setting);
    super.setJaxbAttr( "setting", "",  lexval);
  }

  public double getSetting()
  {
    java.lang.String lexval = super.getJaxbAttr( "setting", "");
    return JaxbDatatypeConverter.parseDouble(lexval);
  }

  public void setDetails(oracle.wlm.schemas.wlmcommon.MsgType Details)
  {
    // Slot 0 here, in getDetails and in populateNodeArray must match the position of Details in
    // _AllocationType. Adding another child element means adding it to that array and using its
    // index in all three places.
    super.setElement( "Details", "http://xmlns.oracle.com/wlm/common", (oracle.xml.jaxb.JaxbNode) Details, 0);
  }

  public oracle.wlm.schemas.wlmcommon.MsgType getDetails()
  {
    // A new MsgTypeImpl on the same owner document is built on every call and passed to getElement
    // together with slot 0.
    oracle.wlm.schemas.wlmcommon.MsgTypeImpl obj = new oracle.wlm.schemas.wlmcommon.MsgTypeImpl(getOwnerDocument());
    return (oracle.wlm.schemas.wlmcommon.MsgType) super.getElement( "Details", "http://xmlns.oracle.com/wlm/common", (oracle.xml.jaxb.JaxbNode) obj, 0);
  }

  public void populateNodeArray(oracle.xml.parser.v2.XMLNode node)
  {
    oracle.xml.parser.v2.XMLNode n = (oracle.xml.parser.v2.XMLNode) node.getFirstChild();
    int i = 0;
    while(n != null) {
      java.lang.String name = (java.lang.String)n.getLocalName();
      java.lang.String namespace = (java.lang.String)n.getNamespaceURI();
      // Nodes without a local name, such as text or comment nodes, are skipped before any
      // comparison.
      if(name == null) {
        n = (oracle.xml.parser.v2.XMLNode) n.getNextSibling();
        i++;
        continue;
      }
      // A null namespace is turned into an empty string so the equals test below cannot throw.
      if(namespace == null) {
        namespace  = "";
      }
      // Each Details child in the common namespace is passed to slot 0; children with other names
      // are not recorded here.
      if( name.equals("Details") && namespace.equals("http://xmlns.oracle.com/wlm/common")) {
        super.setNodeArrayValue(0, n);
      }
      n = (oracle.xml.parser.v2.XMLNode) n.getNextSibling();
      i++;
    }
    // JaxbNode's own processing runs only after slot 0 has been set.
    super.populateNodeArray(node);
  }

  /**
   * Child-element layout in slot order; Details is index 0.
   */
  protected static final java.lang.Object _AllocationType[] = 
  {
   "Details", 
  };

  protected java.lang.Object[] getSchemaObject()
  {
    return _AllocationType;
  }

}
