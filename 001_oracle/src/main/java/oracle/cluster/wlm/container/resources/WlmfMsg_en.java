/*
 * Declares no entries, so English lookups use what WlmfMsg provides.
 */
package oracle.cluster.wlm.container.resources;

public class WlmfMsg_en extends WlmfMsg 
{
}
