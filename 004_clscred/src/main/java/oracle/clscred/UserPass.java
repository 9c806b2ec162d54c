package oracle.clscred;

/**
 * The user password entry object.
 * Use the inner builder class to create the object.
 */
public class UserPass {

	/**
	 * Both fields are final and the constructor is private, so instances come only from Builder
	 * and never change.
	 */
	private final String m_user;
	private final String m_passwd;
	
	public static class Builder {

		private final String m_user;
		private final String m_passwd;

        /**
         * Constructs builder instance
         * @param user String
         * @param passwd String
         */
		public Builder(String user, String passwd) {
			// Nulls are not rejected here; CredNative.addMemberUserPass calls length() on both and
			// would throw NullPointerException.
			m_user = user;
			m_passwd = passwd;
		}

        /**
         * Builds user password object
         * @return UserPass
         */
		public UserPass build() {
			return new UserPass(this);
		}
	}
	
	private UserPass(Builder builder) {
		m_user   = builder.m_user;
		m_passwd = builder.m_passwd;
	}

    /**
     * Returns user name
     * @return String
     */
	public String getUserName() {
		return m_user;
	}

    /**
     * Returns password
     * @return String
     */
	public String getPassword() {
		return m_passwd;
	}
}
