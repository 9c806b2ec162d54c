/*
 * Stand-in for the XML kit's DOM document (oracle.xml.parser.v2.XMLDocument): a real org.w3c.dom.Document over a
 * new namespace-aware JDK DOM document; the nodes it creates and hands out are XMLNode/XMLElement wrappers.
 */
package oracle.xml.parser.v2;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.DOMConfiguration;
import org.w3c.dom.DOMException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.EntityReference;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

public class XMLDocument extends XMLNode implements Document {

    private static final DOMImplementation DOM_IMPL;
    static {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newDefaultInstance();
            f.setNamespaceAware(true);
            DOM_IMPL = f.newDocumentBuilder().getDOMImplementation();
        } catch (ParserConfigurationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private final Document m_doc;

    public XMLDocument() {
        this(DOM_IMPL.createDocument(null, null, null));
    }

    XMLDocument(Document doc) {
        super(doc);
        m_doc = doc;
    }

    public DocumentType getDoctype() { return m_doc.getDoctype(); }
    public DOMImplementation getImplementation() { return m_doc.getImplementation(); }
    public Element getDocumentElement() { return (Element) wrap(m_doc.getDocumentElement()); }
    public Element createElement(String n) throws DOMException { return (Element) wrap(m_doc.createElement(n)); }
    public DocumentFragment createDocumentFragment() { return (DocumentFragment) wrap(m_doc.createDocumentFragment()); }
    public Text createTextNode(String d) { return (Text) wrap(m_doc.createTextNode(d)); }
    public Comment createComment(String d) { return (Comment) wrap(m_doc.createComment(d)); }
    public CDATASection createCDATASection(String d) throws DOMException { return (CDATASection) wrap(m_doc.createCDATASection(d)); }
    public ProcessingInstruction createProcessingInstruction(String t, String d) throws DOMException { return (ProcessingInstruction) wrap(m_doc.createProcessingInstruction(t, d)); }
    /**
     * The attribute comes back as the JDK's own Attr, not as a kit node. wrap wraps only elements,
     * documents, text and CDATA.
     */
    public Attr createAttribute(String n) throws DOMException { return (Attr) wrap(m_doc.createAttribute(n)); }
    public EntityReference createEntityReference(String n) throws DOMException { return (EntityReference) wrap(m_doc.createEntityReference(n)); }
    public NodeList getElementsByTagName(String n) { return wrap(m_doc.getElementsByTagName(n)); }
    public Node importNode(Node n, boolean deep) throws DOMException { return wrap(m_doc.importNode(unwrap(n), deep)); }
    public Element createElementNS(String ns, String q) throws DOMException { return (Element) wrap(m_doc.createElementNS(ns, q)); }
    public Attr createAttributeNS(String ns, String q) throws DOMException { return (Attr) wrap(m_doc.createAttributeNS(ns, q)); }
    public NodeList getElementsByTagNameNS(String ns, String l) { return wrap(m_doc.getElementsByTagNameNS(ns, l)); }
    public Element getElementById(String id) { return (Element) wrap(m_doc.getElementById(id)); }
    public String getInputEncoding() { return m_doc.getInputEncoding(); }
    public String getXmlEncoding() { return m_doc.getXmlEncoding(); }
    public boolean getXmlStandalone() { return m_doc.getXmlStandalone(); }
    public void setXmlStandalone(boolean s) throws DOMException { m_doc.setXmlStandalone(s); }
    public String getXmlVersion() { return m_doc.getXmlVersion(); }
    public void setXmlVersion(String v) throws DOMException { m_doc.setXmlVersion(v); }
    public boolean getStrictErrorChecking() { return m_doc.getStrictErrorChecking(); }
    public void setStrictErrorChecking(boolean s) { m_doc.setStrictErrorChecking(s); }
    public String getDocumentURI() { return m_doc.getDocumentURI(); }
    public void setDocumentURI(String u) { m_doc.setDocumentURI(u); }
    public Node adoptNode(Node n) throws DOMException { return wrap(m_doc.adoptNode(unwrap(n))); }
    public DOMConfiguration getDomConfig() { return m_doc.getDomConfig(); }
    public void normalizeDocument() { m_doc.normalizeDocument(); }
    public Node renameNode(Node n, String ns, String q) throws DOMException { return wrap(m_doc.renameNode(unwrap(n), ns, q)); }
}
