/*
 * Stand-in for the XML kit's JAXB provider entry point: the javax.xml.bind.JAXBContextFactory that the
 * jaxb.properties of each schema package names, giving a JaxbContext over that package's JaxbNode classes.
 */
package oracle.xml.jaxb;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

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
        Set<String> pkgs = new LinkedHashSet<String>();
        ClassLoader cl = null;
        for (Class<?> c : classes) {
            pkgs.add(c.getPackage().getName());
            cl = c.getClassLoader();
        }
        return new JaxbContext(String.join(":", pkgs), cl);
    }
}
