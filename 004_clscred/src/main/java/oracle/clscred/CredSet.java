package oracle.clscred;

import java.nio.ByteBuffer;
import java.util.LinkedList;

/**
 * The credential set contains n credentials of the same type.
 */
public class CredSet {

	private CredType m_type;
	private int      m_domIdx;
	/**
	 * Native handle for this set, passed to every native call made on it.
	 */
	private ByteBuffer m_pCSet;
	private LinkedList<UserPass> m_userPassList;	 // cached credentials
	private Cred     m_cn;
	
	CredSet(CredType type, int iDom, ByteBuffer pCSet, Cred cn)
	{
	   m_type        = type;
	   m_domIdx      = iDom; 
	   m_pCSet       = pCSet;
	   // Created by the first addUserPass, so it is null until then.
	   m_userPassList= null;
	   m_cn          = cn;
    }

	public CredType getType()
    {
	   return m_type;
    }
	   
	public ByteBuffer getPCredSet()
    {
	   return m_pCSet;
    }
	/**
	 * Only caches locally; addMemberUserPass is the one that stores through the engine.
	 */
	public void addUserPass(UserPass up)
    {
    	if (m_userPassList == null)
    		m_userPassList = new LinkedList<UserPass>();
    	m_userPassList.add(up);
    }

    /**
     * Adds user password to the credential set.
     * @param up user password
     * @return success indication
     * @throws CredException
     */
	public int addMemberUserPass(UserPass up) throws CredException
    {
    	return m_cn.addMemberUserPass(this, up);
    }

    /**
     * Sets an attribute for the specify index in the class.
     * @param index int credential member index
     * @param attribute String
     * @param value String
     * @return
     * @throws CredException
     */
	public int memberAttrSet(int index, String attribute, String value) throws CredException {
		return m_cn.memberAttrSet(this,index,attribute,value);
	}

    /**
     * Sets an attribute for the specify index in the class.
     * @param index int credential member index
     * @param attribute CredAttribute
     * @param value String
     * @return
     * @throws CredException
     */
	public int memberAttrSet(int index, CredAttribute attribute, String value) throws CredException {
		// Sent by lowercase name, e.g. USERNAME as "username", while memberAttrGet sends the
		// numeric code.
		return m_cn.memberAttrSet(this,index,attribute.getName(),value);
	}

    /**
     * Gets an attribute for the specified index in the class.
     * @param index index
     * @param attribute
     * @return
     * @throws CredException
     */
	public String  memberAttrGet(int index,
		     		     CredAttribute attribute) throws CredException {
		return m_cn.memberAttrGet(this,index,attribute);
	}

    /**
     * Gets the attribute.
     * @param attribute
     * @return
     * @throws CredException
     */
	public String  attrGet(CredAttribute attribute) throws CredException {
		return m_cn.attrGet(this,attribute);
	}

    /**
     * Gets the attribute.
     * @param attribute
     * @return
     * @throws CredException
     */
	public String  attrGet(String attribute) throws CredException {
		return m_cn.attrGet(this,attribute);
	}

    /**
     * Sets the attribute.
     * @param attribute the attribute to set.
     * @param value The value for the attribute.
     * @return      int the return code (zero is success, non-zero for failure) .
     * @throws      CredException
     */
	public int 	attrSet(CredAttribute attribute,
		    	       String value)          throws CredException 
        {
	   return m_cn.attrSet(this,
			       		   attribute.getName(),
				       	   value);
	}

    /**
     * Sets the attribute.
     * @param name the name/key for the attribute.
     * @param value The value for the attribute.
     * @return      int the return code (zero is success, non-zero for failure) .
     * @throws      CredException
     */
	public int 	attrSet(String name,
			       String value)       throws CredException {
	   return m_cn.attrSet(this,name,value);
	}

    /**
     * This method returns number of credentials in the class.
     * @return int the number of credentials in the class.
     * @throws CredException
     */
	public int getCount() throws CredException {
		return m_cn.getCount(this);
	}

    /**
     * Deletes credential set from the repository.
     * @return the return code (zero is success, non-zero for failure).
     * @throws CredException
     */
	public int delete() throws CredException {
		return m_cn.deleteCredSet(this);
	}

    /**
     * Gets the hash code for the credential set.
     * @return int the hash code.
     */
	public int hashCode() {
	   // Hash and equality use only the type, so two sets of the same type, even from different
	   // domains, are equal and collapse to one entry in CredDom's credSets.
	   return m_type.hashCode();
	}

    /**
     * Checks if instance type is the same.
     * @param obj the other object to compare.
     * @return    true if equivalent type, false otherwise.
     */
	public boolean equals(Object obj) {
    	// The exact-class check means a subclass instance never equals a CredSet.
    	if (null == obj || obj.getClass() != this.getClass())
        	return false;

    	CredSet cset = (CredSet) obj;
        if (m_type == cset.m_type)
            return true;
		
		return false;
	}

    public String toString() {
        return "CredSet of type= " + m_type;
    }
}
