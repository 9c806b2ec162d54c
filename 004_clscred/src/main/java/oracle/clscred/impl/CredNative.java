package oracle.clscred.impl;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.clscred.Cred;
import oracle.clscred.CredAttribute;
import oracle.clscred.CredDom;
import oracle.clscred.CredException;
import oracle.clscred.CredFlags;
import oracle.clscred.CredRet;
import oracle.clscred.CredSet;
import oracle.clscred.CredType;
import oracle.clscred.UserPass;
import oracle.ops.mgmt.nativesystem.NativeException;
import oracle.ops.mgmt.nativesystem.NativeSystem;
import oracle.ops.mgmt.nativesystem.SystemFactory;

/**
 * Cred engine backed by the JNI library. Each method forwards the context handle with a domain or
 * set handle. Some pass the native return code through handleCredRet and throw on failure; others
 * return the native result unchecked.
 */
public class CredNative implements Cred {

	/**
	 * No Java code in this class assigns it after this line. Every native call receives it as the
	 * context.
	 */
	private ByteBuffer    m_pCtx = null;      // native context pointer

	/**
	 * handleCredRet reads both messages and then resets them to the defaults, so each message goes
	 * out with at most one exception.
	 */
	private String        m_err = "";        // contains the Last actual error message
	private String        m_errExt = "";     // contains the last extended error msg
	
	static {
		NativeSystem nsys = new SystemFactory().CreateSystem();
		try {
		  nsys.loadCLSCREDJNILibrary();
		}
		catch (NativeException ne) {
		  throw new RuntimeException(ne);
		}
	}	  

	/**
	 * Initializes the native credential context.
	 * 
	 * @param flags CredFlags 
	 */
	native int _credInit(CredFlags flags);

	native int _credInitFromXMLFileSection(String sFile, String section, CredFlags flags); //init from file

	/**
	 * Terminates context of CredN capabilities
	 * @param pCtx ByteBuffer
	 */
	native int _term(ByteBuffer pCtx);

	/**
	 *
	 * @param pCtx ByteBuffer
	 * @return CredDom
	 */
	native CredDom _getRootDom(ByteBuffer pCtx);

	/**
	 *
	 * @param pCtx ByteBuffer
	 * @param pDom ByteBuffer
	 * @param sFile String
	 * @param flags CredFlags
	 * @return CredDom
	 */
	native CredDom _createSubDom(ByteBuffer pCtx, ByteBuffer pDom, String sFile, CredFlags flags);

    /**
     *
     * @param pCtx ByteBuffer
     * @param pDom ByteBuffer
     * @param sFile String
     * @param flags CredFlags
     * @return CredDom
     */
	native CredDom _createDom(ByteBuffer pCtx, ByteBuffer pDom, String sFile, CredFlags flags);
	 
	/**
	 * Sets attribute
	 * @param pCtx ByteBuffer
	 * @param pDom ByteBuffer
	 * @param flags CredFlags 
	 * @param attr String 
	 * @param value String 
	 * @return
	 */
	native int _attrSet
       (ByteBuffer pCtx, ByteBuffer pDom, CredFlags flags, String attr, String value);

	/**
	 *
	 * @param pCtx ByteBuffer
	 * @param pDom ByteBuffer
	 * @param flags CredFlags
	 * @param sFile String
	 * @return CredDom
	 */
	native CredDom _findDom(ByteBuffer pCtx, ByteBuffer pDom, CredFlags flags, String sFile);

	/**
	 * Creates credential set
	 * @param pCtx ByteBuffer
	 * @param dom CredDom 
	 * @param pDom ByteBuffer
	 * @param flags CredFlags 
	 * @param type CredType 
	 * @return CredSet
	 */
	native CredSet _createCredSet(ByteBuffer pCtx, CredDom dom, ByteBuffer pDom, CredFlags flags, CredType type);

        native CredSet _getCredSet   (ByteBuffer pCtx, CredDom dom, 
		      		      ByteBuffer pDom, CredFlags flags, CredType type);

        /**
         * Takes only the set handle; _delCredSet below also takes the domain handle.
         */
        native int _deleteCredSet(ByteBuffer pCtx, ByteBuffer pCSet);

	native int _delCredSet(ByteBuffer pCtx, ByteBuffer pDom, ByteBuffer pCSet);

	native int _flushDom(ByteBuffer ppCtx, ByteBuffer pDom);

	native int _deleteDom(ByteBuffer ppCtx, ByteBuffer pDom, CredFlags flags);

	native int _closeDom(ByteBuffer ppCtx, ByteBuffer pDom);

