package com.melnodex.passenger.util;

import android.content.Intent;
import android.net.Uri;

import com.melnodex.passenger.core.AppContext;
import com.melnodex.passenger.model.BusEvent;

import de.greenrobot.event.EventBus;

/**
 * Opens a screen of the DHF home from a link the app was started with: the link's "event"
 * parameter is the screen's event code (for example 20012 the user center, 20013 the trips).
 */
public final class DeepLinkRouter {

    private DeepLinkRouter() {
    }

    public static void route(Intent intent, AppContext appContext) {
        if (intent == null || intent.getData() == null) {
            return;
        }
        Uri uri = intent.getData();
        String event = uri.getQueryParameter("event");
        if (event == null || !android.text.TextUtils.isDigitsOnly(event) || event.isEmpty()) {
            return;
        }
        EventBus.getDefault().post(new BusEvent(Integer.parseInt(event)));
    }
}
