package oracle.wlm.servercommon.rulesengine;

import oracle.wlm.event.WLMEvent;

public class AutoActionEvent extends WLMEvent {
    public static enum EventType {
        /** Stop event given during deactivateTasks state to end thread */
        STOP,
        /** Action retrieved to be submitted and executed */
        ACTION
    }

    private final EventType m_EventType;

    /**
     * The type is kept as given; a null type matches neither STOP nor ACTION, so the task rejects
     * it.
     */
    public AutoActionEvent(EventType type) {
        this.m_EventType = type;
    }

    /**
     * @return the event type of this event.
     */
    public EventType getEventType() {
        return m_EventType;
    }
}
