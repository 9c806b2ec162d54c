/*
 * Holds no state, and its private constructor prevents any instance.
 */
package oracle.wlm.servercommon.topology;

public class Slice {
	
	private Slice() {}

}
