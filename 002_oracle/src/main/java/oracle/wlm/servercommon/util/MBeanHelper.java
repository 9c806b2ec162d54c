/*
 * Turns an object's class into JMX Model MBean metadata by reflection, then publishes objects
 * under WLM object names in an MBeanServer. createModelMBeanInfo makes an operation from each
 * selected public method, a constructor entry from each public constructor, and, on request,
 * attributes from the declared fields. The resulting ModelMBeanInfo goes to
 * createAndRegisterModelMBean, which wraps the managed resource in a RequiredModelMBean and
 * registers it under a name built by one of the create*MBeanName methods. The find methods look
 * names up again, and unregisterWLMMBean removes them. Each JMX checked exception caught here is
 * rethrown as WLMInternalErrorException with key "Wlmf-3016".
 */
package oracle.wlm.servercommon.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import javax.management.Descriptor;
import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.IntrospectionException;
import javax.management.MBeanException;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectInstance;
import javax.management.ObjectName;
import javax.management.modelmbean.DescriptorSupport;
import javax.management.modelmbean.InvalidTargetObjectTypeException;
import javax.management.modelmbean.ModelMBeanAttributeInfo;
import javax.management.modelmbean.ModelMBeanConstructorInfo;
import javax.management.modelmbean.ModelMBeanInfo;
import javax.management.modelmbean.ModelMBeanInfoSupport;
import javax.management.modelmbean.ModelMBeanOperationInfo;
import javax.management.modelmbean.RequiredModelMBean;

import oracle.cluster.wlm.container.framework.Version;
import oracle.cluster.wlm.container.mbean.WLMConstants;
import oracle.wlm.servercommon.exceptions.WLMException;
import oracle.wlm.servercommon.exceptions.WLMInternalErrorException;

/**
 * Utility methods to create DB-CC MBeans (Model MBeans).
 */
public class MBeanHelper
{
	/**
	 * Creates an MBeanInfo POJO for a specified MBean object
	 */
	public static ModelMBeanInfo createModelMBeanInfo (String mbeanDisplayName, Object objectInstance)
			           throws WLMInternalErrorException
	{
		// No filters and no inherited names, so every public method declared by the class becomes
		// an operation, none inherited are added, and attributes are left out.
		return createModelMBeanInfo (mbeanDisplayName, objectInstance, null, null);
	}   

	/**
	 * Creates an MBeanInfo POJO for a specified MBean object and 
	 * a Set of Operations to Filter out from the ones introspected by reflection
	 */
	public static ModelMBeanInfo createModelMBeanInfo (String mbeanDisplayName, Object objectInstance, Set<String> filterOperationNames, Set<String> inheritedOperationNames)
			           throws WLMInternalErrorException

	{
		// Same as the five-argument form, with attribute introspection switched off.
		return createModelMBeanInfo (mbeanDisplayName, objectInstance, filterOperationNames, inheritedOperationNames, false, null,null); 
	}
	
	
	
