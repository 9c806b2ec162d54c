/*
 * Stand-in for the clusterware wallet (CLSW): secrets kept by (type, name, alias) in a properties file,
 * one line "TYPE/NAME/ALIAS=secret" each (e.g. APPQOSDB/<database>/APPQOSSYS, MGMTDB/<management
 * database>/QOS). The file is named by the system property oracle.wlm.stubs.wallet, else wallet.properties
 * in the data folder; when it does not exist yet it is written from the cluster description's
 * "wallet.TYPE/NAME/ALIAS" entries.
 */
package oracle.cluster.wallet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;

import oracle.cluster.standin.ClusterModel;

public class CLSW {

    public static final String PATH_PROPERTY = "oracle.wlm.stubs.wallet";

    private Properties m_secrets;

    private CLSW() {
    }

    public static CLSW getInstance() throws CLSWException {
        return new CLSW();
    }

    private static File file() {
        String p = System.getProperty(PATH_PROPERTY);
        return p != null ? new File(p) : new File(ClusterModel.dataDir(), "wallet.properties");
    }

    public void initializeCLSW() throws CLSWException {
        File f = file();
        try {
            synchronized (CLSW.class) {
                if (!f.exists()) {
                    Properties seed = new Properties();
                    for (Map.Entry<String, String> e : ClusterModel.load().section("wallet.").entrySet()) {
                        seed.setProperty(e.getKey(), e.getValue());
                    }
                    f.getAbsoluteFile().getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(f)) {
                        seed.store(out, "wallet of the clusterware stand-in: TYPE/NAME/ALIAS=secret");
                    }
                }
            }
            if (!f.canRead()) {
                throw new CLSWAccessDeniedException("wallet " + f + " cannot be read");
            }
            Properties p = new Properties();
            try (InputStream in = new FileInputStream(f)) {
                p.load(in);
            }
            m_secrets = p;
        } catch (IOException e) {
            throw new CLSWException("cannot open wallet " + f + ": " + e.getMessage());
        }
    }

    public String getSecret(String type, String name, String alias) throws CLSWException {
        if (m_secrets == null) {
            throw new CLSWException("the wallet is not initialized");
        }
        String wallet = type + "/" + name + "/";
        if (m_secrets.stringPropertyNames().stream().noneMatch(k -> k.startsWith(wallet))) {
            throw new CLSWNotExistException("wallet " + type + "/" + name + " does not exist");
        }
        String secret = m_secrets.getProperty(wallet + alias);
        if (secret == null) {
            throw new CLSWAliasNotExistException("alias " + alias + " does not exist in wallet " + type + "/" + name);
        }
        return secret;
    }

    public void terminateCLSW() throws CLSWException {
        m_secrets = null;
    }
}
