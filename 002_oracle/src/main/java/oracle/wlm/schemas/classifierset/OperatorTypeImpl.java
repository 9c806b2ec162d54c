/*
 * Backs the OperatorType interface with an XML element node and stores each of its four properties
 * as an unqualified attribute converted by JaxbDatatypeConverter. Setters print the value to
 * lexical text and write the attribute, and getters read the attribute and parse it back, so a
 * value survives a set and get round trip as text.
 */
package oracle.wlm.schemas.classifierset;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class OperatorTypeImpl extends JaxbNode
  implements OperatorType {
  
  public OperatorTypeImpl() { }
  /**
   * Creates a new element named Operator-type in the configuration namespace inside the given
   * document; the XMLElement constructor below instead wraps a node that has already been parsed.
   */
  public OperatorTypeImpl(XMLDocument ownerDoc) {
    super("Operator-type","http://xmlns.oracle.com/wlm/config", ownerDoc);
  }
  public OperatorTypeImpl(String name, String namespace, 
                     XMLDocument ownerDoc) {
    super(name, namespace, ownerDoc);
     }
  public OperatorTypeImpl(XMLElement node) {super(node); }
  
  
  public void setHelpID(String value) {
    String lexval = 
      JaxbDatatypeConverter.printString(value );
    // The empty namespace argument keeps the attribute unqualified; the other three setters and
    // all four getters use it the same way.
    super.setJaxbAttr("helpID", "", lexval);
  }

  
  public String getHelpID() {
    String lexval = super.getJaxbAttr("helpID", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }
  
  public void setName(String value) {
    String lexval = 
      JaxbDatatypeConverter.printString(value );
    super.setJaxbAttr("name", "", lexval);
  }

  
  public String getName() {
    String lexval = super.getJaxbAttr("name", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }
  
  public void setDisplayID(String value) {
    String lexval = 
      JaxbDatatypeConverter.printString(value );
    super.setJaxbAttr("displayID", "", lexval);
  }

  
  public String getDisplayID() {
    String lexval = super.getJaxbAttr("displayID", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }
  
  public void setCardinality(String value) {
    String lexval = 
      JaxbDatatypeConverter.printString(value );
    super.setJaxbAttr("cardinality", "", lexval);
  }

  
  public String getCardinality() {
    String lexval = super.getJaxbAttr("cardinality", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }
  
  
  @Override
  public void populateNodeArray(XMLNode node) {

        XMLNode n = (XMLNode)node.getFirstChild();
        int i = 0;

 while (n != null) {
  String name = n.getLocalName();
  String namespace = n.getNamespaceURI();
       if (name == null) {
 n = (XMLNode)n.getNextSibling();i++;continue;
       }

       if (namespace == null) namespace = "";
       
       n = (XMLNode)n.getNextSibling();i++;
}
// The actual population of the node array is done by the JaxbNode base class.
super.populateNodeArray(node);
    }
  /**
   * No schema objects are declared for this type, so getSchemaObject returns the same empty array
   * for every instance.
   */
  protected static final Object[] _OperatorType = new Object[] {};
  protected Object[] getSchemaObject() { return _OperatorType; }

}
