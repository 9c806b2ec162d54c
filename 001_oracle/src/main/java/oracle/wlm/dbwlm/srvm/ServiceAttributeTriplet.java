package oracle.wlm.dbwlm.srvm;

import java.util.Map;

public class ServiceAttributeTriplet {

	/* Service cardinality. */
	private final int m_cardinality;
	/*
	 * Running state of the service per node - so something like up on
	 * node1, but down node2
	 */
	private final Map<String, Boolean> m_runningStateOnNode;
	/* Whether the service is enabled. */
	private final boolean m_enabledState;

	/**
	 * The map is stored as passed, not copied. Later changes by the caller show through
	 * getRunningStateOnNode.
	 */
	public ServiceAttributeTriplet(int cardinality,
			Map<String, Boolean> runningStateOnNode, boolean enabledState) {
		m_cardinality = cardinality;
		m_runningStateOnNode = runningStateOnNode;
		m_enabledState = enabledState;
	}

	public int getCardinality() {
		return m_cardinality;
	}

	public Map<String, Boolean> getRunningStateOnNode() {
		return m_runningStateOnNode;
	}

	public boolean isEnabledState() {
		return m_enabledState;
	}

}
