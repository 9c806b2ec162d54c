package oracle.clscred;

/**
 * The types of credential set; a domain holds at most one set of each type.
 */
public enum CredType {

	/** Members are user name and password pairs. */
	USERPASS
}
