/*
 * Binds a work request class element: its name attribute and the DBClassifier children kept in
 * slot 0. populateNodeArray collects those children when a node is loaded, and createJaxbNode
 * wraps each one as a DBClassifierTypeImpl. getSchemaObject gives the one-slot layout that
 * getDBClassifier indexes into.
 */
package oracle.wlm.schemas.policyset;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Binding for WorkReqClass-type in the wlm namespace. Child slots: 0 DBClassifier.
 */
public class WorkReqClassTypeImpl extends JaxbNode implements WorkReqClassType
{
  public WorkReqClassTypeImpl()
  {
  }

  public WorkReqClassTypeImpl(XMLDocument ownerDoc)
  {
    super("WorkReqClass-type", "http://xmlns.oracle.com/wlm", ownerDoc);
  }

  public WorkReqClassTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public WorkReqClassTypeImpl(XMLElement node)
  {
    super(node);
  }

  public void setName(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("name", "", lexval);
  }

  public String getName()
  {
    String lexval = super.getJaxbAttr("name", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  @SuppressWarnings("unchecked")
  public java.util.List<DBClassifierType> getDBClassifier()
  {
    // Slot 0 must match the 0 used in populateNodeArray and the position of _DBClassifier in
    // _WorkReqClassType; if they differ, the classifiers end up in the wrong list.
    return super.getList("DBClassifier", "http://xmlns.oracle.com/wlm", this, 0);
  }

  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    // An element with no namespace reports null; changing it to the empty string keeps the equals
    // check below from throwing NullPointerException.
    if (namespace == null) namespace = "";
    if (name.equals("DBClassifier") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      return new DBClassifierTypeImpl((XMLElement) node);
    }
    return super.createJaxbNode(node);
  }

  public void populateNodeArray(XMLNode node)
  {
    for (XMLNode n = (XMLNode) node.getFirstChild(); n != null; n = (XMLNode) n.getNextSibling()) {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      // Text, comment and other nodes that are not elements have no local name, so they are
      // skipped.
      if (name == null) continue;
      if (namespace == null) namespace = "";
      if (name.equals("DBClassifier") && namespace.equals("http://xmlns.oracle.com/wlm")) {
        super.setNodeVectorValue("DBClassifier", "http://xmlns.oracle.com/wlm", this, 0, n);
      }
    }
    // The base class runs only after the DBClassifier slot has been filled.
    super.populateNodeArray(node);
  }

  protected static final Object[] _DBClassifier = new Object[] { };
  protected static final Object[] _WorkReqClassType = new Object[] { _DBClassifier };

  protected Object[] getSchemaObject()
  {
    return _WorkReqClassType;
  }
}
