/*
 * Contract for a named setting whose value can change at run time from a string.
 */
package oracle.wlm.servercommon.util;

import oracle.wlm.servercommon.exceptions.WLMClientErrorException;

public interface DynamicProperty {

	void update(String newValue) throws WLMClientErrorException;

	String getPropertyName();
}
