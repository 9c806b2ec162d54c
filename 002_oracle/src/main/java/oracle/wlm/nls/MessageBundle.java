package oracle.wlm.nls;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * <code>MessageBundle</code> provides a wrapper for the
 * <code>ResourceBundle</code> class.
 */
public class MessageBundle {

    /**
     * Cache keys join the facility name and the locale string with this separator, e.g.
     * "Foo/en_US".
     */
    private static final String SEPARATOR = "/";
    /**
     * Shared by all threads; getMessageBundle reads and fills it only while holding the table's
     * own lock.
     */
    private static Hashtable<String, MessageBundle> m_hBundles =
        new Hashtable<String, MessageBundle>();

    /**
     * Read once at class load, so the lookups without a locale argument do not see later changes
     * to the JVM default locale.
     */
    private static Locale m_defLocale = Locale.getDefault();

    private ResourceBundle m_resBundle;
    private MessageBundleList.FacilityList m_facility;
    private Locale m_locale = Locale.getDefault();

    /**
     * Constructs a <code>MessageBundle</code> for the facility
     *
     * @param facility
     */
    public MessageBundle(MessageBundleList.FacilityList facility) {
        this(facility, Locale.getDefault());
    }

    /**
     * Constructs a <code>MessageBundle</code> for the supplied
     * <code>locale</code> and <code>facility</code>.
     *
     * @param facility
     * @param locale
     */
    public MessageBundle(MessageBundleList.FacilityList facility, Locale locale) {
        if (locale != null) {
            m_locale = locale;
        }
        m_facility = facility;
    }

    /**
     * Splits on "_", e.g. "en_US_POSIX" gives language, country and variant. Null, an empty string
     * or more than three parts leaves m_locale at the default. StringTokenizer skips empty parts,
     * so "en__X" counts as two tokens.
     */
    public MessageBundle(MessageBundleList.FacilityList facility, String strLocale) {
        if (strLocale != null) {
            StringTokenizer tk = new StringTokenizer(strLocale, "_");
            if (tk.countTokens() ==3) {
                String language = tk.nextToken();
                String country = tk.nextToken();
                String variant = tk.nextToken();
                m_locale = new Locale(language, country, variant);
            } else if (tk.countTokens() ==2) {
                String language = tk.nextToken();
                String country = tk.nextToken();
                m_locale = new Locale(language, country);
            }else if (tk.countTokens() ==1) {
                String language = tk.nextToken();
                m_locale = new Locale(language);
            }
        }
        m_facility = facility;
    }

    /**
     * Retrieves the <code>MessageBundle</code> for the requested
     * <code>facility</code>.
     *
     * @param facility Facility for which a <code>MessageBundle</code>
     *         is retrieved.
     * @return A <code>MessageBundle</code> for the requested
     *         <code>facility</code>.
     */
    public static MessageBundle getMessageBundle(
                                MessageBundleList.FacilityList facility) {
        // Uses the locale captured at class load, not the current default.
        return getMessageBundle(facility, m_defLocale.toString());
    }


    /**
     *
     * Retrieves the <code>MessageBundle</code> for the <code>MessageKey</code>'s facility.
     *
     * @param key Key whose facility determines the <code>MessageBundle</code>
     *         that is retrieved.
     * @return A <code>MessageBundle</code> for the facility of
     *         <code>key</code>.
     */
    public static MessageBundle getMessageBundle(MessageKey key) {
        return getMessageBundle(key.getFacility(), m_defLocale.toString());
    }


    /**
     * Retrieves the <code>MessageBundle</code> for the requested
     * <code>Locale</code> and <code>facility</code>.
     *
     * @param facility Facility for which a <code>MessageBundle</code>
     *          is retrieved
     * @param locale Local for which a language specific
     *          <code>MessageBundle</code> is retrieved.
     * @return A <code>MessageBundle</code> for the requested
     *         <code>facility</code> and <code>locale</code>.
     */
    public static MessageBundle getMessageBundle(
                                MessageBundleList.FacilityList facility,
                                Locale locale) {
        return getMessageBundle(facility, locale.toString());
    }


