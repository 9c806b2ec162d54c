package oracle.cluster.jwccred.tls;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.server.RMIClientSocketFactory;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.rmi.ssl.SslRMIClientSocketFactory;

import oracle.cluster.jwc.tomcat.utl.JWCProperties;

/**
 * TLS settings of the container's JMX connection, on the server and on the client side. TLS is off
 * unless the property oracle.jwc.tls.enabled is true; then {@link #init(Properties)} reads the key
 * store and the trust store named in the properties, and the set-up methods make a TLS context over
 * them the JVM's default one.
 */
public class TLSConfiguration {

	private static final String ENABLED = "oracle.jwc.tls.enabled";
	private static final String KEY_STORE = "oracle.jwc.tls.keyStore";
	private static final String KEY_STORE_TYPE = "oracle.jwc.tls.keyStoreType";
	private static final String KEY_STORE_PASSWORD = "oracle.jwc.tls.keyStorePassword";
	private static final String TRUST_STORE = "oracle.jwc.tls.trustStore";
	private static final String TRUST_STORE_TYPE = "oracle.jwc.tls.trustStoreType";
	private static final String TRUST_STORE_PASSWORD = "oracle.jwc.tls.trustStorePassword";
	private static final String PROTOCOLS = "oracle.jwc.tls.protocols";
	private static final String CIPHER_SUITES = "oracle.jwc.tls.cipherSuites";
	private static final String CLIENT_AUTH = "oracle.jwc.tls.clientAuth";

	/** The kinds of RMI client socket factory */
	public enum RMIClientSocketFactoryType {
		/** Sockets over the JVM's default TLS context */
		SSL;

		public RMIClientSocketFactory getClientSocketFactory() {
			return new SslRMIClientSocketFactory();
		}
	}

	private static TLSConfiguration s_instance = null;

	private boolean m_tlsEnabled;
	private boolean m_initialized = false;
	private String m_keyStore;
	private String m_keyStoreType;
	private String m_trustStore;
	private String m_trustStoreType;
	private String m_protocols;
	private String m_cipherSuites;
	private boolean m_clientAuth;
	private SSLContext m_context;

	private TLSConfiguration() {
		m_tlsEnabled = Boolean.parseBoolean(JWCProperties.getInstance().getProperty(ENABLED));
	}

	public static synchronized TLSConfiguration getInstance() {
		if (s_instance == null) {
			s_instance = new TLSConfiguration();
		}
		return s_instance;
	}

	public boolean isTlsEnabled() {
		return m_tlsEnabled;
	}

	/**
	 * Reads the TLS settings and loads the key and trust stores they name (the key store serves as
	 * trust store when none is named).
	 * 
	 * @param properties - the container properties
	 * @throws IOException if a store cannot be read
	 * @throws GeneralSecurityException if a store or its password is not valid
	 */
	public synchronized void init(Properties properties) throws IOException, GeneralSecurityException {
		m_tlsEnabled = Boolean.parseBoolean(properties.getProperty(ENABLED));
		m_protocols = properties.getProperty(PROTOCOLS);
		m_cipherSuites = properties.getProperty(CIPHER_SUITES);
		m_clientAuth = Boolean.parseBoolean(properties.getProperty(CLIENT_AUTH));
		m_keyStore = properties.getProperty(KEY_STORE);
		m_keyStoreType = properties.getProperty(KEY_STORE_TYPE, KeyStore.getDefaultType());
		char[] keyPassword = properties.getProperty(KEY_STORE_PASSWORD, "").toCharArray();
		m_trustStore = properties.getProperty(TRUST_STORE, "");
		m_trustStoreType = properties.getProperty(TRUST_STORE_TYPE, KeyStore.getDefaultType());
		char[] trustPassword = properties.getProperty(TRUST_STORE_PASSWORD, "").toCharArray();
		if (m_trustStore.isEmpty()) {
			m_trustStore = m_keyStore;
			m_trustStoreType = m_keyStoreType;
			trustPassword = keyPassword;
		}

		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(load(m_keyStore, m_keyStoreType, keyPassword), keyPassword);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(load(m_trustStore, m_trustStoreType, trustPassword));
		m_context = SSLContext.getInstance("TLS");
		m_context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		m_initialized = true;
	}

	private static KeyStore load(String file, String type, char[] password) throws IOException, GeneralSecurityException {
		KeyStore store = KeyStore.getInstance(type);
		try (InputStream in = new FileInputStream(file)) {
			store.load(in, password);
		}
		return store;
	}

	/**
	 * Makes the TLS context over the loaded stores the JVM's default, which the RMI TLS socket
	 * factories of the JMX server use.
	 */
	public synchronized void setServerTLSProperties() {
		SSLContext.setDefault(m_context);
	}

	/**
	 * Client side: reads the container properties unless done, and makes the TLS context over their
	 * stores the JVM's default, which the RMI TLS socket factories of the client use.
	 */
	public synchronized void setClientTLSProperties() {
		if (!m_initialized) {
			try {
				init(JWCProperties.getInstance().getProperties());
			} catch (IOException | GeneralSecurityException e) {
				throw new IllegalStateException("TLS set-up failed: " + e.getMessage(), e);
			}
		}
		SSLContext.setDefault(m_context);
	}

	public String getSslEnabledCipherSuites() {
		return m_cipherSuites;
	}

	public String getSslEnabledProtocols() {
		return m_protocols;
	}

	public boolean isClientAuth() {
		return m_clientAuth;
	}

	public RMIClientSocketFactoryType getRMIClientSocketFactoryType() {
		return RMIClientSocketFactoryType.SSL;
	}

	@Override
	public String toString() {
		return "TLS enabled: " + m_tlsEnabled + ", protocols: " + m_protocols + ", cipher suites: " + m_cipherSuites
				+ ", client authentication: " + m_clientAuth + ", key store: " + m_keyStore + " (" + m_keyStoreType + ")"
				+ ", trust store: " + m_trustStore + " (" + m_trustStoreType + ")";
	}
}
