/*
 * Stand-in for the XML kit's compiled schema (oracle.xml.parser.schema.XMLSchema): holds a
 * javax.xml.validation.Schema built by XSDBuilder.
 */
package oracle.xml.parser.schema;

import javax.xml.validation.Schema;

public class XMLSchema {

    private final Schema m_schema;

    XMLSchema(Schema schema) {
        m_schema = schema;
    }

    /** The JDK schema underneath (for the SAXParser stand-in). */
    public Schema getJaxpSchema() {
        return m_schema;
    }
}
