/*
 * Stand-in for the XML kit's DOM element (oracle.xml.parser.v2.XMLElement): a real org.w3c.dom.Element over a
 * JDK DOM element, with validateContent checking the element's subtree against a schema given to an
 * XSDValidator (javax.xml.validation underneath).
 */
package oracle.xml.parser.v2;

import javax.xml.transform.dom.DOMSource;

import oracle.xml.parser.schema.XSDValidator;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.TypeInfo;
import org.xml.sax.SAXException;

public class XMLElement extends XMLNode implements Element {

    private final Element m_el;

    XMLElement(Element el) {
        super(el);
        m_el = el;
    }

    /**
     * Validates this element and its subtree against the validator's schema. Each problem goes to the
     * validator's XMLError; any error ends in an XMLParseException carrying the first message.
     */
    public void validateContent(XSDValidator validator, boolean unused) throws XMLParseException, SAXException {
        validator.validate(new DOMSource(m_el));
    }

    public String getTagName() { return m_el.getTagName(); }
    public String getAttribute(String n) { return m_el.getAttribute(n); }
    public void setAttribute(String n, String v) throws DOMException { m_el.setAttribute(n, v); }
    public void removeAttribute(String n) throws DOMException { m_el.removeAttribute(n); }
    public Attr getAttributeNode(String n) { return (Attr) wrap(m_el.getAttributeNode(n)); }
    public Attr setAttributeNode(Attr a) throws DOMException { return (Attr) wrap(m_el.setAttributeNode((Attr) unwrap(a))); }
    public Attr removeAttributeNode(Attr a) throws DOMException { return (Attr) wrap(m_el.removeAttributeNode((Attr) unwrap(a))); }
    public NodeList getElementsByTagName(String n) { return wrap(m_el.getElementsByTagName(n)); }
    public String getAttributeNS(String ns, String l) throws DOMException { return m_el.getAttributeNS(ns, l); }
    public void setAttributeNS(String ns, String q, String v) throws DOMException { m_el.setAttributeNS(ns, q, v); }
    public void removeAttributeNS(String ns, String l) throws DOMException { m_el.removeAttributeNS(ns, l); }
    public Attr getAttributeNodeNS(String ns, String l) throws DOMException { return (Attr) wrap(m_el.getAttributeNodeNS(ns, l)); }
    public Attr setAttributeNodeNS(Attr a) throws DOMException { return (Attr) wrap(m_el.setAttributeNodeNS((Attr) unwrap(a))); }
    public NodeList getElementsByTagNameNS(String ns, String l) throws DOMException { return wrap(m_el.getElementsByTagNameNS(ns, l)); }
    public boolean hasAttribute(String n) { return m_el.hasAttribute(n); }
    public boolean hasAttributeNS(String ns, String l) throws DOMException { return m_el.hasAttributeNS(ns, l); }
    public TypeInfo getSchemaTypeInfo() { return m_el.getSchemaTypeInfo(); }
    public void setIdAttribute(String n, boolean id) throws DOMException { m_el.setIdAttribute(n, id); }
    public void setIdAttributeNS(String ns, String l, boolean id) throws DOMException { m_el.setIdAttributeNS(ns, l, id); }
    public void setIdAttributeNode(Attr a, boolean id) throws DOMException { m_el.setIdAttributeNode((Attr) unwrap(a), id); }
}
