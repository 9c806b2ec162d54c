/*
 * Stand-in for the XML kit's parse/validation error (oracle.xml.parser.v2.XMLParseException): a SAXException
 * carrying the first problem found.
 */
package oracle.xml.parser.v2;

import org.xml.sax.SAXException;

public class XMLParseException extends SAXException {

    private static final long serialVersionUID = 1L;

    public XMLParseException(String message) {
        super(message);
    }
}
