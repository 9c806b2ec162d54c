/*
 * Stand-in for the XML kit's base of generated binding classes (oracle.xml.jaxb.JaxbNode). A JaxbNode is a view
 * of one DOM element (an XMLElement): attributes are read and written on the element, and child elements are
 * read and written in the DOM itself, so the tree a caller builds is the document that is marshalled and
 * validated. Child "slots" are numbered in schema order by the generated classes; a slot learns the element
 * names it holds from the generated accessors and populateNodeArray, and new children are placed before the
 * children of any later slot, which keeps the schema's sequence order.
 */
package oracle.xml.jaxb;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class JaxbNode {

    /** User-data key under which an element keeps the JaxbNode that views it. */
    private static final String JAXB_KEY = JaxbNode.class.getName();

    private XMLElement m_node;
    private boolean m_populated;
    /** slot -> names ("ns|local") of the child elements that belong to it */
    private final Map<Integer, Set<String>> m_slotNames = new HashMap<Integer, Set<String>>();

    public JaxbNode() {
        m_populated = true;
    }

    /** A new element named name in namespace ns, owned by (not yet placed in) ownerDoc. */
    public JaxbNode(String name, String ns, XMLDocument ownerDoc) {
        m_node = (XMLElement) ownerDoc.createElementNS(emptyToNull(ns), name);
        m_populated = true;
        register();
    }

    /** A view of an existing element. */
    public JaxbNode(XMLElement node) {
        m_node = node;
        m_populated = false;
        register();
    }

    XMLElement node() {
        return m_node;
    }

    public XMLDocument getOwnerDocument() {
        return (XMLDocument) m_node.getOwnerDocument();
    }

    // ---- attributes and text ------------------------------------------------------------------

    protected void setJaxbAttr(String name, String ns, String value) {
        if (value == null) {
            m_node.removeAttributeNS(emptyToNull(ns), name);
        } else {
            m_node.setAttributeNS(emptyToNull(ns), name, value);
        }
    }

    protected String getJaxbAttr(String name, String ns) {
        String n = emptyToNull(ns);
        return m_node.hasAttributeNS(n, name) ? m_node.getAttributeNS(n, name) : null;
    }

    /** Sets the element's text content (for simple-content elements). */
    protected void setJaxbValue(String value) {
        m_node.setTextContent(value);
    }

    // ---- generated-code hooks -----------------------------------------------------------------

    /**
     * The object for a child element found in a list slot. Generated classes answer their own child names and
     * hand the rest here: a child without element children stands for its text (a list of simple values).
     */
    public Object createJaxbNode(XMLNode node) {
        return node.getTextContent();
    }

    /** Called once, before the first child access, on a view of an existing element. */
    public void populateNodeArray(XMLNode node) {
    }

    protected void setNodeVectorValue(String name, String ns, JaxbNode parent, int slot, XMLNode n) {
        learn(slot, key(n.getNamespaceURI(), n.getLocalName()));
    }

    protected void setNodeArrayValue(int slot, XMLNode n) {
        learn(slot, key(n.getNamespaceURI(), n.getLocalName()));
    }

    // ---- child access -------------------------------------------------------------------------

    /**
     * The live list of the children in slot (named name/ns; with name null, the children keep their own
     * names). Items are JaxbNodes made by factory.createJaxbNode, or plain values for simple-typed children.
     */
    protected List getList(String name, String ns, JaxbNode factory, int slot) {
        populate();
        if (name != null) {
            learn(slot, key(ns, name));
        }
        return new ChildList(name, ns, factory == null ? this : factory, slot);
    }

    /** Replaces the single child of slot by value (none when value is null). */
    protected void setElement(String name, String ns, JaxbNode value, int slot) {
        populate();
        String k = key(ns, name);
        learn(slot, k);
        for (Element e : children(slot)) {
            m_node.removeChild(e);
        }
        if (value != null) {
            Node el = place(value, name, ns, slot);
            m_node.insertBefore(el, firstAfter(slot, el));
        }
    }

    /** The single child of slot, viewed as template's class; null when there is none. */
    protected Object getElement(String name, String ns, JaxbNode template, int slot) {
        populate();
        learn(slot, key(ns, name));
        List<Element> els = children(slot);
        if (els.isEmpty()) {
            return null;
        }
        XMLElement el = (XMLElement) els.get(0);
        Object known = viewOf(el);
        if (template == null || template.getClass().isInstance(known)) {
            return known;
        }
        template.attach(el);
        return template;
    }

    // ---- internals ----------------------------------------------------------------------------

    private void attach(XMLElement el) {
        m_node = el;
        m_populated = false;
        m_slotNames.clear();
        register();
    }

    /** The JaxbNode registered as the view of el, if it still views el. */
    private static JaxbNode viewOf(Element el) {
        Object o = el.getUserData(JAXB_KEY);
        if (o instanceof JaxbNode && ((JaxbNode) o).m_node != null && ((JaxbNode) o).m_node.isSameNode(el)) {
            return (JaxbNode) o;
        }
        return null;
    }

    private void register() {
        m_node.setUserData(JAXB_KEY, this, null);
    }

    private void populate() {
        if (!m_populated) {
            m_populated = true;
            populateNodeArray(m_node);
        }
    }

    private void learn(int slot, String key) {
        Set<String> s = m_slotNames.get(slot);
        if (s == null) {
            s = new HashSet<String>();
            m_slotNames.put(slot, s);
        }
        s.add(key);
    }

    private int slotOf(Node n) {
        String k = key(n.getNamespaceURI(), n.getLocalName());
        int best = -1;
        for (Map.Entry<Integer, Set<String>> e : m_slotNames.entrySet()) {
            if (e.getValue().contains(k) && (best < 0 || e.getKey() < best)) {
                best = e.getKey();
            }
        }
        return best;
    }

    private List<Element> children(int slot) {
        List<Element> l = new ArrayList<Element>();
        for (Node n = m_node.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && slotOf(n) == slot) {
                l.add((Element) n);
            }
        }
        return l;
    }

    /** The first child (other than self) belonging to a slot after slot (null: append at the end). */
    private Node firstAfter(int slot, Node self) {
        for (Node n = m_node.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && n != self && slotOf(n) > slot) {
                return n;
            }
        }
        return null;
    }

    /**
     * The element for value, owned by this document and named name/ns (name null: keeps its name). A JaxbNode
     * brings its own element (moved here from wherever it was); any other value becomes a simple element.
     */
    private Node place(Object value, String name, String ns, int slot) {
        Document doc = m_node.getOwnerDocument();
        Node el;
        if (value instanceof JaxbNode) {
            JaxbNode jn = (JaxbNode) value;
            el = jn.m_node;
            if (el.getOwnerDocument() != doc) {
                el = doc.adoptNode(el);
            } else if (el.getParentNode() != null) {
                el.getParentNode().removeChild(el);
            }
            if (name != null && !(name.equals(el.getLocalName()) && eq(emptyToNull(ns), el.getNamespaceURI()))) {
                el = doc.renameNode(el, emptyToNull(ns), name);
            }
            jn.m_node = (XMLElement) el;
            jn.register();
        } else {
            el = doc.createElementNS(emptyToNull(ns), name);
            el.setTextContent(JaxbDatatypeConverter.printAny(value));
        }
        learn(slot, key(el.getNamespaceURI(), el.getLocalName()));
        return el;
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    private static String emptyToNull(String ns) {
        return ns == null || ns.isEmpty() ? null : ns;
    }

    private static String key(String ns, String local) {
        return (ns == null ? "" : ns) + "|" + local;
    }

    /** A live view of the children of one slot. */
    private final class ChildList extends AbstractList<Object> {
        private final String m_name;
        private final String m_ns;
        private final JaxbNode m_factory;
        private final int m_slot;

        ChildList(String name, String ns, JaxbNode factory, int slot) {
            m_name = name;
            m_ns = ns;
            m_factory = factory;
            m_slot = slot;
        }

        private Object view(Element el) {
            Object known = viewOf(el);
            if (known != null) {
                return known;
            }
            Object o = m_factory.createJaxbNode((XMLNode) el);
            return o;
        }

        @Override
        public Object get(int i) {
            return view(children(m_slot).get(i));
        }

        @Override
        public int size() {
            return children(m_slot).size();
        }

        @Override
        public void add(int i, Object value) {
            int size = children(m_slot).size();
            if (i < 0 || i > size) {
                throw new IndexOutOfBoundsException("Index: " + i + ", Size: " + size);
            }
            Node el = place(value, m_name, m_ns, m_slot);
            List<Element> els = children(m_slot);
            els.remove(el);
            Node ref = i < els.size() ? els.get(i) : firstAfter(m_slot, el);
            m_node.insertBefore(el, ref);
            modCount++;
        }

        @Override
        public Object set(int i, Object value) {
            Object old = remove(i);
            add(i, value);
            return old;
        }

        @Override
        public Object remove(int i) {
            Element el = children(m_slot).get(i);
            Object old = view(el);
            m_node.removeChild(el);
            modCount++;
            return old;
        }
    }
}
