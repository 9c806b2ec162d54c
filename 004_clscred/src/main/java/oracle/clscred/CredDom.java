package oracle.clscred;

import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Set;

/**
 * A CRS Wallet/credential node has zero to many domains within which credentials and related artifacts are stored.  A domain
 * allows storage separation.  The purpose of CredDom is to represent a CRS wallet or  CRS Credential domain.
 */
public class CredDom 
{

	private int              m_domIdx;
	/**
	 * Handle passed as the domain argument to every native call made for this domain.
	 */
	private ByteBuffer	 m_pDom;
	private Cred             m_cn;
	private Set<CredSet>     credSets;
	
	public static final String DEFAULT_ERR_STR = "Internal error";
	public static final String DEFAULT_ERR_EXT_STR = "No extended error message";
	
	/**
	 * Only this constructor sets the index and native handle.
	 */
	CredDom(int idx, ByteBuffer pDom, Cred cn)
	{
		m_domIdx = idx;
		credSets = new HashSet<CredSet>(4);
		m_pDom   = pDom;
		m_cn     = cn;
	}

	/**
	 * Here the index stays 0 and the handle stays null, so getPDom returns null for
	 * such a domain.
	 */
	public CredDom(Cred cn)
	{
		credSets = new HashSet<CredSet>(4);
		m_cn = cn;
	}

	// Returns the operation engine for the domain.  Since it is created from a CredN, it has
	// an affinity to the operation engine it was created from.
	public Cred getCredN() {
		return m_cn;
	}

	// Sets the credential engine that will be used with this domain.
	public void setCredN(Cred cn) 
	{
		m_cn = cn;
		System.out.println("CredDom::setCredN("+ m_cn +")");
	}

	/**
	 * Creates new domain
	 * @param sFile String
	 * @param flags CredFlags 
	 * @return CredDom 
	 * @throws CredException 
	 */
	public CredDom  createDom(String sFile, CredFlags flags) throws CredException{
		// The engine receives this domain's handle; the returned domain comes from the native
		// call.
		return m_cn.createDom(this, sFile, flags);
	}

	/**
	 * Finds existing domain
	 * @param flags CredFlags 
	 * @param name String
	 * @return CredDom
	 * @throws CredException 
	 */
	public CredDom findDom(CredFlags flags, String name) throws CredException{
		return m_cn.findDom(this, flags, name);
	}

	public int getDomIdx() {
		return m_domIdx;
	}

	public ByteBuffer getPDom() {
		return m_pDom;
	}

	/**
	 * Flushes in-memory changes to persistent store
	 * @return
	 * @throws CredException 
	 */
	public int flush() throws CredException {
		return m_cn.flushDom(this);
	}

	/**
	 * Closes open domain
	 * @return
	 * @throws CredException 
	 */
	public int close() throws CredException {
		return m_cn.closeDom(this);
	}

	/**
	 * Deletes domain
	 * @return
	 * @throws CredException 
	 */
	public int delete(CredFlags flags) throws CredException {
		return m_cn.deleteDom(this, flags);
	}

	/**
	 * Creates new credential set
	 * @return
	 * @throws CredException 
	 */
	public CredSet createCredSet(CredFlags flags,
                    CredType type) throws CredException {
		return m_cn.createCredSet(this,flags,type);
	}

	/**
	 * Gets existing credential set
	 * @param flags CredFlags 
	 * @param type CredType
	 * @return CredSet
	 * @throws CredException 
	 */
	public CredSet getCredSet(CredFlags flags,
				  CredType type) throws CredException {
        	// The returned set is not added to credSets; addCredSet does that.
        	CredSet set = m_cn.getCredSet(this,flags,type);
		return set;
	}

	/**
	 * Adds new credential set
	 * @param set
	 */
	public void addCredSet(CredSet set) {
		// CredSet equality and hash use only the type, so a second set of the same type is not
		// added.
		credSets.add(set);
		return;
	}

	/**
	 * Deletes credential set
	 * @param set
	 * @throws CredException 
	 */
	public void delCredSet(CredSet set) throws CredException {

        // The set leaves the cache only after delete() returns. If delete throws a CredException,
        // the set stays cached and the error is printed and passed on to the caller.
        try {
		    set.delete();
            credSets.remove(set);
        }
        catch (NullPointerException ne)
        {
            // A null set surfaces as a CredException with the BAD_ARG code.
            throw new CredException(CredRet.BAD_ARG.getRC(),
                                    CredDom.DEFAULT_ERR_STR,
                                    "delCredSet()");
        }
        catch (CredException ce)
        {
            System.out.println("CredDom::delCredSet() " + ce.toString());
            throw ce;
        }
	}

