package oracle.cluster.jwc.tomcat.utl;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.text.MessageFormat;
import java.util.Properties;

/**
 * The container's properties: read once from the jwc.properties resource beside this class. A
 * system property of the same name takes the place of the file's value, so a value can be given
 * on the command line (e.g. -Doracle.http.port=18080).
 */
public class JWCProperties {

	/** Name of the resource, relative to this class */
	private static final String RESOURCE = "jwc.properties";

	private static JWCProperties s_instance = null;

	private final Properties m_properties = new Properties();

	private JWCProperties() {
		try (InputStream in = JWCProperties.class.getResourceAsStream(RESOURCE)) {
			if (in == null) {
				throw new IllegalStateException("Resource " + RESOURCE + " not found beside " + JWCProperties.class.getName());
			}
			m_properties.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * @return the container's properties.
	 */
	public static synchronized JWCProperties getInstance() {
		if (s_instance == null) {
			s_instance = new JWCProperties();
		}
		return s_instance;
	}

	/**
	 * @param key - name of the property
	 * @return the system property of that name if set, else the file's value, else null.
	 */
	public String getProperty(String key) {
		return System.getProperty(key, m_properties.getProperty(key));
	}

	/**
	 * Fills a property template, e.g. <code>service:jmx:rmi:///jndi/rmi://{0}:{1}/jmxrmi</code>,
	 * with the arguments. Numbers are written as plain digits (a port 18999 stays "18999").
	 * 
	 * @param key - name of the property holding the template
	 * @param args - the values of {0}, {1}, ...
	 * @return the filled template.
	 */
	public String getPropertyWithArgs(String key, Object... args) {
		Object[] values = new Object[args.length];
		for (int i = 0; i < args.length; i++) {
			values[i] = (args[i] instanceof Number) ? args[i].toString() : args[i];
		}
		return MessageFormat.format(getProperty(key), values);
	}

	/**
	 * @return the file's properties with the system properties of the same names in their place.
	 */
	public Properties getProperties() {
		Properties properties = new Properties();
		for (String key : m_properties.stringPropertyNames()) {
			properties.setProperty(key, getProperty(key));
		}
		return properties;
	}
}