    /**
     * Retrieves the <code>MessageBundle</code> for the requested
     * <code>locale</code> and <code>facility</code>.
     *
     * @param facility Facility for which a <code>MessageBundle</code>
     *          is retrieved
     * @param strLocale String containing name of the locale
     *          for which a <code>MessageBundle</code> is retrieved
     * @return A <code>MessageBundle</code> for the requested
     *         <code>facility</code> and <code>locale</code>.
     */
    public static MessageBundle getMessageBundle(
                                MessageBundleList.FacilityList facility,
                                String strLocale) {
        // A null strLocale is appended as "null", which gives its own cache entry. The constructor
        // then keeps the default locale for it.
        StringBuffer bdlInfo = new StringBuffer(50);
        bdlInfo.append(facility.getFacility()).append(SEPARATOR).
            append(strLocale);

        MessageBundle bndl = null;
        // The lookup and the insert share one lock, so each key gets exactly one instance and
        // every caller receives that same object.
        synchronized (m_hBundles) {
            bndl = m_hBundles.get(bdlInfo.toString());

            if (bndl == null) {
                bndl = new MessageBundle(facility, strLocale);
                m_hBundles.put(bdlInfo.toString(), bndl);
            }
        }

        return bndl;
    }

    /**
     * Retrieves the <code>MessageBundle</code> for the requested
     * <code>locale</code> and <code>facility</code>.
     *
     * @param facility String containing name of the facility
     *          for which a <code>MessageBundle</code> is retrieved
     * @param strLocale String containing name of the locale
     *          for which a <code>MessageBundle</code> is retrieved
     * @return A <code>MessageBundle</code> for the requested
     *         <code>facility</code> and <code>locale</code>.
     */
    @Deprecated
    public static MessageBundle getMessageBundle(String facility,
                                                 String strLocale) {
        return getMessageBundle(MessageBundleList.FacilityList.valueOf(facility), strLocale);
    }

    /**
     * Retrieves the <code>MessageBundle</code> for the requested
     * <code>facility</code>.
     *
     * @param facility Facility for which a <code>MessageBundle</code>
     *         is retrieved.
     * @return A <code>MessageBundle</code> for the requested
     *         <code>facility</code>.
     */
    @Deprecated
    public static MessageBundle getMessageBundle(String facility) {
        return getMessageBundle(facility, m_defLocale.toString());
    }


    /**
     * Retrieves the <code>MessageBundle</code> for the requested
     * <code>Locale</code> and <code>facility</code>.
     *
     * @param facility String containing name of the facility
     *          for which a <code>MessageBundle</code> is retrieved
     * @param locale Local for which a language specific
     *          <code>MessageBundle</code> is retrieved.
     * @return A <code>MessageBundle</code> for the requested
     *         <code>facility</code> and <code>locale</code>.
     */
    @Deprecated
    public static MessageBundle getMessageBundle(String facility,
                                                 Locale locale) {
        return getMessageBundle(facility, locale.toString());
    }


    /**
     * Retrieves the first field of the message with the supplied
     * <code>key</code>.
     *
     * @param key Name of the message.
     * @param errNum true if the message is prefixed with its code.
     * @return The message with the supplied <code>key</code>.
     */
    @Deprecated
    public String getMessage(String key, boolean errNum) {
        return getMessageFields(key, errNum, 0);
    }