	/*****************************************************************************
	 * CredSet Attributes (get before setting)
	 *****************************************************************************/
	native int _addMemberUserPass(ByteBuffer ppCtx,
                                      ByteBuffer pCSet, 
                                      String user,
                                      int userLength,
                                      String password,
                                      int passwordLength);

        native int _exportToXMLFile(ByteBuffer pCtx, ByteBuffer pDom,
	  					   String sFile, CredFlags flags);
             
        native int _exportToXMLFileAsSection(ByteBuffer pCtx, ByteBuffer pDom,
	  			String sFile, String section, CredFlags flags);
             
        native String _exportToXMLBuf(ByteBuffer pCtx, ByteBuffer pDom, CredFlags flags);
             
        native int _createTarget(ByteBuffer pCtx, ByteBuffer pDom,
							String sTarget, String sFile, CredFlags flags);
             
        native int _importFromXMLFile(ByteBuffer pCtx, ByteBuffer pDom,
	  					   String sFile, CredFlags flags);
             
        native int _importFromXMLFileSection(ByteBuffer pCtx, 
			     ByteBuffer pDom, String sFile, String section, CredFlags flags);

	native String 	_attrGet 
	  (ByteBuffer pCtx, ByteBuffer pDom, CredFlags flags, int attr);
							 
	native String 	_attrGet 
	  (ByteBuffer pCtx, ByteBuffer pDom, CredFlags flags, String attr);
							 
	native String  _memberAttrGet (ByteBuffer pCtx, ByteBuffer pCSet, int index, int attr);

 	native int     _memberAttrSet(ByteBuffer pCtx, ByteBuffer pCSet, int index, String attr, String value);

	native String  _attrGet (ByteBuffer pCtx, ByteBuffer pCSet, int attr);
							 
	native String _attrGet (ByteBuffer pCtx, ByteBuffer pCSet, String key);

	native int     _attrSet (ByteBuffer pCtx, ByteBuffer pCSet, String attr, String value);

        native int     _getCount (ByteBuffer pCtx, ByteBuffer pCSet);

        native int       _addPropsToXMLFileSection (ByteBuffer pCtx,
                                                String sFile, String section, Map hTable, CredFlags flags) throws CredException;

        native int       _addPropToXMLFileSection (ByteBuffer pCtx,
                                                String sFile, String section, String key, String value, CredFlags flags) throws CredException;

        native String [] _getPropsFromXMLFileSection(ByteBuffer pCtx, String sFile, String section, CredFlags flags) throws CredException;

	/**
	 * Constructs the Cred instance with no initi value
	 * @param flags CredFlags flags.
	 * @throws CredException
	 */
	public CredNative(CredFlags flags) throws CredException {

                int rc = 0;

		// A non-success code throws from the constructor, so no instance is returned.
		rc = _credInit(flags);
		
		handleCredRet(rc);
	}

    /**
     * Constructs the Cred instance from a file.
     * @param sFile String the file to init credentials from.
     * @param section String the section of the file to read.
     * @param flags CredFlags flags for the method.
     * @throws CredException
     */
	public CredNative(String sFile, String section, CredFlags flags) throws CredException {

                int rc = 0;

		// A failure to init from the file or section throws here as well, so no instance is
		// returned.
		rc = _credInitFromXMLFileSection(sFile, section, flags);
		handleCredRet(rc);
	}
	
	/**
	 * Creates CRS wallet domain
	 * @param dom CredDom 
	 * @param sFile String
	 * @param flags CredFlags
	 * @throws CredException 
	 */
	public CredDom createDom(CredDom dom, String sFile, CredFlags flags) throws CredException {

		// No return code is checked here, and the native result is returned as is. The same holds
		// for createSubDom, getRootDom and findDom.
		CredDom	root = _createDom(m_pCtx, dom.getPDom(), sFile, flags);
		return root;
	}

	/**
	 * Creates subdomain within CRS wallet domain
	 * @param dom CredDom 
	 * @param sFile String
	 * @param flags CredFlags
	 * @throws CredException 
	 */
	public CredDom createSubDom(CredDom dom, String sFile, CredFlags flags) throws CredException {

		return _createSubDom(m_pCtx, dom.getPDom(), sFile, flags);
	}

	/**
	 * Gets Root Domain object
	 * @return CredDom
	 * @throws CredException 
	 */
	public CredDom getRootDom() throws CredException {

		return _getRootDom(m_pCtx);
	}

