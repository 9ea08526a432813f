/*
 * Gives callers one shared entry point that forwards each call to a swappable CountNotifier, by
 * default a NotificationCountNotifier with notification id 10000. Only showMessage changes its
 * input: messages mentioning point_link are treated as JSON and reduced to their msg field.
 */
package com.melnodex.passenger.component.notification;

import android.content.Context;
import android.text.TextUtils;

import com.didi.next.psnger.business.onservice.model.ScarBaseFeeDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class CountNotifierFacade {

    private static final int NOTIFICATION_ID = 10000;

    private static CountNotifierFacade instance;

    private CountNotifier notifier;

    private CountNotifierFacade(Context context) {
        setNotifier(new NotificationCountNotifier(context, NOTIFICATION_ID));
    }

    private CountNotifierFacade() {
    }

    /**
     * Created lazily on the first call; the context of that call builds the notifier, and contexts
     * passed later are ignored.
     */
    public static CountNotifierFacade getInstance(Context context) {
        if (instance == null) {
            instance = new CountNotifierFacade(context);
        }
        return instance;
    }

    public void setNotifier(CountNotifier notifier) {
        this.notifier = notifier;
    }

    public void showOrderStatus(String content, String prefix, String price, String oid) {
        notifier.showOrderStatus(content, prefix, price, oid);
    }

    public void showCurrentCount(float totalFare) {
        notifier.showCurrentCount(totalFare);
    }

    public void showCurrentFare(float totalFare) {
        notifier.showCurrentFare(totalFare);
    }

    public void showCurrentAmount(String title) {

        notifier.showCurrentAmount(title);
    }

    public void showTotalFee(ScarBaseFeeDetail detail) {
        notifier.showTotalFee(detail);
    }

    public void showTotalFeeRounded(ScarBaseFeeDetail detail) {
        notifier.showTotalFeeRounded(detail);
    }

    public void showMessage(String title, String message) {

        // Only messages containing point_link are parsed: {"msg":"hi","point_link":...} becomes
        // hi, a JSON object without msg keeps the original text, and text that fails to parse is
        // logged and passed on unchanged.
        if (!TextUtils.isEmpty(message) && message.contains("point_link")) {
            try {
                message = new JSONObject(message).optString("msg", message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        notifier.showPushMessage(title, message);
    }

    /**
     * Unlike showMessage, passes the message through without the point_link JSON handling.
     */
    public void showPlainMessage(String title, String message) {
        notifier.showPushMessage(title, message);
    }

    public void showSystemNotice(String title, String message) {
        notifier.showPushMessage(title, message);
    }

    public void clearCountView(ScarBaseFeeDetail scarBaseFeeDetail) {
        notifier.clearCountView(scarBaseFeeDetail);
    }
    public void cancel() {
        notifier.cancel();
    }


}
