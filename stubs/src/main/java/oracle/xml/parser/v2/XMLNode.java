/*
 * Stand-in for the XML kit's DOM node (oracle.xml.parser.v2.XMLNode): a real org.w3c.dom.Node that hands every
 * call on to a node of the JDK's own DOM. One wrapper per JDK document, element, text or CDATA node (kept in the
 * node's user data), so the children a caller walks with getFirstChild/getNextSibling can be cast to
 * XMLNode/XMLElement; other kinds of node are handed out as the JDK's own.
 */
package oracle.xml.parser.v2;

import org.w3c.dom.CDATASection;
import org.w3c.dom.CharacterData;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.w3c.dom.UserDataHandler;

public class XMLNode implements Node {

    private static final String WRAPPER_KEY = XMLNode.class.getName();

    final Node m_dom;

    XMLNode(Node dom) {
        m_dom = dom;
        dom.setUserData(WRAPPER_KEY, this, null);
    }

    /** The JDK node this one hands on to (for the JDK's transformer and validator). */
    public Node getDomNode() {
        return m_dom;
    }

    static Node wrap(Node n) {
        if (n == null || n instanceof XMLNode) {
            return n;
        }
        Object w = n.getUserData(WRAPPER_KEY);
        if (w instanceof XMLNode) {
            return (XMLNode) w;
        }
        switch (n.getNodeType()) {
            case ELEMENT_NODE: return new XMLElement((Element) n);
            case DOCUMENT_NODE: return new XMLDocument((Document) n);
            case CDATA_SECTION_NODE: return new XMLCDATA((CDATASection) n);
            case TEXT_NODE: return new XMLText((Text) n);
            // Attributes, comments, processing instructions and any other kind of node are handed
            // out here as the JDK's own nodes, so a cast of them to XMLNode fails. In the XML kit
            // itself, attributes are kit nodes too (XMLAttr extends XMLNode).
            default: return n;
        }
    }

    static Node unwrap(Node n) {
        return n instanceof XMLNode ? ((XMLNode) n).m_dom : n;
    }

    static NodeList wrap(final NodeList l) {
        return new NodeList() {
            public Node item(int i) { return wrap(l.item(i)); }
            public int getLength() { return l.getLength(); }
        };
    }

    static NamedNodeMap wrap(final NamedNodeMap m) {
        if (m == null) {
            return null;
        }
        return new NamedNodeMap() {
            public Node getNamedItem(String name) { return wrap(m.getNamedItem(name)); }
            public Node setNamedItem(Node arg) { return wrap(m.setNamedItem(unwrap(arg))); }
            public Node removeNamedItem(String name) { return wrap(m.removeNamedItem(name)); }
            public Node item(int index) { return wrap(m.item(index)); }
            public int getLength() { return m.getLength(); }
            public Node getNamedItemNS(String ns, String local) { return wrap(m.getNamedItemNS(ns, local)); }
            public Node setNamedItemNS(Node arg) { return wrap(m.setNamedItemNS(unwrap(arg))); }
            public Node removeNamedItemNS(String ns, String local) { return wrap(m.removeNamedItemNS(ns, local)); }
        };
    }

