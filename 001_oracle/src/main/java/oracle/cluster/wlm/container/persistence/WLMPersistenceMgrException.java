/*
 * A WLMException for persistence failures. Each constructor forwards its message key, substitution
 * arguments and cause unchanged to the matching WLMException constructor.
 */
package oracle.cluster.wlm.container.persistence;

import oracle.wlm.servercommon.exceptions.WLMException;

public class WLMPersistenceMgrException extends WLMException 
{	
	public WLMPersistenceMgrException(String msg_key)
	{
		super(msg_key);
	}
	
	public WLMPersistenceMgrException(String msg_key, Object[] args)
	{
		super(msg_key,args);
	}
	
	public WLMPersistenceMgrException(String msg_key, Object arg)
	{
		super(msg_key,arg);
	}
	
	public WLMPersistenceMgrException(String msg_Key,Exception causedBy)
	{
		// Passes null for the arguments so the cause reaches the three-argument superclass form.
		super(msg_Key,null,causedBy);
	}
	
	public WLMPersistenceMgrException(String msg_Key,Object arg,Exception causedBy)
	{
		super(msg_Key,arg,causedBy);
	}
	
	public WLMPersistenceMgrException(String msg_Key,Object[] args,Exception causedBy)
	{
		super(msg_Key,args,causedBy);
	}
	
	public WLMPersistenceMgrException(String s, String[] subStrs)
	{
		super(s, subStrs);
	}
	
}
