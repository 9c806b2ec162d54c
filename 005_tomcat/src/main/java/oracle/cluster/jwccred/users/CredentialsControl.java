package oracle.cluster.jwccred.users;

import java.net.PasswordAuthentication;

import oracle.cluster.jwccred.common.ClientException;
import oracle.cluster.jwccred.common.StoreException;

/**
 * The credentials of the users a client may use.
 */
public interface CredentialsControl {

	/**
	 * @param user - the user name
	 * @return the user with its password.
	 * @throws UserNotFoundException if the user is not one of the controlled users in the store.
	 */
	PasswordAuthentication getAuthentication(String user) throws ClientException, StoreException;
}
