/*
 * Stand-in for the XML kit's JAXB unmarshaller: reads a document (StAX reader, SAX input or DOM node) into a new
 * XMLDocument, drops whitespace-only text between elements, and hands the root element to each package's
 * ObjectFactory.unmarshal(Node); the first object one of them gives is the result.
 */
package oracle.xml.jaxb;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.xml.bind.JAXBException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.helpers.AbstractUnmarshallerImpl;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stax.StAXSource;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class JaxbUnmarshaller extends AbstractUnmarshallerImpl {

    private final JaxbContext m_ctx;

    JaxbUnmarshaller(JaxbContext ctx) {
        m_ctx = ctx;
    }

    @Override
    public Object unmarshal(XMLStreamReader reader) throws JAXBException {
        // A null reader, or one not at a document or element start, makes StAXSource throw; that
        // is wrapped in UnmarshalException here, whereas JAXB has a null reader raise
        // IllegalArgumentException itself.
        try {
            return bind(new StAXSource(reader));
        } catch (IllegalArgumentException | IllegalStateException e) {
            throw new UnmarshalException(e);
        }
    }

    @Override
    protected Object unmarshal(XMLReader reader, InputSource source) throws JAXBException {
        return bind(new SAXSource(reader, source));
    }

    @Override
    public Object unmarshal(Node node) throws JAXBException {
        return bind(new DOMSource(node));
    }

    @Override
    public javax.xml.bind.UnmarshallerHandler getUnmarshallerHandler() {
        // JAXB unmarshallers return a SAX content handler here; this one throws, so only the
        // reader, stream and node forms work.
        throw new UnsupportedOperationException("unmarshal from a reader, stream or node");
    }

    private Object bind(Source src) throws JAXBException {
        XMLDocument doc = new XMLDocument();
        try {
            TransformerFactory.newDefaultInstance().newTransformer().transform(src, new DOMResult(doc.getDomNode()));
        } catch (TransformerException e) {
            throw new UnmarshalException(e);
        }
        Node root = doc.getDocumentElement();
        if (root == null) {
            throw new UnmarshalException("no root element");
        }
        dropWhitespace(root);
        for (String pkg : m_ctx.getPackages()) {
            Object o = factoryUnmarshal(pkg, (XMLElement) root);
            if (o != null) {
                return o;
            }
        }
        throw new UnmarshalException("unexpected root element {" + root.getNamespaceURI() + "}" + root.getLocalName());
    }

    private Object factoryUnmarshal(String pkg, XMLElement root) throws JAXBException {
        try {
            Class<?> c = Class.forName(pkg + ".ObjectFactory", true, m_ctx.getLoader());
            Object factory = c.getDeclaredConstructor().newInstance();
            Method m = c.getMethod("unmarshal", Node.class);
            return m.invoke(factory, root);
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            throw t instanceof JAXBException ? (JAXBException) t : new UnmarshalException(t.toString());
        } catch (ReflectiveOperationException e) {
            throw new UnmarshalException(e);
        }
    }

    /** Removes whitespace-only text nodes that sit beside element children. */
    private static void dropWhitespace(Node el) {
        boolean hasElements = false;
        for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                hasElements = true;
                dropWhitespace(n);
            }
        }
        for (Node n = el.getFirstChild(); n != null;) {
            Node next = n.getNextSibling();
            if ((n.getNodeType() == Node.TEXT_NODE && hasElements && n.getNodeValue().trim().isEmpty())
                || n.getNodeType() == Node.COMMENT_NODE || n.getNodeType() == Node.PROCESSING_INSTRUCTION_NODE) {
                el.removeChild(n);
            }
            n = next;
        }
    }
}