	/**
	 * Sets CRS domain attribute
	 * @param dom CredDom 
	 * @param flags CredFlags 
	 * @param key String
	 * @param values String
	 * @return int the return code (zero is success, non-zero for failure).
	 * @throws CredException
	 */
	public int attrSet(CredDom dom,
                           CredFlags flags,
                           String key, 
                           String values) throws CredException {

        int rc = 0;

        // handleCredRet throws on any non-success code, so the rc returned below always equals
        // CredRet.SUCC's code. The same holds for every method here that calls handleCredRet
        // before returning rc.
        rc = _attrSet(m_pCtx, dom.getPDom(), flags, key, values);

        handleCredRet(rc);

        return rc;
	}

	/**
	 * Finds CRS domain
	 * @param dom CredDom
	 * @param flags CredFlags
	 * @param sFile String
	 * @return CredDom
	 * @throws CredException 
	 */
	public CredDom findDom(CredDom dom, CredFlags flags, String sFile) throws CredException{

		return _findDom(m_pCtx, dom.getPDom(), flags, sFile);
	}
	
	/**
	 * Creates credential set
     * @param dom the domain object, if applicable.
     * @param flags the flags for set creation.
     * @param type the type of set.
     */
	public CredSet createCredSet(CredDom dom,
             		     		 CredFlags flags,
                             	 CredType type) throws CredException {
	   // A null dom throws NullPointerException from getPDom before the native call.
	   return _createCredSet(m_pCtx,  dom, dom.getPDom(), flags, type);
	}


	public CredSet getCredSet   (CredDom dom,
				     CredFlags flags,
                                     CredType type) throws CredException {
	   return _getCredSet(m_pCtx, dom, dom.getPDom(), flags, type);
	}

    /**
     * Deletes existing credential set
     * @param set CredSet
     */
	public int deleteCredSet(CredSet set) throws CredException {
		// Neither delete variant checks the return code, so callers must inspect the int
		// themselves.
		return _deleteCredSet(m_pCtx, set.getPCredSet());
	}

	public int delCredSet(CredDom dom, CredSet set) throws CredException {
		return _delCredSet(m_pCtx,  dom.getPDom(), set.getPCredSet());
	}

    /**
     * Flushes changes to CRS wallet
     * @param dom CredDom
     * @return int the return code (zero is success, non-zero for failure).
     * @throws CredException
     */
	public int flushDom(CredDom dom) throws CredException {
		//invokes native dll
		int rc = _flushDom(m_pCtx, dom.getPDom());
		handleCredRet(rc);
		return rc;
	}

	public int deleteDom(CredDom dom, CredFlags flags) throws CredException {
		//invokes native dll
		int rc = _deleteDom(m_pCtx, dom.getPDom(), flags);
		handleCredRet(rc);
		return rc;
	}

    /**
     * Closes open domain
     * @param dom CredDom
     * @return int the return code (zero is success, non-zero for failure).
     * @throws CredException
     */
	public int closeDom(CredDom dom) throws CredException {
		//invokes native dll
		int rc = _closeDom(m_pCtx, dom.getPDom());
		handleCredRet(rc);
		return rc;
	}

	/*****************************************************************************
	 * CredSet Attributes (get before setting)
	 *****************************************************************************/
	/**
	 * Gets dom attribute
	 * @param dom CredDom
	 * @param flags CredFlags
	 * @param attr CredAttribute
	 * @return
	 * @throws CredException 
	 */
	public String attrGet(CredDom dom,
					      CredFlags flags,
                                              CredAttribute attr) throws CredException {
	   // The enum is sent as its numeric code, e.g. EXPIRATION_TIME as 12.
	   return _attrGet(m_pCtx,
			   		   dom.getPDom(),
				           flags,
				           attr.getAttr());	
	}

	/**
	 * Gets dom attribute
	 * @param dom CredDom
	 * @param flags CredFlags
	 * @param attr String
	 * @return
	 * @throws CredException 
	 */
	public String attrGet(CredDom dom,
                             CredFlags flags, String attr) throws CredException {
	   return _attrGet(m_pCtx,
			   		   dom.getPDom(),
				           flags,
				           attr);	
	}

	/**
	 * Adds user password tuple to credential set
	 * @param set CredSet
	 * @param up UserPass
	 * @return
	 * @throws CredException 
	 */
	public int addMemberUserPass(CredSet set,
                             							 UserPass up) throws CredException 
        {
	 	// Lengths are String.length() values counted in UTF-16 chars, e.g. "admin" gives 5. A null
	 	// user or password throws NullPointerException before the native call.
	 	String m_user = up.getUserName();
		int userLen = m_user.length();

		String m_passwd = up.getPassword();
        int passLen = m_passwd.length();

        int rc = _addMemberUserPass(m_pCtx, set.getPCredSet(), m_user, userLen, m_passwd, passLen);
		handleCredRet(rc);
		
		return rc;
	}

