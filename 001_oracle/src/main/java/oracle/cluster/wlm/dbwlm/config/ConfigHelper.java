package oracle.cluster.wlm.dbwlm.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import oracle.wlm.servercommon.exceptions.WLMUncheckedInstallProblemException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;

/**
 * This class is used to retrieve the initial parameter settings when
 * a DBWLM instance is started. The parameter values are utilized to configure
 * 	various DBWLM core components 
 *
 */
public class ConfigHelper
{
	 /**
	   * Private constructor to prevent instantiation
	   */
	private ConfigHelper() {
	}
	
	/** Name of the preferences file for DBWLM initialization */
	private static final String s_prefsFile =
	"/oracle/wlm/dbwlm/dbruntime/dbruntime.properties";
	
	
	/**
	 * Method to retrieve the initial parameter values from the properties file
	 * Used to initialize DBWLM core components when an instance is started 
	 * @return Map<String, String> - map of parameter names and values for DBWLM initialization 
	 */
	public static Map<String, String> getInitialConfigMap()
	{
		try {
			Properties props = new Properties();
   			// The leading slash makes the path absolute, so it resolves from the classpath root
   			// and not from this class's package. A throwaway instance exists only to reach its
   			// Class object.
   			InputStream propertyInputStream = new ConfigHelper().getClass().getResourceAsStream(s_prefsFile);

			// A missing resource fails fast as an unchecked install problem instead of yielding an
			// empty map. It is not an IOException, so the handler below lets it pass.
			if(propertyInputStream == null)
				throw new WLMUncheckedInstallProblemException("Wlmf-3005");


			try {
				props.load(propertyInputStream);
			} finally {
				propertyInputStream.close();
			}
			Map<String, String> hprops = new HashMap<String, String>();
			// Copies every key and value into a plain String map that callers can use without
			// Properties.
			for(Enumeration<?> e = props.propertyNames();e.hasMoreElements();)
			{
				String key = (String)e.nextElement();
				hprops.put(key, props.getProperty(key));
			}
			return hprops;

		}catch(IOException ioe) {
			// Read failures are rethrown unchecked with the IOException kept as the cause, so
			// callers need no throws clause.
			WLMUncheckedInternalErrorException wlmioe = new WLMUncheckedInternalErrorException("Wlmf-3016", ioe);
			throw wlmioe;

		}
	}
}