	/**
	 * Gets attribute
	 * @param flags CredFlags 
	 * @param attribute CredAttribute
	 * @return
	 * @throws CredException 
	 */
	public String  attrGet(CredFlags flags, CredAttribute attribute) throws CredException {
		// The enum overload reaches the native layer by numeric code, the String overload by name.
		return m_cn.attrGet(this, flags, attribute);
	}

	/**
	 * Gets attribute
	 * @param flags CredFlags 
	 * @param attribute String
	 * @return
	 * @throws CredException 
	 */
	public String  attrGet(CredFlags flags, String attribute) throws CredException {
		return m_cn.attrGet(this, flags, attribute);
	}

	/**
	 * Sets attribute
	 * @param flags CredFlags 
	 * @param attribute CredAttribute
	 * @param value String
	 * @return
	 * @throws CredException 
	 */
	public int attrSet(CredFlags flags, CredAttribute attribute, String value) throws CredException {
        // A CredException from the engine is printed and passed on to the caller.
        int rc = 0;
        try {
            // The attribute goes by its lowercase name, e.g. OWNER as "owner". A null attribute
            // throws NullPointerException, which is not caught here.
            rc = m_cn.attrSet(this, flags, attribute.getName(), value);
        }
        catch (CredException ce)
        {
            System.out.println("CredDom::attrSet(): failed");
            throw ce;
        }

        return rc;
	}
	
	/**
	 * Sets attribute
	 * @param flags CredFlags 
	 * @param attribute String
	 * @param value String
	 * @return
	 * @throws CredException 
	 */
	public int attrSet(CredFlags flags, String attribute, String value) throws CredException {
        int rc = 0;
        try{
		    rc = m_cn.attrSet(this, flags, attribute, value);
        }
        catch (CredException ce)
        {
            // rc is still 0 here, since the failed call never assigned it.
            System.out.println("CredDom::attrSet(): failed with rc= " + rc);
            throw ce;
        }
        return rc;
	}

    /**
     * Debugging support - lists credential sets in domain
     */
    public void listCredSets()
    {
        // Each set prints through CredSet.toString as "CredSet of type= " followed by its type.
        System.out.println("CredDom::listCredSets(): credSets: " + credSets);
    }

	
	/**
	 * Exports the contents of the credential repository
	 * <p>This method is to dump the contents of the credential repository in xml form</p>
	 * @param sFile String - filename to place contents in
	 * @param flags CredFlags 
	 */
	public int exportToXMLFile(String sFile, CredFlags flags) 
		throws CredException
    {
		return m_cn.exportToXMLFile(this, sFile, flags);
    }

	/**
	 * This method is to dump the contents of the credential repository in xml form
	 * to the specified section of the specified file.
	 * @param sFile String - filename to place contents in
	 * @param section String - section to place contents in
	 * @param flags CredFlags 
	 */
	public int exportToXMLFileAsSection(String sFile, String section, CredFlags flags) 
		throws CredException
    {
		return m_cn.exportToXMLFileAsSection(this, sFile, section, flags);
    }

	/**
	* Exports the contents of the credential repository
	* <p>This method is to dump the contents of the credential repository in xml form
	* to a string in memory
	* @param flags CredFlags
	*/
	public String exportToXMLBuf(CredFlags flags) 
		throws CredException
    {
		return m_cn.exportToXMLBuf(this, flags);
    }

	public int createTarget(String sTarget, String sFile, CredFlags flags)
		throws CredException
	{
		return m_cn.createTarget(this, sTarget, sFile, flags);
    }

	/**
	 * Imports credentials from XML file into repository.
	 * @param sFile String - filename to place contents in
	 * @param flags CredFlags 
	 */
	public int importFromXMLFile(String sFile, CredFlags flags) 
		throws CredException
	{
		return m_cn.importFromXMLFile(this, sFile, flags);
	}

	/**
	 * Imports credentials from specified section in XML file into repository.
	 * @param sFile String - filename to place contents in
	 * @param section String - section to place contents in
	 * @param flags CredFlags 
	 */
	public int importFromXMLFileSection(
		String sFile, String section, CredFlags flags) 
		throws CredException
	{
		return m_cn.importFromXMLFileSection(this, sFile, section, flags);
	}


}
