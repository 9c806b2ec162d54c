/* Stand-in for the clusterware API's install utility: the CRS home is ORACLE_HOME, else the stand-ins' data folder. */
package oracle.ops.mgmt.has;

import java.io.File;

import oracle.cluster.standin.ClusterModel;

public class Util {

    public Util() {
    }

    public String getCRSHome() throws UtilException {
        String home = System.getenv("ORACLE_HOME");
        if (home == null) {
            return ClusterModel.dataDir().getAbsolutePath();
        }
        if (!new File(home).isDirectory()) {
            throw new UtilException("ORACLE_HOME " + home + " is not a directory");
        }
        return home;
    }
}
