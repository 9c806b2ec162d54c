/*
 * Exception carrying a credential return code and an extended message alongside the standard
 * message, each read back through its own getter.
 */
package oracle.clscred;

/**
 * The cluster credential exception.
 */
public class CredException extends Exception {

        public static final long serialVersionUID = 1L;
        private int	m_clscredRet;
        private String  m_extendedMsg;
	

        /**
         * The extended message is stored as given, so getExtendedMsg returns null when null is
         * passed.
         */
        public CredException(int clscredRet, String message, String extMsg) {
		super(message);
		m_clscredRet = clscredRet;
                m_extendedMsg = extMsg;
	}

        /**
         * Returns additional messages
         */
        public String getExtendedMsg()
        {
            return m_extendedMsg;
        }

	public int getRet() {
		return m_clscredRet;
	}
}
