/*
 * Handles an activity opened from a push notification. It reads the title, content, data and
 * redirect JSON extras from the intent, and records a click event with OmegaSDK. When the data
 * carries a p_id, it reports it with state 4 through UploadPushId. It then either asks for a
 * message dialog by local broadcast or hands the parsed redirect model to NotificationProcessor.
 * Instances come from SingletonUtil.
 */
package com.didi.sdk.push.getui.handle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.didi.sdk.push.getui.GetuiUtil;
import com.didi.sdk.push.getui.NotificationProcessor;
import com.didi.sdk.push.getui.model.CommonRedirectModel;
import com.didi.sdk.push.http.UploadPushId;
import com.didi.sdk.util.SingletonUtil;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GPushRedirectImp implements GPushRedirect {
    private GPushRedirectImp() {
    }

    public static GPushRedirectImp getInstance() {
        return SingletonUtil.getInstance(GPushRedirectImp.class);
    }

    @Override
    public void redirect(Intent intent, Activity activity) {
        // An intent without extras is ignored entirely, so no tracking happens either.
        if (intent != null && intent.getExtras() != null) {
            String title = intent.getExtras().getString("push_title");
            String content = intent.getExtras().getString("push_content");
            String data= intent.getExtras().getString("push_data");
            HashMap<String, Object> map = null;
            if(!TextUtils.isEmpty(data)){
                try {
                    // Invalid data JSON leaves map null. The click event is still tracked, with a
                    // null map, and no p_id upload follows.
                    map = GetuiUtil.getMapFromJson(new JSONObject(data));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            OmegaSDK.trackEvent("tone_p_x_push_message_ck", "", map);

            String p_id = map != null ? (String) map.get("p_id") : null;

            if (!TextUtils.isEmpty(p_id)) {//uploading the clicking info to server
                // The application context is used for the report, which does not depend on the
                // activity staying alive.
                Context appContext = activity.getApplicationContext();
                UploadPushId.uploadBackToServer(appContext, 4, p_id);
            }

            // Without content, nothing is shown or redirected, although tracking and the p_id
            // report have already run.
            if (!TextUtils.isEmpty(content)) {
                String jsonObjectContent = intent.getExtras().getString("push_redirectjsonobject");
                // No redirect JSON, or a linkType of 0, shows the plain dialog. Any other linkType
                // goes to NotificationProcessor. Malformed redirect JSON shows nothing.
                if (!TextUtils.isEmpty(jsonObjectContent)) {
                    try {
                        JSONObject json = new JSONObject(jsonObjectContent);
                        CommonRedirectModel commonRedirectModel = new CommonRedirectModel(json);
                        if (commonRedirectModel.linkType == 0) {
                            showPushMessageDialog(title, content, activity);
                        } else {
                            NotificationProcessor.getInstance().processNotification(activity, commonRedirectModel);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showPushMessageDialog(title, content, activity);
                }
            }
        }
    }

    /**
     * Display is left to whichever local receiver handles the SHOWING_DIALOG action. The title and
     * content travel as extras.
     */
    private void showPushMessageDialog(String title, String content, Activity activity) {
        Bundle extras = new Bundle();
        extras.putString("title", title);
        extras.putString("content", content);
        Intent intent = new Intent();
        intent.setAction("com.xiaojukeji.action.SHOWING_DIALOG");
        intent.putExtras(extras);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }
}
