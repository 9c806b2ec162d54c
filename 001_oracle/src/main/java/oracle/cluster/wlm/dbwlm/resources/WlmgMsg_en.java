/*
 * Answers English-locale lookups with the contents it inherits unchanged from WlmgMsg.
 */
package oracle.cluster.wlm.dbwlm.resources;

public class WlmgMsg_en extends WlmgMsg
{
}
