package oracle.wlm.dbwlm.srvm;

	/**
	 * Functional Checked Exception for SR/VM and other Actions that are
	 * governed by the-will of external forces.
	 */

	public class StateChangeException extends Exception {

		/**
		 * Has no cause; getCause() returns null for exceptions built this way.
		 */
		StateChangeException() {
		}

		StateChangeException(Exception e) {
			super(e);
		}
	}
