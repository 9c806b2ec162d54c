/* Stand-in for the clusterware API's service arguments: cardinality, management policy and roles of a service, or stop options. */
package oracle.cluster.database;

public class ServiceArgs {

    private ServiceCardinality m_cardinality;
    private int m_count;
    private ManagementPolicy m_policy;
    private DBRole[] m_roles = new DBRole[0];

    public ServiceArgs() {
    }

    ServiceArgs(ServiceCardinality cardinality, int count, ManagementPolicy policy, DBRole[] roles) {
        m_cardinality = cardinality;
        m_count = count;
        m_policy = policy;
        m_roles = roles;
    }

    /** Stop options change nothing in the cluster model: a stop there is always a normal one. */
    public void setStopOptions(StopOptions[] options) {
    }

    public ServiceCardinality getServiceCardinality() {
        ServiceCardinality.count(m_count);
        return m_cardinality;
    }

    public ManagementPolicy getMgmtPolicy() {
        return m_policy;
    }

    public DBRole[] getRoles() {
        return m_roles;
    }
}
