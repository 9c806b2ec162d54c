/*
 * Stand-in for the XML kit's JAXB context: binds the JaxbNode classes of the packages of a context path. The
 * marshaller serialises a JaxbNode's element; the unmarshaller reads a document into an XMLDocument and asks
 * each package's ObjectFactory.unmarshal(Node) for the object of its root element.
 */
package oracle.xml.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

public class JaxbContext extends JAXBContext {

    private final List<String> m_packages = new ArrayList<String>();
    private final ClassLoader m_loader;

    JaxbContext(String contextPath, ClassLoader loader) throws JAXBException {
        if (contextPath == null || contextPath.trim().isEmpty()) {
            throw new JAXBException("empty context path");
        }
        for (String p : contextPath.split(":")) {
            if (!p.trim().isEmpty()) {
                m_packages.add(p.trim());
            }
        }
        m_loader = loader != null ? loader : JaxbContext.class.getClassLoader();
    }

    List<String> getPackages() {
        return m_packages;
    }

    ClassLoader getLoader() {
        return m_loader;
    }

    @Override
    public Marshaller createMarshaller() throws JAXBException {
        return new JaxbMarshaller();
    }

    @Override
    public Unmarshaller createUnmarshaller() throws JAXBException {
        return new JaxbUnmarshaller(this);
    }

    @Override
    @SuppressWarnings("deprecation")
    public javax.xml.bind.Validator createValidator() throws JAXBException {
        throw new UnsupportedOperationException("validate with the schema validator instead");
    }
}