	/**
	 * Gets user password entry attribute
	 * @param set CredSet
	 * @param index int
	 * @param attr CredAttribute
	 * @return
	 * @throws CredException 
	 */
	public String  memberAttrGet(CredSet set,
                             								  int index,
                             								  CredAttribute attr) throws CredException 
                                                                                  {
	   return _memberAttrGet(m_pCtx,
			   					                   set.getPCredSet(),
				                             	   index,
				                                   attr.getAttr());	
	}

	/*****************************************************************************
	 * CredSet Operations (set before get)
	 *****************************************************************************/

	/**
	 * Sets credential set member attribute
	 * @param set CredSet
	 * @param index int
	 * @param attr String
	 * @param value String
	 * @return
	 * @throws CredException 
	 */
	public int memberAttrSet(CredSet set, int index, String attr, String value) throws CredException {
		int rc = _memberAttrSet(m_pCtx,
				                       set.getPCredSet(),
				                       index,
				                       attr,
				                       value);
		handleCredRet(rc);
		return rc;
	}

	/**
	 * Gets credential set attribute
     * @param set credential set
	 * @param attr CredAttribute
     * @return the attribute value as a String.
	 * @throws CredException 
	 */
	public String attrGet(CredSet set,
                         CredAttribute attr) throws CredException {
	   return _attrGet(m_pCtx,
			           set.getPCredSet(),
				       attr.getAttr());	
	}

	/**
	 * Gets credential set attribute
     * @param set credential set
	 * @param attr String
     * @return the attribute value as a String.
	 * @throws CredException 
	 */
	public String attrGet(CredSet set,
                         String attr) throws CredException {
	   return _attrGet(m_pCtx, set.getPCredSet(), attr);	
	}

	/**
	 * Sets attribute
     * @param set credential set
	 * @param attr String
     * @param value value.
     * @return int the return code (zero is success, non-zero for failure).
	 * @throws CredException 
	 */
	public int attrSet(CredSet set, String attr, String value) throws CredException {

		int rc = _attrSet(m_pCtx, set.getPCredSet(), attr, value);
		handleCredRet(rc);

		return rc;
	}


	/**
	 * Gets count of credential entries in the credential set
     * @param set credential set
	 * @return      int the count of credentials in the 
     *              credential set.
	 * @throws CredException 
	 */
	public int getCount(CredSet set) throws CredException {

		// The native int is returned as the count without going through handleCredRet.
		return _getCount(m_pCtx, set.getPCredSet());
	}

	/**
	 * Exports the contents of the credential repository
	 * <p>This method is to dump the contents of the credential repository in xml form</p>
	 * @param dom CredDom - dom to dump credential for
	 * @param sFile String - filename to place contents in
	 * @param flags CredFlags 
	 */
	public int exportToXMLFile(CredDom dom, String sFile, CredFlags flags) 
		throws CredException
	{
		int rc = _exportToXMLFile(m_pCtx, dom.getPDom(), sFile, flags);
		handleCredRet(rc);

		return rc;
	}             

	/**
	 * Exports the contents of the credential repository
	 * <p>This method is to dump the contents of the credential repository in xml to
	 *  the specified section of the specified file.</p>
	 * @param dom CredDom - dom to dump credential for
	 * @param sFile String - filename to place contents in
	 * @param section String - section to place contents in
	 * @param flags CredFlags 
	 */
	public int exportToXMLFileAsSection(CredDom dom, String sFile, String section, CredFlags flags) 
		throws CredException
	{
		int rc = _exportToXMLFileAsSection(m_pCtx, dom.getPDom(), sFile, section, flags);
		handleCredRet(rc);

		return rc;
	}             

	/**
	 * Exports the contents of the credential repository to a string in memory
	 * @param dom CredDom - dom to dump credential for
	 * @param flags CredFlags 
	 */
	public String exportToXMLBuf(CredDom dom, CredFlags flags) 
		throws CredException
    {
		// This call yields no return code; the native string is returned unchecked.
		String sXML = _exportToXMLBuf(m_pCtx, dom.getPDom(), flags);
		return sXML;
	}             

	public int createTarget(CredDom dom,
                            String sTarget,
                            String sFile,
                            CredFlags flags) throws CredException
	{
		//invokes native dll
		int rc = _createTarget(m_pCtx, dom.getPDom(), sTarget, sFile, flags);
		handleCredRet(rc);

		return rc;
    }

