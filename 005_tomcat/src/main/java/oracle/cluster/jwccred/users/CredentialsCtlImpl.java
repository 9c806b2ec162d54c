package oracle.cluster.jwccred.users;

import java.net.PasswordAuthentication;
import java.util.Arrays;
import java.util.Map;

import oracle.cluster.jwccred.common.StoreException;

/**
 * The credentials of the given users, read from a credential store domain when built.
 */
public class CredentialsCtlImpl implements CredentialsControl {

	private final Map<String, char[]> m_passwords;

	/**
	 * @param manager - the credential store domain
	 * @param users - the users whose credentials are read
	 * @throws StoreException if the store can't be read.
	 */
	public CredentialsCtlImpl(CRSCredManager manager, String[] users) throws StoreException {
		m_passwords = manager.getPasswords(Arrays.asList(users));
	}

	@Override
	public PasswordAuthentication getAuthentication(String user) throws UserNotFoundException {
		char[] password = m_passwords.get(user);
		if (password == null) {
			throw new UserNotFoundException(user);
		}
		return new PasswordAuthentication(user, password);
	}
}
