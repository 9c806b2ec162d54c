package oracle.wlm.dbwlm.dbruntime;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import oracle.cluster.wlm.dbwlm.ConfigFileNotFoundException;

/**
 * Interface to property file.
 *
 */
public class DBRuntimeProperties 
{
    /**
     * Loaded once from the classpath resource dbruntime.properties, resolved relative to this
     * class's package.
     */
    private Properties m_Properties = new Properties();

    private static DBRuntimeProperties s_DBRuntimeProperties = null;

    private static final int  DEFAULT_MULTIPLIER = 1;
    
    private DBRuntimeProperties() throws ConfigFileNotFoundException, IOException 
    {
        String resourceFileName = "dbruntime.properties";
        InputStream propertyInputStream = this.getClass().getResourceAsStream(resourceFileName);
        if (propertyInputStream == null)
            throw new ConfigFileNotFoundException("Wlmf-3005");
        try
        {
            m_Properties.load(propertyInputStream);
        }
        finally
        {
            propertyInputStream.close();
        }
    }

    /**
     * Get the singleton reference to DBRuntimeProperties object.
     *
     * @throws ConfigFileNotFoundException "Wlmf-3005"
     * @throws IOException
     *
     */
    public static synchronized DBRuntimeProperties getInstance() throws ConfigFileNotFoundException, IOException 
    {
        // Lazy singleton. If loading fails, the field stays null and the next call tries again.
        if (s_DBRuntimeProperties == null)
        {
            s_DBRuntimeProperties = new DBRuntimeProperties();
        }
        return s_DBRuntimeProperties;
    }

    /**
     * Get property by key.
     *
     * @param key property key
     *
     */
    public String getProperty(String key) 
    {
        return m_Properties.getProperty(key);
    }

    /**
     * Get property by key. If no property exists for this key, 
     * return default value.
     *
     * @param key property key
     * @param def Default value to be returned if property does not exist
     *
     */
    public String getProperty(String key, String def) 
    {
        return m_Properties.getProperty(key, def);
    }

    /**
     * Get the integer value of a property.
     *
     * @param key property key
     *
     */
    public int getIntProperty(String key) throws NumberFormatException
    {
        // A missing key passes null to parseInt, which throws NumberFormatException.
        return Integer.parseInt(m_Properties.getProperty(key));
    }
    
    /**
     * Get the common multiplier to be used for deactivate timeouts.
     *
     */
    public static int getWlmMultiplier()
    {
        // Any failure to read or parse gives 1, as does a value of 0 or less. For example, "3"
        // gives 3, while "0" or "abc" gives 1.
        int wlmMultiplier;

        try
        {
            wlmMultiplier = DBRuntimeProperties.getInstance().getIntProperty("wlm_timeout_multiplier");
            if (wlmMultiplier <= 0)
                wlmMultiplier = DEFAULT_MULTIPLIER;
        }
        catch (NumberFormatException nfe)
        {
            wlmMultiplier = DEFAULT_MULTIPLIER;
        }
        catch (ConfigFileNotFoundException cfnfe)
        {
            wlmMultiplier = DEFAULT_MULTIPLIER;
        }
        catch (IOException ioe)
        {
            wlmMultiplier = DEFAULT_MULTIPLIER;
        }

        return wlmMultiplier;
    }
}
