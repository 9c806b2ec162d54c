package oracle.wlm.nls;

/**
 * The message facilities known to MessageBundle. A facility's bundle class is
 * getPackage() + "." + getFacility() + "Msg"; a message key starts with the facility name,
 * e.g. "Wlmf-3016".
 */
public class MessageBundleList {

    public enum FacilityList {
        Wlmf("oracle.cluster.wlm.container.resources"),
        Wlmd("oracle.cluster.wlm.dbwlm.resources"),
        Wlmg("oracle.cluster.wlm.dbwlm.resources"),
        Wlmv("oracle.wlm.util.resources");

        private final String m_package;

        FacilityList(String pkg) {
            m_package = pkg;
        }

        public String getFacility() {
            return name();
        }

        public String getPackage() {
            return m_package;
        }
    }
}