    /**
     * Retrieves a field of the message with the supplied <code>key</code>.
     *
     * @param key Name of the message.
     * @param errNum true if the message is prefixed with its code.
     * @param fld Index of the message field that should be returned.
     * @return The requested field of the message with the supplied
     *         <code>key</code>.
     */
    @Deprecated
    public String getMessageFields(String key, boolean errNum, int fld) {
        String[] msg = new String[3];
        try {
            // Each entry must be a String array, and fld must index into it. A missing key, or a
            // bundle that cannot be loaded, returns a diagnostic string instead of throwing.
            msg = (String[])getMyBundle().getObject(key);
        } catch (MissingResourceException e) {
            return "InstallProblem: getMyBundle().getObject(\"" + key +
                   "\") threw " + "MissingResourceException in " +
                   MessageBundle.class.getName();
        }
        // The code prefix is the upper-cased key, e.g. key "abc" gives "ABC : text".
        return (errNum ? (getCode(key) + " : " + msg[fld]) : msg[fld]);
    }


    @Deprecated
    private String getCode(String key) {
        return key.toUpperCase();
    }


    /**
     * Retrieves a message with the supplied <code>key</code>
     * and substitutes the <code>args</code>.
     *
     * @param key Name of the message.
     * @param errNum true if the message is prefixed with its code.
     * @param args Arguments that should substitute the place holders
     *            within the message.
     * @return The message with the supplied <code>key</code>
     *         and <code>args</code>.
     */
    @Deprecated
    public String getMessage(String key, boolean errNum, Object[] args) {
        // The text is formatted after the code prefix is added, so the prefix also passes through
        // MessageFormat.
        return MessageFormat.format(getMessage(key ,errNum), args);
    }

    /**
     * given a message key, get the corresponding message
     */
    public String getMessage(MessageKey key, boolean errNum) {
        // The key must belong to this bundle's facility, compared by facility name.
        if (!getFacility().equals(key.getFacility())) {
            throw new IllegalArgumentException("Illegal key=" + key.getName() +
                                               " does not belong to facility=" +
                                               getFacility());
        }
        // Unlike getMessageFields, a missing key here throws MissingResourceException to the
        // caller.
        String[] msg = (String[])getMyBundle().getObject(key.getName());
        return (errNum ? (getCode(key) + " : " + msg[0]) : msg[0]);
    }

    /**
     * given a MessageKey and arguments corresponding to parameters
     * stored in the message text, get the message text corresponding to the key, with
     * the parameters appropriately substituted.
     */

    public static String getMessage(MessageKey key, boolean errNum, Object...args) {
         // Always resolves through the shared bundle for the key's facility and the class-load
         // default locale.
         return MessageFormat.format(getMessageBundle(key.getFacility()).getMessage(key, errNum), args);
    }

    private String getCode(MessageKey key) {
        // Facility "abc" with ID 12 gives the code "ABC-12".
        return getFacility().toUpperCase() + "-" + key.getID();
    }


    /**
     * Retrieves the java package name for the message related class files
     * for this facility.
     *
     * @return java package name for this object.
     */
    public String getPackageName() {
        return m_facility.getPackage();
    }


    /**
     * Loads the resource bundle
     */
    private void loadBundle(boolean forceReload) {
        // Loaded once, on first use. The bundle name is package + "." + facility + "Msg", e.g.
        // package "p" and facility "Foo" give "p.FooMsg".
        if (m_resBundle == null || forceReload) {
            String resourceString = getPackageName() + "." +
                                    getFacility() + "Msg";
            m_resBundle = ResourceBundle.getBundle(resourceString, getLocale());
        }
    }

    /**
     * Retrieves the <code>facility</code>.
     *
     * @return <code>facility</code> facility that this object represents.
     */
    private String getFacility() {
        return m_facility.getFacility();
    }

    /**
     * Retrieves the <code>locale</code>.
     *
     * @return <code>Locale</code> locale for this object.
     */
    private Locale getLocale() {
        return m_locale;
    }

    /**
     * Retrieves the concrete <code>ResourceBundle</code>.
     *
     * @return <code>ResourceBundle</code> a fully configured
     *         <code>ResourceBundle</code>.
     */
    private synchronized ResourceBundle getMyBundle() {
        loadBundle(false);
        return m_resBundle;
    }

}
