package oracle.cluster.wlm.container.persistence;

import oracle.wlm.dbwlm.persistence.DBWLMPersistenceMgrException;

/**
 * An interface that can return a password when given an alias.
 * It is up to the implementer to determine how to map the incoming string
 * into a real password.
 */

public interface PasswdFetcher {
    /**
     * Return the password related to the given alias.
     * @param alias The unique identifier for the password to fetch.
     * @return The password for the given alias.
     * @exception DBWLMPersistenceMgrException encapsulates underlying exception
     */
	public String getPasswd(String alias)throws DBWLMPersistenceMgrException;
}
