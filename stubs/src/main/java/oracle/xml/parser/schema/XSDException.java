/*
 * Stand-in for the XML kit's schema error (oracle.xml.parser.schema.XSDException): a schema that can't be read
 * or built.
 */
package oracle.xml.parser.schema;

public class XSDException extends Exception {

    private static final long serialVersionUID = 1L;

    public XSDException(String message, Throwable cause) {
        super(message, cause);
    }
}
