/*
 * Response pushed to a page's event handler rather than answering a request, adding an event name
 * to the JsResponse fields. The three constructors mirror JsResponse: a result, an error code and
 * message, or neither.
 */
package com.didi.sdk.jsbridge_v5;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class JsEvent extends JsResponse {

    private final String eventName;

    public JsEvent(String callbackId, String eventName, JSONObject result) {
        super(callbackId, result);
        this.eventName = eventName;
    }

    public JsEvent(String callbackId, String eventName, int errno, String errmsg) {
        super(callbackId, errno, errmsg);
        this.eventName = eventName;
    }

    public JsEvent(String callbackId, String eventName) {
        super(callbackId);
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }

    @Override
    public String toString() {
        try {
            JSONStringer json = new JSONStringer();
            json.object();
            json.key("id").value(getCallbackId());
            json.key("eventname").value(eventName);
            json.key("errno").value(getErrno());
            json.key("errmsg").value(getErrmsg());
            json.key("result").value(getResult());
            json.endObject();
            return json.toString();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