	/**
	 * Imports credentials from XML file into repository.
	 * @param dom CredDom - dom to put credential in
	 * @param sFile String - filename to place contents in
	 * @param flags CredFlags 
	 */
	public int importFromXMLFile(CredDom dom, String sFile, CredFlags flags) 
		throws CredException
	{
		int rc = _importFromXMLFile(m_pCtx, dom.getPDom(), sFile, flags);
		handleCredRet(rc);

		return rc;
	}             

	/**
	 * Imports credentials from specified section in XML file into repository.
	 * @param dom CredDom - dom to put credential in
	 * @param sFile String - filename to place contents in
	 * @param section String - section to place contents in
	 * @param flags CredFlags 
	 */
	public int importFromXMLFileSection(CredDom dom, String sFile, String section, CredFlags flags) 
		throws CredException
	{
		int rc = _importFromXMLFileSection(m_pCtx, dom.getPDom(), sFile, section, flags);
		handleCredRet(rc);

		return rc;
	}             

    /**
     * Adds the properties to the specified section in the file
     * @param sFile String the XML file to add to.
     * @param section String the section to process.
     * @param hTable Map the map of properties.
     * @param flags CredFlags flags for method.
     * @return  int the return code (zero is success, non-zero for failure) .
     */
    public int addPropsToXMLFileSection(String sFile, 
                                        String section, 
                                        Map hTable,
                                        CredFlags flags) throws CredException
    {
        int rc = 0;

        // Entries go in the map's iteration order. Each addPropToXMLFileSection checks its own
        // code and throws on the first failure, so later entries are not attempted. A non-String
        // key or value throws ClassCastException.
        Iterator it = hTable.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry map = (Map.Entry) it.next();
            rc = addPropToXMLFileSection(sFile, section, (String) map.getKey(), (String) map.getValue(), flags);
        }

        // Only the last rc reaches here, and it has already passed its own check. With an empty
        // map the native layer is never called and 0 is passed.
        handleCredRet(rc);
        
        return rc;
    }

    /**
     * Gets all the properties from the specified file and section
     * @param sFile String the XML file to get properties from.
     * @param section String the section to use.
     * @param flags CredFlags flags for method.
    */
    public Map getPropsFromXMLFileSection(String sFile, String section, CredFlags flags) throws CredException
    {
        // LinkedHashMap keeps keys in array order. A repeated key keeps its first position but
        // takes the later value.
        Map hTable = new LinkedHashMap();

        int rc = 0;

        // invokes native method; result holds alternating keys and values
        String [] pairs = _getPropsFromXMLFileSection(m_pCtx, sFile, section, flags);

        int len = pairs.length;
        // Steps by two over key/value pairs, e.g. {"a","1","b","2"} gives {a=1, b=2}. An
        // odd-length array throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < len; i+= 2)
        {
            hTable.put(pairs[i], pairs[i+1]);
        }

        return hTable;
    }

    /**
     * Adds a property to the XML file and section.
     * @param sFile String the XML file to work on.
     * @param section String the section within the file to use.
     * @param key String the key/name of the property.
     * @param value String the value of the property.
     * @param flags CredFlags flags for method.
     * @return int the return code (zero is success, non-zero for failure) .
     */
    public int addPropToXMLFileSection (String sFile,
                                        String section,
                                        String key, 
                                        String value,
                                        CredFlags flags)  throws CredException
    {
        int rc = 0;

        rc = _addPropToXMLFileSection(m_pCtx, sFile, section, key, value, flags);
        handleCredRet(rc);

        return rc;
    }

	/**
	 * Terminates CRS Wallet.
	 * @throws CredException 
	 */
	public void term() throws CredException {
		int rc = _term(m_pCtx);
		handleCredRet(rc);
	}

    /**
     * Handles return code.
     * @param rc the return code to handle.
     * @throws  CredException
     */
	private void handleCredRet(int rc) throws CredException {

		// Success returns before touching the stored messages, so they stay until the next
		// failure.
		if (CredRet.SUCC.getRC() == rc)
			return;

		String errMsg = m_err;
		String errExt = m_errExt;
		// Reset before throwing, so a later failure that sets no new text reports the default
		// strings instead of this message.
		m_err = CredDom.DEFAULT_ERR_STR;
		m_errExt = CredDom.DEFAULT_ERR_EXT_STR;

		throw new CredException(rc, errMsg, errExt);
	}
}
