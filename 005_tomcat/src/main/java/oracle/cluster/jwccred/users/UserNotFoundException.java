package oracle.cluster.jwccred.users;

import oracle.cluster.jwccred.common.StoreException;

/**
 * The user is not in the credential store.
 */
public class UserNotFoundException extends StoreException {

	private static final long serialVersionUID = 1L;

	public UserNotFoundException(String user) {
		super("User " + user + " not found in the credential store");
	}
}
