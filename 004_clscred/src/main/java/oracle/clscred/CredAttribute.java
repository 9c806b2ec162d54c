package oracle.clscred;

/**
 * This enum defines the attributes that can be get and
 * set.
 */
public enum CredAttribute {

	/**
	 * getAttr hands these numbers to the native getters, so each constant must keep its value.
	 */
	INVALID(0),
	CREATE_TIME(1),
	MOD_TIME(2),
	OWNER(3),
	PRIVGRP(4),
	GROUP_PERMS(6),
	EXPIRATION_TIME(12),
	BOOTSTRAP(13),
	USERNAME(15),
	USERPASS(16);
	
	private final int m_attr;

	CredAttribute(int attr) {
		m_attr = attr;
	}

	public int getAttr() {
		return m_attr;
	}

	public String getName() {
		// Setters send this form, e.g. GROUP_PERMS gives "group_perms".
		return name().toLowerCase();
	}
}
