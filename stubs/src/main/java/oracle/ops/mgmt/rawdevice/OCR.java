/*
 * Stand-in for the cluster registry (OCR): a typed key/value store in a properties file, one line per
 * key: "KEY=" for a key without value, "KEY=<data type>:<value>" otherwise. Data type 1 (UB4) keeps four
 * bytes, so "false" reads back "fals"; an empty value reads back as null. A key is created under an
 * existing parent. The file is named by the system property oracle.wlm.stubs.ocr, else ocr.properties in
 * the data folder; a new registry holds the keys SYSTEM and SYSTEM.WLM.
 */
package oracle.ops.mgmt.rawdevice;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

import oracle.cluster.standin.ClusterModel;
import oracle.ops.mgmt.cluster.Version;

public class OCR {

    public static final String PATH_PROPERTY = "oracle.wlm.stubs.ocr";

    private final File m_file;

    private OCR(File file) {
        m_file = file;
    }

    public static OCR init(int mode, Version version) throws OCRException {
        String p = System.getProperty(PATH_PROPERTY);
        OCR ocr = new OCR(p != null ? new File(p) : new File(ClusterModel.dataDir(), "ocr.properties"));
        synchronized (OCR.class) {
            if (!ocr.m_file.exists()) {
                Properties keys = new Properties();
                keys.setProperty("SYSTEM", "");
                keys.setProperty("SYSTEM.WLM", "");
                ocr.save(keys);
            }
        }
        return ocr;
    }

    public boolean keyExists(String key) throws OCRException {
        return load().containsKey(key);
    }

    public void createKey(String key, int permission, String parent, String crsHome) throws OCRException {
        synchronized (OCR.class) {
            Properties keys = load();
            if (parent == null || !key.startsWith(parent + ".") || !keys.containsKey(parent)) {
                throw new OCRException("cannot create key " + key + ": parent key " + parent + " does not exist");
            }
            if (!keys.containsKey(key)) {
                keys.setProperty(key, "");
                save(keys);
            }
        }
    }

    public void deleteKey(String key, boolean recursive) throws OCRException {
        synchronized (OCR.class) {
            Properties keys = load();
            if (!keys.containsKey(key)) {
                throw new OCRException("key " + key + " does not exist");
            }
            for (String k : keys.stringPropertyNames()) {
                if (k.startsWith(key + ".")) {
                    if (!recursive) {
                        throw new OCRException("key " + key + " has subkeys");
                    }
                    keys.remove(k);
                }
            }
            keys.remove(key);
            save(keys);
        }
    }

    public void setKeyValue(String key, String value, int dataType, int permission, String parent, String crsHome)
        throws OCRException {
        synchronized (OCR.class) {
            Properties keys = load();
            if (!keys.containsKey(key)) {
                throw new OCRException("key " + key + " does not exist");
            }
            String v = value == null ? "" : value;
            if (dataType == 1 && v.length() > 4) {
                v = v.substring(0, 4);
            }
            keys.setProperty(key, dataType + ":" + v);
            save(keys);
        }
    }

    public String getKeyValue(String key) throws OCRException {
        Properties keys = load();
        String stored = keys.getProperty(key);
        if (stored == null) {
            throw new OCRException("key " + key + " does not exist");
        }
        String v = stored.substring(stored.indexOf(':') + 1);
        return v.isEmpty() ? null : v;
    }

    private Properties load() throws OCRException {
        Properties keys = new Properties();
        try (InputStream in = new FileInputStream(m_file)) {
            keys.load(in);
        } catch (IOException e) {
            throw new OCRException("cannot read the registry " + m_file, e);
        }
        return keys;
    }

    private void save(Properties keys) throws OCRException {
        try {
            File dir = m_file.getAbsoluteFile().getParentFile();
            dir.mkdirs();
            File tmp = File.createTempFile("ocr", ".tmp", dir);
            try (OutputStream out = new FileOutputStream(tmp)) {
                keys.store(out, "cluster registry of the clusterware stand-in");
            }
            Files.move(tmp.toPath(), m_file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new OCRException("cannot write the registry " + m_file, e);
        }
    }
}
