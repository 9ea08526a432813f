/*
 * Decodes a raw push payload as JSON and wraps it in CommonRedirectModel. Only for a version 1
 * payload does it post a notification through CommonNotification, with SchemeDispatcher as the
 * class handed along for the tap.
 */
package com.didi.sdk.push.getui.handle;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.log.R;
import com.didi.sdk.push.SchemeDispatcher;
import com.didi.sdk.push.getui.CommonNotification;
import com.didi.sdk.push.getui.model.CommonRedirectModel;

import org.json.JSONException;
import org.json.JSONObject;

public class GCommHandler implements GPushHandler {
    private GCommHandler() {
    }

    @Override
    public void handleMessage(byte[] message, Context context) {
        // The bytes are decoded with the platform default charset.
        String payload = new String(message);

        JSONObject json = null;
        try {
            json = new JSONObject(payload);
        } catch (JSONException e) {
            e.printStackTrace();
            // A payload that is not a JSON object is dropped after its stack trace is printed.
            return;
        }

        CommonRedirectModel commonRedirectModel = new CommonRedirectModel(json);

        if (commonRedirectModel.version == 1) {
            // linkType 0 (LINK_TYPE_EMPTY) marks the notification as a promotion.
            boolean isPromote = commonRedirectModel.linkType == 0;
            String title = commonRedirectModel.title;
            String content = commonRedirectModel.content;
            // The title defaults to "" in the model, so an absent or empty title falls back to the
            // app_name string. The full JSON object is passed along with the notification.
            CommonNotification.sendNotification(context, TextUtils.isEmpty(title) ? context.getResources().getString(R.string.app_name) : title, content, json, SchemeDispatcher.class, isPromote);
        }
    }
}
