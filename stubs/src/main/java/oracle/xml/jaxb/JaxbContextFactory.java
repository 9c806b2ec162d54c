/*
 * Stand-in for the XML kit's JAXB provider entry point: the javax.xml.bind.JAXBContextFactory that the
 * jaxb.properties of each schema package names, giving a JaxbContext over that package's JaxbNode classes.
 */
package oracle.xml.jaxb;

import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBContextFactory;
import javax.xml.bind.JAXBException;

public class JaxbContextFactory implements JAXBContextFactory {

    public JaxbContextFactory() {
    }

    public JAXBContext createContext(String contextPath, ClassLoader classLoader, Map<String, ?> properties)
        throws JAXBException {
        return new JaxbContext(contextPath, classLoader);
    }

    public JAXBContext createContext(Class<?>[] classes, Map<String, ?> properties) throws JAXBException {
        throw new JAXBException("a context is made from a context path only");
    }
}