	/**
	 * Creates an MBeanInfo POJO for a specified MBean object and 
	 * a Set of Operations to Filter out from the ones introspected by reflection
	 * @param includeAttributes whether attribute infos are introspected from the declared fields
	 * @param filterAttribNames attribute names to leave out
	 * @param attribDescriptors descriptors by attribute name
	 */
	public static ModelMBeanInfo createModelMBeanInfo (String mbeanDisplayName, Object objectInstance, Set<String> filterOperationNames, Set<String> inheritedOperationNames,
			                                           boolean includeAttributes, Set<String> filterAttribNames, Map<String, Descriptor> attribDescriptors) 
			           throws WLMInternalErrorException
	{
		// A null objectInstance fails here with NullPointerException.
		Class<?> objectClassDef = objectInstance.getClass();
		// getDeclaredMethods returns methods of every access level declared by this class only,
		// not inherited ones, hence the public check below and the separate inherited pass.
		Method[] allDeclaredMethods = objectClassDef.getDeclaredMethods();
		
		ArrayList<ModelMBeanOperationInfo> operationInfoList = new ArrayList<ModelMBeanOperationInfo>();
		ArrayList<String> publicDeclaredMethodsList = new ArrayList<String>(allDeclaredMethods.length);
		
		ModelMBeanOperationInfo operationInfo;
		for (Method method : allDeclaredMethods)
		{
			if (Modifier.isPublic(method.getModifiers()))
			{
				// The name is recorded before the filter test, so a filtered-out public declared
				// method still keeps a same-named inherited method from being added in the second
				// pass.
				publicDeclaredMethodsList.add(method.getName());
				if ((filterOperationNames == null) || !filterOperationNames.contains(method.getName()))
				{
					operationInfo = createOperationInfo(method);
					if (operationInfo != null)
					{
						operationInfoList.add(operationInfo);
					}
				}
			}				
		}

		if (inheritedOperationNames != null)
		{
			// getMethods returns every public method, inherited or declared, including those of
			// Object. Matching is by name only, so each overload of a listed name gets its own
			// operation, and filterOperationNames is not consulted in this pass.
			Method[] publicMethods = objectClassDef.getMethods();
			for (Method method : publicMethods)
			{
				if (inheritedOperationNames.contains(method.getName()))
				{
					if (!publicDeclaredMethodsList.contains(method.getName()))
					{
						operationInfo = createOperationInfo(method);
						if (operationInfo != null)
						{
							operationInfoList.add(operationInfo);
						}
					}
				}				
			}
		}
		// getConstructors returns only public constructors.
		Constructor<?>[] publicConstructors = objectClassDef.getConstructors();
		ArrayList<ModelMBeanConstructorInfo> constructorInfoList = new ArrayList<ModelMBeanConstructorInfo>();
		ModelMBeanConstructorInfo constructorInfo;
		for (Constructor<?> constructor : publicConstructors)
		{
			constructorInfo = createConstructorInfo(constructor);
			if (constructor != null)
				constructorInfoList.add(constructorInfo);
		}

		// When attributes are not requested the array stays null, which MBeanInfo treats like an
		// empty array.
		ModelMBeanAttributeInfo[] attributes = null;
		if (includeAttributes)
			attributes = createAttributeInfos( objectClassDef, filterAttribNames, attribDescriptors );

		// Arrays sized exactly to the lists so toArray fills them in place instead of allocating
		// new ones.
		ModelMBeanConstructorInfo[] conArray = new ModelMBeanConstructorInfo[constructorInfoList.size()];
		ModelMBeanOperationInfo[]   opArray  = new ModelMBeanOperationInfo[operationInfoList.size()];

		// The last argument is the notification descriptions, which we ignore

		return new ModelMBeanInfoSupport(objectClassDef.getName(), mbeanDisplayName, attributes 
                , constructorInfoList.toArray(conArray)
                , operationInfoList.toArray(opArray), null);
	}

	/**
	 * Uses the display-name field of the descriptor as the description, so that field must hold a
	 * String. Readable and writable depend only on whether the get and set method fields are
	 * present. The is-getter flag needs the field name's prefix, a get method and a boolean type.
	 */
	private static ModelMBeanAttributeInfo createAttribInfo( Field field, Descriptor descriptor ) throws IntrospectionException
	{
		// For a primitive field the type name is the primitive keyword, e.g. "boolean", while a
		// wrapper field gives "java.lang.Boolean"; the descriptor is attached to the info as
		// given.
		return new ModelMBeanAttributeInfo( field.getName()
				, field.getType( ).getName( )
				, (String)descriptor.getFieldValue( WLMConstants.JMXDISPLAYNAME.value() )
				, descriptor.getFieldValue( WLMConstants.JMXGETMETHOD.value() ) != null
				, descriptor.getFieldValue( WLMConstants.JMXSETMETHOD.value() ) != null
				, field.getName().startsWith( WLMConstants.JMXIS.value() )
				  && descriptor.getFieldValue( WLMConstants.JMXGETMETHOD.value() ) != null
				  && ( field.getType( ).equals( boolean.class ) || field.getType( ).equals( Boolean.class ) )
				, descriptor );
	}

