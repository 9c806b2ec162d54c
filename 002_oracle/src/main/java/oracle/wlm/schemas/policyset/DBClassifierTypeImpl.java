/*
 * Binds a database classifier to an integer order attribute and to a repeating DBExpression list
 * whose entries are EntryPtSetTypeImpl conditions. The order is written and read in xsd integer
 * string form. For an existing element, populateNodeArray registers the DBExpression children in
 * slot 0 and createJaxbNode wraps them.
 */
package oracle.wlm.schemas.policyset;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Binding for DBClassifier-type in the wlm namespace. Child slots: 0 DBExpression.
 */
public class DBClassifierTypeImpl extends JaxbNode implements DBClassifierType
{
  public DBClassifierTypeImpl()
  {
  }

  public DBClassifierTypeImpl(XMLDocument ownerDoc)
  {
    super("DBClassifier-type", "http://xmlns.oracle.com/wlm", ownerDoc);
  }

  public DBClassifierTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public DBClassifierTypeImpl(XMLElement node)
  {
    super(node);
  }

  public void setOrder(java.math.BigInteger value)
  {
    // printInteger gives the decimal form, so an order of 2 is stored as the attribute text 2, and
    // getOrder parses it back to BigInteger 2.
    String lexval = JaxbDatatypeConverter.printInteger(value);
    super.setJaxbAttr("order", "", lexval);
  }

  public java.math.BigInteger getOrder()
  {
    String lexval = super.getJaxbAttr("order", "");
    return JaxbDatatypeConverter.parseInteger(lexval);
  }

  @SuppressWarnings("unchecked")
  public java.util.List<EntryPtSetType> getDBExpression()
  {
    // Slot 0 matches populateNodeArray; the base class returns an untyped list, hence the
    // suppressed warning.
    return super.getList("DBExpression", "http://xmlns.oracle.com/wlm", this, 0);
  }

  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    if (namespace == null) namespace = "";
    if (name.equals("DBExpression") && namespace.equals("http://xmlns.oracle.com/wlm")) {
      // DBExpression elements are bound to EntryPtSetTypeImpl; the element name and the class name
      // differ, so a rename on either side must change this line.
      return new EntryPtSetTypeImpl((XMLElement) node);
    }
    return super.createJaxbNode(node);
  }

  public void populateNodeArray(XMLNode node)
  {
    for (XMLNode n = (XMLNode) node.getFirstChild(); n != null; n = (XMLNode) n.getNextSibling()) {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      if (name == null) continue;
      if (namespace == null) namespace = "";
      if (name.equals("DBExpression") && namespace.equals("http://xmlns.oracle.com/wlm")) {
        super.setNodeVectorValue("DBExpression", "http://xmlns.oracle.com/wlm", this, 0, n);
      }
    }
    super.populateNodeArray(node);
  }

  protected static final Object[] _DBExpression = new Object[] { };
  protected static final Object[] _DBClassifierType = new Object[] { _DBExpression };

  protected Object[] getSchemaObject()
  {
    return _DBClassifierType;
  }
}
