package oracle.clscred;

/**
 * The flags handed with a credential call to the native library, as an int bit mask.
 */
public class CredFlags {

	private final int m_flags;

	public CredFlags(int flags) {
		m_flags = flags;
	}

	public int getFlags() {
		return m_flags;
	}
}