	/**
	 * Builds one attribute info per declared field that is not filtered out, using the caller's
	 * descriptor when one is keyed by the field's name and reflection otherwise. The result comes
	 * from a HashMap, so its order is not the fields' declaration order.
	 */
	public static ModelMBeanAttributeInfo[] createAttributeInfos ( Class<?> mbeanClassDef, Set<String> filterAttribNames, Map<String, Descriptor> attribDescriptors)
			                                                throws WLMInternalErrorException
	{
		try
		{

			// Declared fields include private and static ones but not inherited ones.
			Field[] fields = mbeanClassDef.getDeclaredFields( );
			Map<String, ModelMBeanAttributeInfo> allAttribs = new HashMap<String, ModelMBeanAttributeInfo>(fields.length);

			for ( Field field : fields )
			{
				Descriptor descriptor = null;
				boolean readable = false, writable = false, boolAttrib = false;
				// An empty signature makes the getter lookups find only no-argument methods; the
				// one-slot setter signature is filled with the field type before use.
				Class<?>[] getterSig = new Class[0];
				Class<?>[] setterSig = new Class[1];  
				Method getter = null, setter = null;
				
				int modifiers = field.getModifiers( );
				String attribName = field.getName( );

				if ((filterAttribNames == null) || (!filterAttribNames.contains( attribName )))
				{
					ModelMBeanAttributeInfo attribInfo = null;
					if ((attribDescriptors != null) && attribDescriptors.containsKey( attribName ))
						descriptor = attribDescriptors.get( attribName );
					
					// With a descriptor, readability and writability come solely from that
					// descriptor and the field's modifiers are ignored.
					if (descriptor != null) {
						attribInfo = createAttribInfo( field, descriptor );
						allAttribs.put( attribName, attribInfo );						
					}
					else  {
					    Class<?> attribType = field.getType( );
					    // A public field is readable without any accessor and writable unless
					    // final; the is-getter flag is set only for primitive boolean, not
					    // Boolean.
					    if ( Modifier.isPublic( modifiers ))	{
							readable = true;
							if ( !Modifier.isFinal( modifiers )) {
								writable = true;
							}
							if ( field.getType( ).equals( boolean.class ))	{
								boolAttrib = true;
							}
							attribInfo = new ModelMBeanAttributeInfo( attribName
									, attribType.getName( )
									, attribName, readable, writable, boolAttrib );
							allAttribs.put( attribName, attribInfo );
					    }  else {
							try	{
								if ( attribType.equals( boolean.class ))	{
									boolAttrib = true;
									// Accessor names are the prefix plus the field name unchanged,
									// with no capitalisation: a field "count" is read through
									// "getcount", not "getCount". A boolean field is only ever
									// looked up with "is", never "get". getDeclaredMethod searches
									// this class only, at any access level.
									getter = mbeanClassDef.getDeclaredMethod( "is" + attribName, getterSig );
								} else  {
									getter = mbeanClassDef.getDeclaredMethod( "get" + attribName, getterSig );
								}
								if ( getter != null )	{
									readable = true;
								}
							} catch ( NoSuchMethodException ne  )	{
								readable = false;
							}

							try	{
								// The setter must take exactly the field's type; for an int field
								// a set method taking Integer is not found.
								setterSig[0] = attribType;
								setter = mbeanClassDef.getDeclaredMethod( "set" + attribName, setterSig );
								if ( setter != null ) {
									writable = true;
								}
							} catch ( NoSuchMethodException ne ) {
								writable = false;
							}

							// A non-public field with neither accessor is left out entirely.
							if ((getter != null) || (setter != null ))	{
								attribInfo = new ModelMBeanAttributeInfo( attribName
										, attribType.getName( ), attribName, readable, writable, boolAttrib && readable );
								allAttribs.put( attribName, attribInfo );
							}
						}
					}
				}
			}
			ModelMBeanAttributeInfo[] returnArray = new ModelMBeanAttributeInfo[allAttribs.size( )];
			return allAttribs.values( ).toArray( returnArray );
		}
		catch ( IntrospectionException ie )	 {
			// Only the descriptor path can throw IntrospectionException.
			throw new WLMInternalErrorException( "Wlmf-3016", ie );
		}

	}

