/*
 * Carries a context, a title and a message from EventSender2.send to the registered EventListener.
 * Each field starts null and the setters fill all three before onEvent is called.
 */
package com.didi.sdk.payment.view.event;

import android.content.Context;

public class EventData {

    private String title = null;
    private String message = null;
    private Context context = null;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
