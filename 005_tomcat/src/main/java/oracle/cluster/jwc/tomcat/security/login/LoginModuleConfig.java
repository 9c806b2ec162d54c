package oracle.cluster.jwc.tomcat.security.login;

import java.util.HashMap;
import java.util.Map;

import oracle.cluster.jwc.tomcat.utl.JWCProperties;

/**
 * The credential store that container logins are checked against: its type and its arguments,
 * read from the container properties.
 */
public class LoginModuleConfig {

	/** Property naming the store type, one of {@link CredStoreType} */
	private static final String STORE_TYPE_PROP = "oracle.jwc.credstore.type";

	/** Property naming the credential domain of a CRSCRED store */
	private static final String STORE_DOMAIN_PROP = "oracle.jwc.credstore.domain";

	/** The kinds of credential store */
	public enum CredStoreType {
		/** The cluster credential store, one credential domain of it */
		CRSCRED
	}

	/** The keys of {@link LoginModuleConfig#getCredentiaStoreArgs()} */
	public enum CredStoreArgNames {
		/** The credential domain */
		DOMAIN
	}

	private final CredStoreType m_storeType;

	private final Map<String, String> m_storeArgs = new HashMap<>();

	public LoginModuleConfig() {
		JWCProperties properties = JWCProperties.getInstance();
		m_storeType = CredStoreType.valueOf(properties.getProperty(STORE_TYPE_PROP));
		m_storeArgs.put(CredStoreArgNames.DOMAIN.name(), properties.getProperty(STORE_DOMAIN_PROP));
	}

	/**
	 * @return the type of the credential store.
	 */
	public CredStoreType getCredentiaStoreType() {
		return m_storeType;
	}

	/**
	 * @return the arguments of the credential store, keyed by {@link CredStoreArgNames} names.
	 */
	@SuppressWarnings("rawtypes")
	public Map getCredentiaStoreArgs() {
		return m_storeArgs;
	}
}
