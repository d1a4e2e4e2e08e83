/*
 * Stand-in for the whale analytics SDK's event (com.fenredor.data.client.whalesdk), which is not
 * served.
 */
package com.fenredor.data.client.whalesdk;

import java.util.Map;

public class EventInfo {
    private String eventId;
    private String eventDesc;
    private Map<String, String> eventBody;

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventDesc(String eventDesc) {
        this.eventDesc = eventDesc;
    }

    public void setEventBody(Map<String, String> eventBody) {
        this.eventBody = eventBody;
    }

    @Override
    public String toString() {
        return "EventInfo{eventId=" + eventId + ", eventDesc=" + eventDesc + ", eventBody=" + eventBody + "}";
    }
}