	/**
	 * Builds an attribute descriptor for the attribDescriptors map of createAttributeInfos;
	 * createAttribInfo then reads its get and set method fields for readability and writability
	 * and its display name for the description. A null display name falls back to the attribute
	 * name.
	 */
	public static Descriptor createAttributeDescriptor(String attribName, String getMethodName, String setMEthodName, String displayName)
	{

		Descriptor desc = new DescriptorSupport();
		desc.setField(WLMConstants.JMXNAMEKEY.value(), attribName);
		desc.setField(WLMConstants.JMXDESCRIPTORTYPE.value(), WLMConstants.JMXATTRIBUTE.value());
		desc.setField(WLMConstants.JMXGETMETHOD.value(), getMethodName);
		desc.setField(WLMConstants.JMXSETMETHOD.value(), setMEthodName);		
		if (displayName == null)
		     desc.setField(WLMConstants.JMXDISPLAYNAME.value(), attribName);
		else
		     desc.setField(WLMConstants.JMXDISPLAYNAME.value(), displayName);
		     
		return desc;		
	}

	/**
	 * Introspect an operation method and return a model mbean operation info object
	 */
	public static ModelMBeanOperationInfo createOperationInfo(Method method)
	{

		ModelMBeanOperationInfo mboi = null;

		String methodName = method.getName();

		// The first argument is the description, so the method name serves as the description; the
		// operation's name, signature and return type are taken from the Method itself.
		mboi = new ModelMBeanOperationInfo(methodName, method);

		return mboi;
	}




	/**
	 * Introspect an operation method and return a model mbean operation info object
	 */
	public static ModelMBeanOperationInfo createOperationInfo(Method method, MBeanParameterInfo[] paramInfo)
	{

		ModelMBeanOperationInfo mboi = null;

		String methodName = method.getName();
		String methodDisplayNameKey = methodName;
		// Unlike the one-argument form, parameter infos come from the caller and the impact is
		// always ACTION_INFO, whatever the method does.
		mboi = new ModelMBeanOperationInfo(methodName, methodDisplayNameKey, paramInfo, method.getReturnType().getName(), MBeanOperationInfo.ACTION_INFO);

		return mboi;
	}




	/**
	 * Introspect a method for the types of its parameters and create corresponding MBeanParameterInfo object
	 * to pass to the Operation Constructor above
	 */
	public static MBeanParameterInfo[] createParamInfo(Method method)
	{
		// Parameters are named p0, p1 and so on, with the full class name as both type and
		// description; a String parameter at index 0 gives ("p0", "java.lang.String",
		// "java.lang.String").
		Class<?>[] paramTypes = method.getParameterTypes();
		MBeanParameterInfo[] paramInfo = new MBeanParameterInfo[paramTypes.length];

		for (int i=0; i<paramInfo.length;++i)
			paramInfo[i] = new MBeanParameterInfo("p"+i, paramTypes[i].getName(), paramTypes[i].getName());

		return paramInfo;
	}




	/**
	 * Returns the part after the last dot, so "java.lang.String" gives "String"; a name with no
	 * dot is returned unchanged.
	 */
	private static String getShortClassname(String fullClassName)
	{
		int  ndx  = fullClassName.lastIndexOf(".");
		if (ndx > 0)
		     return fullClassName.substring(ndx+1);
		else
		     return fullClassName;
	}


