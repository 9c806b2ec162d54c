/*
 * Stand-in for the XML kit's schema validator (oracle.xml.parser.schema.XSDValidator): validates a DOM subtree
 * with the JDK's javax.xml.validation against the schema set as the "fixedSchema" property, reporting each
 * problem to the XMLError set on it.
 */
package oracle.xml.parser.schema;

import java.io.IOException;

import javax.xml.transform.Source;
import javax.xml.validation.Validator;

import oracle.xml.parser.v2.XMLError;
import oracle.xml.parser.v2.XMLParseException;

import org.xml.sax.SAXException;

public class XSDValidator {

    private XMLSchema m_schema;
    private XMLError m_error;

    public XSDValidator() throws XSDException {
    }

    /** Takes "fixedSchema" (an XMLSchema): the schema to validate against. */
    public void setXMLProperty(String name, Object value) {
        if ("fixedSchema".equals(name)) {
            m_schema = (XMLSchema) value;
        }
    }

    public void setError(XMLError error) {
        m_error = error;
    }

    /**
     * Validates the source (for XMLElement.validateContent). Problems go to the XMLError; when any of them is
     * an error, an XMLParseException with the first one follows.
     */
    public void validate(Source source) throws XMLParseException, SAXException {
        if (m_schema == null) {
            throw new XMLParseException("no schema set for validation");
        }
        XMLError err = m_error != null ? m_error : new XMLError();
        int before = err.getNumMessages();
        Validator v = m_schema.getJaxpSchema().newValidator();
        v.setErrorHandler(err);
        try {
            v.validate(source);
        } catch (IOException e) {
            throw new XMLParseException(e.getMessage());
        } catch (SAXException e) {
            // a fatal error has been reported to err already; anything else has not
            if (err.getNumMessages() == before) {
                throw e;
            }
        }
        int first = err.getFirstError();
        if (first >= 0) {
            throw new XMLParseException(err.getMessage(first));
        }
    }
}
