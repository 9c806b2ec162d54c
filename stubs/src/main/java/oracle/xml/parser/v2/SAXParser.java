/*
 * Stand-in for the XML kit's SAX parser (oracle.xml.parser.v2.SAXParser): parses an input source with the
 * JDK's SAX parser, namespace aware, validating against the XMLSchema it was given when the validation mode
 * asks for schema validation (3); entity resolution and problems go to the resolver and error handler set on it.
 */
package oracle.xml.parser.v2;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import oracle.xml.parser.schema.XMLSchema;

import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class SAXParser {

    /** Validation mode: validate against the XMLSchema set with setXMLSchema. */
    private static final int SCHEMA_VALIDATION = 3;

    private XMLSchema m_schema;
    private int m_validationMode;
    private EntityResolver m_resolver;
    private ErrorHandler m_errorHandler;

    public SAXParser() {
    }

    public void setXMLSchema(XMLSchema schema) {
        m_schema = schema;
    }

    public void setValidationMode(int mode) {
        m_validationMode = mode;
    }

    public void setEntityResolver(EntityResolver resolver) {
        m_resolver = resolver;
    }

    public void setErrorHandler(ErrorHandler handler) {
        m_errorHandler = handler;
    }

    public void parse(InputSource in) throws XMLParseException, SAXException, IOException {
        SAXParserFactory f = SAXParserFactory.newDefaultInstance();
        f.setNamespaceAware(true);
        if (m_validationMode == SCHEMA_VALIDATION && m_schema != null) {
            f.setSchema(m_schema.getJaxpSchema());
        }
        XMLReader reader;
        try {
            reader = f.newSAXParser().getXMLReader();
        } catch (ParserConfigurationException e) {
            throw new XMLParseException(e.getMessage());
        }
        if (m_resolver != null) {
            reader.setEntityResolver(m_resolver);
        }
        if (m_errorHandler != null) {
            reader.setErrorHandler(m_errorHandler);
        }
        reader.parse(in);
    }
}
