package oracle.cluster.wlm.container.mbean;

/**
 * WLM MBeans related constants
 *
 */
public enum WLMConstants 
{
	/* Name of the MBeans domain */
	WLMMBEANSDOMAINNAME("Oracle_WLMMBeans"),
	/* 'type' key of the MBean ObjectName key properties list*/
	WLMTYPEKEY("type"),
	/* 'name' key of the MBean ObjectName key properties list*/
	JMXNAMEKEY("name"),
	/* Displayname*/
	JMXDISPLAYNAME("displayName"),
	/*'descriptortype' is a Descriptor field name of
	 * a String value used to describe the type of object being
	 * described (Attribute, Notification, etc.)*/
	JMXDESCRIPTORTYPE("descriptorType"),
	/* JMX 'descriptortype' field value for MBeans*/
	JMXMBEANDESCRIPTORTYPEVALUE("mbean"),
	/* JMX 'descriptortype' field value for MBean Operations*/
	JMXMBEANOPDESCRIPTORTYPEVALUE("operation"),
	/* 'role' field value for an MBean Operation that acts like a constructor */
	JMXCONSTRUCTORROLEVALUE("constructor"),
	/* 'role' descriptor field name */
	JMXROLEKEY("role"),
	/* Getter Method descriptor field name*/
	JMXGETMETHOD("getMethod"),
	/* Setter Method descriptor field name*/
	JMXSETMETHOD("setMethod"),
	/* Is Method descriptor field name*/
	JMXIS("is"),
	/* Attribute, a class that is described by MBeanAttributeInfo*/
	JMXATTRIBUTE("attribute"),
	/*Type of DB Mbean*/
	DBWLMMBEANTYPE("WLMService"),
	/*Type of TestDB Mbean*/
	DBWLMTESTMBEANTYPE("WLMTestService"),
	/*Type of factory Mbean*/
	FACTORYMBEANTYPE("factory"),
	/*Release version key*/
	WLMRELEASEVERSIONKEY("version"),
	WLMINSTANCEKEY("system"),
	/**
	 * This is a separate domain string from WLMMBEANSDOMAINNAME. Do not merge the two.
	 */
	DBWLMMBEANSDOMAINNAME("dbwlm");
	
	private final String m_value;
	
	WLMConstants(final String value){
		m_value=value;
	}
	
	/**
	 * Use value(), not name(). For example, name() gives "JMXNAMEKEY", but value() gives "name".
	 * Changing a string here changes every name built from it.
	 */
	public final String value(){
		return m_value;
	}
}
