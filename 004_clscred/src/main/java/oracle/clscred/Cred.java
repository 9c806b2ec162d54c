/*
 * Declares the credential operations on domains, on credential sets of a CredType inside a domain,
 * and on the indexed members of a set. It covers creating, finding, flushing, closing and
 * deleting, reading and writing attributes, and export to and import from XML files, file sections
 * or a buffer. Int results are return codes that callers compare with CredRet.getRC values.
 * Failures are thrown as CredException.
 */
package oracle.clscred;

/**
 * The credential operation engine that domains and credential sets work through.
 */
public interface Cred {

	CredDom createDom(CredDom dom, String sFile, CredFlags flags) throws CredException;

	CredDom findDom(CredDom dom, CredFlags flags, String sFile) throws CredException;

	int flushDom(CredDom dom) throws CredException;

	int closeDom(CredDom dom) throws CredException;

	int deleteDom(CredDom dom, CredFlags flags) throws CredException;

	CredSet createCredSet(CredDom dom, CredFlags flags, CredType type) throws CredException;

	CredSet getCredSet(CredDom dom, CredFlags flags, CredType type) throws CredException;

	int deleteCredSet(CredSet set) throws CredException;

	String attrGet(CredDom dom, CredFlags flags, CredAttribute attr) throws CredException;

	String attrGet(CredDom dom, CredFlags flags, String attr) throws CredException;

	int attrSet(CredDom dom, CredFlags flags, String key, String values) throws CredException;

	String attrGet(CredSet set, CredAttribute attr) throws CredException;

	String attrGet(CredSet set, String attr) throws CredException;

	int attrSet(CredSet set, String attr, String value) throws CredException;

	int addMemberUserPass(CredSet set, UserPass up) throws CredException;

	/**
	 * The index selects a set member counted from 0, as the tests read member 0 after adding one
	 * member; getCount gives the number of members.
	 */
	String memberAttrGet(CredSet set, int index, CredAttribute attr) throws CredException;

	int memberAttrSet(CredSet set, int index, String attr, String value) throws CredException;

	int getCount(CredSet set) throws CredException;

	int exportToXMLFile(CredDom dom, String sFile, CredFlags flags) throws CredException;

	int exportToXMLFileAsSection(CredDom dom, String sFile, String section, CredFlags flags) throws CredException;

	String exportToXMLBuf(CredDom dom, CredFlags flags) throws CredException;

	int createTarget(CredDom dom, String sTarget, String sFile, CredFlags flags) throws CredException;

	int importFromXMLFile(CredDom dom, String sFile, CredFlags flags) throws CredException;

	int importFromXMLFileSection(CredDom dom, String sFile, String section, CredFlags flags) throws CredException;
}
