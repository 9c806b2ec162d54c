/*
 * Stand-in for the XML kit's schema builder (oracle.xml.parser.schema.XSDBuilder): builds a W3C XML Schema with
 * the JDK's SchemaFactory; every reference the schema makes to another document (import/include) is answered
 * by the EntityResolver set on the builder.
 */
package oracle.xml.parser.schema;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import org.w3c.dom.ls.LSInput;
import org.w3c.dom.ls.LSResourceResolver;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XSDBuilder {

    private EntityResolver m_resolver;

    public XSDBuilder() {
    }

    public void setEntityResolver(EntityResolver resolver) {
        m_resolver = resolver;
    }

    public XMLSchema build(InputStream in, URL base) throws XSDException {
        SchemaFactory sf = SchemaFactory.newDefaultInstance();
        final EntityResolver resolver = m_resolver;
        if (resolver != null) {
            sf.setResourceResolver(new LSResourceResolver() {
                public LSInput resolveResource(String type, String ns, String publicId, String systemId, String baseURI) {
                    try {
                        InputSource src = resolver.resolveEntity(publicId, systemId);
                        return src == null ? null : new Input(src, publicId, systemId, baseURI);
                    } catch (SAXException | IOException e) {
                        throw new IllegalStateException(e);
                    }
                }
            });
        }
        StreamSource src = new StreamSource(in);
        if (base != null) {
            src.setSystemId(base.toExternalForm());
        }
        try {
            return new XMLSchema(sf.newSchema(src));
        } catch (SAXException | RuntimeException e) {
            throw new XSDException(e.getMessage(), e);
        }
    }

    /** An LSInput over what the entity resolver answered. */
    private static final class Input implements LSInput {
        private final InputSource m_src;
        private String m_publicId;
        private String m_systemId;
        private String m_baseURI;

        Input(InputSource src, String publicId, String systemId, String baseURI) {
            m_src = src;
            m_publicId = publicId;
            m_systemId = src.getSystemId() != null ? src.getSystemId() : systemId;
            m_baseURI = baseURI;
        }

        public Reader getCharacterStream() { return m_src.getCharacterStream(); }
        public void setCharacterStream(Reader r) { m_src.setCharacterStream(r); }
        public InputStream getByteStream() { return m_src.getByteStream(); }
        public void setByteStream(InputStream s) { m_src.setByteStream(s); }
        /**
         * Any string set with setStringData is dropped and getStringData gives null, unlike the
         * DOM Level 3 LSInput contract, where stringData is a settable attribute; only the
         * character or byte stream that the entity resolver returned reaches the schema factory.
         */
        public String getStringData() { return null; }
        public void setStringData(String d) { }
        public String getSystemId() { return m_systemId; }
        public void setSystemId(String s) { m_systemId = s; }
        public String getPublicId() { return m_publicId; }
        public void setPublicId(String p) { m_publicId = p; }
        public String getBaseURI() { return m_baseURI; }
        public void setBaseURI(String b) { m_baseURI = b; }
        public String getEncoding() { return m_src.getEncoding(); }
        public void setEncoding(String e) { m_src.setEncoding(e); }
        public boolean getCertifiedText() { return false; }
        public void setCertifiedText(boolean c) { }
    }
}
