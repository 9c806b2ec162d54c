/* Stand-in for the clusterware API's message ids: a facility and a number; text() gives "FACILITY-number: detail". */
package oracle.cluster.resources;

public final class MessageID {

    private final String m_facility;
    private final String m_id;

    MessageID(String facility, String id) {
        m_facility = facility;
        m_id = id;
    }

    public String getFacility() {
        return m_facility;
    }

    public String getID() {
        return m_id;
    }

    public String text(String detail) {
        return m_facility.toUpperCase() + "-" + m_id + ": " + detail;
    }
}
