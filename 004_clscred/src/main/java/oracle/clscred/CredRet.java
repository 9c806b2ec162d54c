package oracle.clscred;

/**
 * The return codes of the native credential calls.
 */
public enum CredRet {

	SUCC(0),
	BAD_ARG(1),
	FAIL(2);

	private final int m_rc;

	CredRet(int rc) {
		m_rc = rc;
	}

	public int getRC() {
		return m_rc;
	}
}
