/*
 * Adds no members, so this _en variant behaves exactly like WlmdMsg.
 */
package oracle.cluster.wlm.dbwlm.resources;

public class WlmdMsg_en extends WlmdMsg
{
}