	/**
	 * Introspect a method for the types of its parameters and create corresponding MBeanParameterInfo object
	 * to pass to the Operation Constructor above
	 */
	public static MBeanParameterInfo[] createParamInfo(Method method, String[] paramNames, String[] paramDesc)
	{
		Class<?>[] paramTypes = method.getParameterTypes();
		MBeanParameterInfo[] paramInfo = new MBeanParameterInfo[paramTypes.length];

		for (int i=0; i<paramInfo.length;++i)
		{
			String name = null, desc = null;

			// Non-null name or description arrays must be at least as long as the parameter list,
			// or indexing fails; a null or empty entry falls back to the default for that index
			// only.
			if ((paramNames == null) || (paramNames[i] == null) || (paramNames[i].equals("")))
			     name = "p"+i;
			else
			     name = paramNames[i];
			
			// The default description is the short class name, e.g. "String" rather than
			// "java.lang.String".
			if ((paramDesc == null) || (paramDesc[i] == null) || (paramDesc[i].equals("")))
			     desc = getShortClassname(paramTypes[i].getName());
			else
			     desc = paramDesc[i];
			
			paramInfo[i] = new MBeanParameterInfo(name, paramTypes[i].getName(), desc);
		}
		return paramInfo;
	}




	/**
	 * Introspect a constructor and return a model mbean constructor info object
	 */
	public static ModelMBeanConstructorInfo createConstructorInfo(Constructor<?> constructor)
	{

		ModelMBeanConstructorInfo mbci = null;

		String constructorMethodName = constructor.getName();
		// constructor.getName() is the fully qualified class name, and it is passed as the
		// description.
		mbci = new ModelMBeanConstructorInfo(constructorMethodName, constructor);

		return mbci;
	}




	/**
	 * Find WLM Factory MBean in MBeanServer by version
	 */
	public static ObjectInstance findFactoryMBean(MBeanServer mbeanServer, Version version) throws WLMException
	{
		// The name is exact, not a pattern, and must be built from the same version string used at
		// registration. Returns null when nothing is registered under it.
		ObjectName on= createWLMFactoryMBeanName(version.toString(), WLMConstants.DBWLMMBEANSDOMAINNAME.value());
		Set<ObjectInstance> oi = mbeanServer.queryMBeans(on,null);
		if ( oi.size() > 1 )	{
			throw new WLMInternalErrorException( "Wlmf-3016" );
		}

		return (oi.size() == 1 ) ? (ObjectInstance) oi.iterator().next() : null;
	}

	public static ObjectInstance findServiceMBean( MBeanServer mbeanServer, String systemID, Version version ) throws WLMException
	{
		// Same lookup for a service MBean, keyed by system id and version; null when absent.
		ObjectName on= createWLMServiceMBeanName( systemID, version.toString(), WLMConstants.DBWLMMBEANSDOMAINNAME.value() );
		Set<ObjectInstance> oi = mbeanServer.queryMBeans(on,null);
		if ( oi.size() > 1 )	{
			throw new WLMInternalErrorException( "Wlmf-3016" );
		}

		return (oi.size() == 1 ) ? (ObjectInstance) oi.iterator().next() : null;
	}





	// JMX object naming features 

	public static ObjectName createWLMServiceMBeanName(String systemID, String version, String domain) throws WLMInternalErrorException
	{
		// Key order does not matter to ObjectName. A null version or systemID fails in
		// Hashtable.put with NullPointerException, and an illegal character in the domain or a
		// value gives the wrapped MalformedObjectNameException.
		try	{
			Hashtable<String,String> properties= new Hashtable<String, String>();
			properties.put( WLMConstants.WLMTYPEKEY.value(), WLMConstants.DBWLMMBEANTYPE.value() );
			properties.put( WLMConstants.WLMRELEASEVERSIONKEY.value(), version );
			properties.put( WLMConstants.WLMINSTANCEKEY.value(), systemID );

			return new ObjectName( domain, properties );
		}
		catch (MalformedObjectNameException mone)
		{
			throw new WLMInternalErrorException( "Wlmf-3016", mone );
		}
	}