    public String getNodeName() { return m_dom.getNodeName(); }
    public String getNodeValue() throws DOMException { return m_dom.getNodeValue(); }
    public void setNodeValue(String v) throws DOMException { m_dom.setNodeValue(v); }
    public short getNodeType() { return m_dom.getNodeType(); }
    public Node getParentNode() { return wrap(m_dom.getParentNode()); }
    public NodeList getChildNodes() { return wrap(m_dom.getChildNodes()); }
    public Node getFirstChild() { return wrap(m_dom.getFirstChild()); }
    public Node getLastChild() { return wrap(m_dom.getLastChild()); }
    public Node getPreviousSibling() { return wrap(m_dom.getPreviousSibling()); }
    public Node getNextSibling() { return wrap(m_dom.getNextSibling()); }
    public NamedNodeMap getAttributes() { return wrap(m_dom.getAttributes()); }
    public Document getOwnerDocument() { return (Document) wrap(m_dom.getOwnerDocument()); }
    public Node insertBefore(Node c, Node ref) throws DOMException { return wrap(m_dom.insertBefore(unwrap(c), unwrap(ref))); }
    public Node replaceChild(Node c, Node old) throws DOMException { return wrap(m_dom.replaceChild(unwrap(c), unwrap(old))); }
    public Node removeChild(Node old) throws DOMException { return wrap(m_dom.removeChild(unwrap(old))); }
    public Node appendChild(Node c) throws DOMException { return wrap(m_dom.appendChild(unwrap(c))); }
    public boolean hasChildNodes() { return m_dom.hasChildNodes(); }
    public Node cloneNode(boolean deep) { return wrap(m_dom.cloneNode(deep)); }
    public void normalize() { m_dom.normalize(); }
    public boolean isSupported(String f, String v) { return m_dom.isSupported(f, v); }
    public String getNamespaceURI() { return m_dom.getNamespaceURI(); }
    public String getPrefix() { return m_dom.getPrefix(); }
    public void setPrefix(String p) throws DOMException { m_dom.setPrefix(p); }
    public String getLocalName() { return m_dom.getLocalName(); }
    public boolean hasAttributes() { return m_dom.hasAttributes(); }
    public String getBaseURI() { return m_dom.getBaseURI(); }
    public short compareDocumentPosition(Node o) throws DOMException { return m_dom.compareDocumentPosition(unwrap(o)); }
    public String getTextContent() throws DOMException { return m_dom.getTextContent(); }
    public void setTextContent(String t) throws DOMException { m_dom.setTextContent(t); }
    public boolean isSameNode(Node o) { return m_dom.isSameNode(unwrap(o)); }
    public String lookupPrefix(String ns) { return m_dom.lookupPrefix(ns); }
    public boolean isDefaultNamespace(String ns) { return m_dom.isDefaultNamespace(ns); }
    public String lookupNamespaceURI(String p) { return m_dom.lookupNamespaceURI(p); }
    public boolean isEqualNode(Node o) { return m_dom.isEqualNode(unwrap(o)); }
    public Object getFeature(String f, String v) { return m_dom.getFeature(f, v); }
    public Object setUserData(String k, Object d, UserDataHandler h) { return m_dom.setUserData(k, d, h); }
    public Object getUserData(String k) { return m_dom.getUserData(k); }

    @Override
    public String toString() {
        return m_dom.toString();
    }
}

class XMLCharData extends XMLNode implements CharacterData {
    private final CharacterData m_cd;
    XMLCharData(CharacterData d) { super(d); m_cd = d; }
    public String getData() throws DOMException { return m_cd.getData(); }
    public void setData(String d) throws DOMException { m_cd.setData(d); }
    public int getLength() { return m_cd.getLength(); }
    public String substringData(int o, int c) throws DOMException { return m_cd.substringData(o, c); }
    public void appendData(String a) throws DOMException { m_cd.appendData(a); }
    public void insertData(int o, String a) throws DOMException { m_cd.insertData(o, a); }
    public void deleteData(int o, int c) throws DOMException { m_cd.deleteData(o, c); }
    public void replaceData(int o, int c, String a) throws DOMException { m_cd.replaceData(o, c, a); }
}

class XMLText extends XMLCharData implements Text {
    private final Text m_t;
    XMLText(Text t) { super(t); m_t = t; }
    public Text splitText(int o) throws DOMException { return (Text) wrap(m_t.splitText(o)); }
    public boolean isElementContentWhitespace() { return m_t.isElementContentWhitespace(); }
    public String getWholeText() { return m_t.getWholeText(); }
    public Text replaceWholeText(String c) throws DOMException { return (Text) wrap(m_t.replaceWholeText(c)); }
}

class XMLCDATA extends XMLText implements CDATASection {
    XMLCDATA(CDATASection c) { super(c); }
}
