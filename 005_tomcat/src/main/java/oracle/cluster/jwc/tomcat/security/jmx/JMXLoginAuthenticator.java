/*
 * Authenticates JMX connection requests. authenticate turns the client's credentials object into a
 * user name and a password. getPassword then fetches that user's stored password from the
 * credential store described by the LoginModuleConfig given to the constructor. A match yields a
 * read-only subject holding a JMXPrincipal for the user, and each rejected login ends in a
 * SecurityException.
 */
package oracle.cluster.jwc.tomcat.security.jmx;

import java.net.PasswordAuthentication;
import java.util.Arrays;
import java.util.Collections;

import javax.management.remote.JMXAuthenticator;
import javax.management.remote.JMXPrincipal;
import javax.security.auth.Subject;

import oracle.cluster.jwc.tomcat.security.login.LoginModuleConfig;
import oracle.cluster.jwccred.users.CRSCredManager;
import oracle.cluster.jwccred.users.CredentialsCtlImpl;

import org.apache.juli.logging.Log;
import org.apache.juli.logging.LogFactory;

/**
 * Checks the user name and password a JMX client sends against the configured credential store.
 */
public class JMXLoginAuthenticator implements JMXAuthenticator {

	private static final Log log = LogFactory.getLog(JMXLoginAuthenticator.class);

	private static final String LOGIN_FAILED = "Authentication failed";

	private final LoginModuleConfig m_config;

	public JMXLoginAuthenticator(LoginModuleConfig config) {
		m_config = config;
	}

	/**
	 * @param credentials - <code>{user, password}</code>, as <code>String[]</code> or <code>char[][]</code>
	 * @return a subject holding the user as its principal.
	 * @throws SecurityException if the credentials are not a known user with its password.
	 */
	@Override
	public Subject authenticate(Object credentials) {
		String user;
		char[] password;
		// Both array forms need exactly two entries; a null credentials object or any other shape
		// falls through to the else branch.
		if (credentials instanceof String[] && ((String[]) credentials).length == 2) {
			String[] c = (String[]) credentials;
			user = c[0];
			password = (c[1] == null) ? null : c[1].toCharArray();
		} else if (credentials instanceof char[][] && ((char[][]) credentials).length == 2) {
			char[][] c = (char[][]) credentials;
			user = (c[0] == null) ? null : new String(c[0]);
			password = c[1];
		} else {
			throw new SecurityException("Credentials must be a user name and a password");
		}
		// A null entry in either form is rejected here with the same message as a wrong password.
		if (user == null || password == null) {
			throw new SecurityException(LOGIN_FAILED);
		}

		char[] stored;
		// Any lookup failure, including UserNotFoundException for a user the domain does not hold,
		// is reported with the generic LOGIN_FAILED text, so the client cannot tell an unknown
		// user from a wrong password; the cause goes only to the log.
		try {
			stored = getPassword(user);
		} catch (Exception e) {
			log.error("Login of user " + user + " refused", e);
			throw new SecurityException(LOGIN_FAILED);
		}
		if (!Arrays.equals(stored, password)) {
			log.error("Login of user " + user + " refused: wrong password");
			throw new SecurityException(LOGIN_FAILED);
		}

		log.info("Login of user " + user);
		// The first argument makes the subject read-only, and its only principal is the user name.
		return new Subject(true, Collections.singleton(new JMXPrincipal(user)), Collections.emptySet(), Collections.emptySet());
	}

	/**
	 * @return the password the credential store holds for the user.
	 */
	private char[] getPassword(String user) throws Exception {
		switch (m_config.getCredentiaStoreType()) {
		case CRSCRED:
			// Only this user's password is read: CredentialsCtlImpl asks CRSCredManager for this
			// single name, so getAuthentication throws UserNotFoundException when the domain lacks
			// it.
			String domain = (String) m_config.getCredentiaStoreArgs().get(LoginModuleConfig.CredStoreArgNames.DOMAIN.name());
			CRSCredManager manager = new CRSCredManager(domain);
			PasswordAuthentication auth = new CredentialsCtlImpl(manager, new String[] { user }).getAuthentication(user);
			return auth.getPassword();
		default:
			throw new IllegalStateException("Unknown credential store type " + m_config.getCredentiaStoreType());
		}
	}
}