	/**
	 * Identical to the service name except for the type value, so test and real service MBeans
	 * with the same id and version get distinct names.
	 */
	public static ObjectName createWLMTestServiceMBeanName(String systemID, String version, String domain) throws WLMInternalErrorException
	{
		try {
			Hashtable<String,String> properties= new Hashtable<String, String>();
			properties.put( WLMConstants.WLMTYPEKEY.value(), WLMConstants.DBWLMTESTMBEANTYPE.value() );
			properties.put( WLMConstants.WLMRELEASEVERSIONKEY.value(), version );
			properties.put( WLMConstants.WLMINSTANCEKEY.value(), systemID );

			return new ObjectName( domain, properties );
		}
		catch (MalformedObjectNameException mone)
		{
			throw new WLMInternalErrorException( "Wlmf-3016", mone );
		}
	}


	/**
	 * Carries no instance key, so a factory name can never equal a service name built with the
	 * same version and domain.
	 */
	public static ObjectName createWLMFactoryMBeanName(String version, String domain) throws WLMInternalErrorException
	{
		try
		{
			Hashtable<String,String> properties= new Hashtable<String, String>();
			properties.put( WLMConstants.WLMTYPEKEY.value(), WLMConstants.FACTORYMBEANTYPE.value() );
			properties.put( WLMConstants.WLMRELEASEVERSIONKEY.value(), version );

			return new ObjectName( domain, properties );
		}
		catch (MalformedObjectNameException mone)
		{
			throw new WLMInternalErrorException( "Wlmf-3016", mone );
		}
	}






	
	/**
	 * "ObjectReference" makes the RequiredModelMBean invoke operations directly on
	 * managedResource. Registration happens only after setup succeeds, so a failure here leaves
	 * nothing registered.
	 */
	public static void createAndRegisterModelMBean(MBeanServer mbeanServer, ModelMBeanInfo mbeanInfo, Object managedResource, ObjectName mbeanName)
                                                                             throws WLMInternalErrorException
	{
		RequiredModelMBean wlmMBean = null;
		try 
		{
			wlmMBean = new RequiredModelMBean(mbeanInfo);
			wlmMBean.setManagedResource(managedResource, "ObjectReference");
		} 
		catch (MBeanException me) 
		{
			throw new WLMInternalErrorException( "Wlmf-3016", me );
		} catch (InstanceNotFoundException infe) 
		{
			throw new WLMInternalErrorException( "Wlmf-3016", infe );
		} catch (InvalidTargetObjectTypeException ite) 
		{
			throw new WLMInternalErrorException( "Wlmf-3016", ite );
		}

		registerWLMMBean(mbeanServer, wlmMBean, mbeanName);
	}

	
	
	
	
	/**
	 * Registering a name that is already taken is reported as an internal error, not ignored.
	 */
	public static void registerWLMMBean(MBeanServer mbeanServer, Object mbeanObject, ObjectName mbeanName)
			                                                        throws WLMInternalErrorException
	{
		try 
		{
			mbeanServer.registerMBean(mbeanObject, mbeanName);
		} 
		catch (InstanceAlreadyExistsException ie) 
		{
			throw new WLMInternalErrorException( "Wlmf-3016", ie );
		} catch (MBeanRegistrationException re)
		{
			throw new WLMInternalErrorException( "Wlmf-3016", re );
		} catch (NotCompliantMBeanException ne) 
		{
			throw new WLMInternalErrorException( "Wlmf-3016", ne );
		}
	}





	/**
	 * Unregistering a name that is not registered raises the wrapped InstanceNotFoundException, so
	 * callers should only remove names they registered.
	 */
	public static void unregisterWLMMBean(MBeanServer mbeanServer, ObjectName mbeanObjectName)
			                                                        throws WLMInternalErrorException
	{
		try 
		{
			mbeanServer.unregisterMBean(mbeanObjectName);
		} 
		catch (InstanceNotFoundException ie) 
		{
			throw new WLMInternalErrorException( "Wlmf-3016", ie );
		} catch (MBeanRegistrationException re)
		{
			throw new WLMInternalErrorException( "Wlmf-3016", re );
		}
	}
}
