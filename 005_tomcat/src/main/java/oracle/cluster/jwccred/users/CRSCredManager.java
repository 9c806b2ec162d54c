package oracle.cluster.jwccred.users;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import oracle.clscred.CredAttribute;
import oracle.clscred.CredDom;
import oracle.clscred.CredException;
import oracle.clscred.CredFlags;
import oracle.clscred.CredSet;
import oracle.clscred.CredType;
import oracle.clscred.UserPass;
import oracle.clscred.impl.CredNative;
import oracle.cluster.jwccred.common.StoreException;

/**
 * The users and passwords of one domain of the cluster credential store, kept in the domain's
 * user/password credential set.
 */
public class CRSCredManager {

	private static final CredFlags FLAGS = new CredFlags(0);

	private final String m_domainName;

	/**
	 * @param domainName - the credential domain, a sub-domain of the store's root
	 */
	public CRSCredManager(String domainName) {
		m_domainName = domainName;
	}

	/**
	 * @param users - the users to look up
	 * @return the password of each of the users the domain holds; the others are left out.
	 * @throws StoreException if the store can't be opened or read.
	 */
	Map<String, char[]> getPasswords(Collection<String> users) throws StoreException {
		Map<String, char[]> passwords = new HashMap<>();
		CredNative cred = open();
		try {
			CredDom dom = cred.getRootDom().findDom(FLAGS, m_domainName);
			CredSet set = (dom == null) ? null : dom.getCredSet(FLAGS, CredType.USERPASS);
			int count = (set == null) ? 0 : set.getCount();
			for (int i = 0; i < count; i++) {
				String user = set.memberAttrGet(i, CredAttribute.USERNAME);
				if (users.contains(user)) {
					passwords.put(user, set.memberAttrGet(i, CredAttribute.USERPASS).toCharArray());
				}
			}
		} catch (CredException e) {
			throw storeException(e);
		} finally {
			close(cred);
		}
		return passwords;
	}

	/**
	 * Puts the user with the password into the domain, in place of its old password if it is
	 * there, and writes the store. The domain and its user/password set are created when missing.
	 * 
	 * @throws StoreException if the store can't be opened, changed or written.
	 */
	public void setPassword(String user, String password) throws StoreException {
		CredNative cred = open();
		try {
			CredDom root = cred.getRootDom();
			CredDom dom = root.findDom(FLAGS, m_domainName);
			if (dom == null) {
				dom = root.createDom(m_domainName, FLAGS);
			}
			CredSet set = dom.getCredSet(FLAGS, CredType.USERPASS);
			if (set == null) {
				set = dom.createCredSet(FLAGS, CredType.USERPASS);
			}
			int index = -1;
			for (int i = 0; i < set.getCount() && index < 0; i++) {
				if (user.equals(set.memberAttrGet(i, CredAttribute.USERNAME))) {
					index = i;
				}
			}
			if (index < 0) {
				set.addMemberUserPass(new UserPass.Builder(user, password).build());
			} else {
				set.memberAttrSet(index, CredAttribute.USERPASS, password);
			}
			dom.flush();
		} catch (CredException e) {
			throw storeException(e);
		} finally {
			close(cred);
		}
	}

	private static CredNative open() throws StoreException {
		try {
			return new CredNative(FLAGS);
		} catch (CredException e) {
			throw storeException(e);
		}
	}

	private static void close(CredNative cred) throws StoreException {
		try {
			cred.term();
		} catch (CredException e) {
			throw storeException(e);
		}
	}

	private static StoreException storeException(CredException e) {
		return new StoreException("Credential store error " + e.getRet() + ": " + e.getMessage() + " (" + e.getExtendedMsg() + ")", e);
	}
}
