package oracle.wlm.dbwlm.dbruntime;

import oracle.wlm.event.WLMEvent;

/**
 * Internal alert event meant for reporting via EM or other clients.
 */
public class EMAlertEvent extends WLMEvent
{
}
