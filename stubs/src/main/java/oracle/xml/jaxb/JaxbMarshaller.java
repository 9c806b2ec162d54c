/*
 * Stand-in for the XML kit's JAXB marshaller: writes the element of a JaxbNode (with its subtree) as an XML
 * document through the JDK's identity transformer, indented when JAXB_FORMATTED_OUTPUT is set; getNode gives
 * the element itself (an XMLElement).
 */
package oracle.xml.jaxb;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.xml.bind.JAXBException;
import javax.xml.bind.MarshalException;
import javax.xml.bind.helpers.AbstractMarshallerImpl;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;

public class JaxbMarshaller extends AbstractMarshallerImpl {

    JaxbMarshaller() {
    }

    private static JaxbNode jaxbNode(Object obj) throws JAXBException {
        if (!(obj instanceof JaxbNode) || ((JaxbNode) obj).node() == null) {
            throw new MarshalException("not a bound object: " + obj);
        }
        return (JaxbNode) obj;
    }

    @Override
    public Node getNode(Object obj) throws JAXBException {
        return jaxbNode(obj).node();
    }

    @Override
    public void marshal(Object obj, Result result) throws JAXBException {
        Node dom = jaxbNode(obj).node().getDomNode();
        try {
            Transformer t = TransformerFactory.newDefaultInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            t.setOutputProperty(OutputKeys.ENCODING, getEncoding());
            if (isFormattedOutput()) {
                t.setOutputProperty(OutputKeys.INDENT, "yes");
                t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            }
            // With a StreamResult that holds only a system ID, no declaration is written here and
            // the transformer omits its own, whereas a JAXB marshaller declares every non-fragment
            // document.
            if (result instanceof StreamResult && !isFragment()) {
                // the declaration on a line of its own, before the document
                StreamResult sr = (StreamResult) result;
                Writer w = sr.getWriter();
                OutputStream os = sr.getOutputStream();
                String decl = "<?xml version=\"1.0\" encoding=\"" + getEncoding() + "\"?>" + (isFormattedOutput() ? "\n" : "");
                if (w != null) {
                    w.write(decl);
                } else if (os != null) {
                    Writer ow = new OutputStreamWriter(os, getEncoding());
                    ow.write(decl);
                    ow.flush();
                }
            }
            t.transform(new DOMSource(dom), result);
        } catch (TransformerException | IOException e) {
            throw new MarshalException(e);
        }
    }
}
