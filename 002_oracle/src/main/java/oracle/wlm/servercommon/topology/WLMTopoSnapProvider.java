package oracle.wlm.servercommon.topology;

import oracle.wlm.rulefacts.TopologySnapshot;

/**
 * Supplies a TopologySnapshot; how and when it is built is left to implementers.
 */
public interface WLMTopoSnapProvider {

	/**
	 * @return A {@link TopologySnapshot TopologySnapshot}.
	 */
	public TopologySnapshot getTopologySnapshot();

}
