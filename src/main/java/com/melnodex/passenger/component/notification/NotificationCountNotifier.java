/*
 * Shows the running fare, the final fee and order status in one custom-layout notification under a
 * single id, so each update replaces the previous one. One RemoteViews is kept and mutated between
 * calls, toggling which views are visible and rewriting their text before each notify. Free-text
 * push messages go through CommonNotification instead. On MIUI or FlyOS devices every
 * CountNotifier method returns without doing anything, and if the constructor's setup fails, every
 * method except showPushMessage becomes a no-op.
 */
package com.melnodex.passenger.component.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.didi.next.psnger.business.onservice.model.ScarBaseFeeDetail;
import com.didi.sdk.push.getui.CommonNotification;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.bussiness.home.activity.MainActivity;
import com.melnodex.passenger.lib.utils.DeviceUtils;
import com.melnodex.passenger.lib.utils.NumberUtils;

public class NotificationCountNotifier implements CountNotifier {

    private Context context;
    private RemoteViews remoteViews;
    private NotificationManager notificationManager;
    private int notificationId = 10000;

    public NotificationCountNotifier(Context context, int notificationId) {
        this.context = context.getApplicationContext();
        this.notificationId = notificationId;
        boolean xiaomi = DeviceUtils.isXiaomi(context);
        boolean mx5 = DeviceUtils.isMx5(context);
        // Xiaomi takes precedence over the MX5 check; all other devices use the default layout.
        int layoutId = xiaomi ? R.layout.car_count_notification_xiaomi : mx5 ? R.layout.car_count_notification_mx5 : R.layout.car_count_notification;
        // A failure here is only logged and leaves the fields null, which the null checks in the
        // display methods rely on.
        try {
            remoteViews = new RemoteViews(context.getPackageName(), layoutId);
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showCurrentCount(float amount) {
        // The count and order-status methods share this guard. showCountViews must come before the
        // texts because an earlier showOrderStatus or clearCountView leaves the count area hidden.
        if (shouldSkipNotify(context) || remoteViews == null || notificationManager == null) {
            return;
        }
        showCountViews();
        setCountViews(context.getString(R.string.car_count_notification_no_net),
                context.getString(R.string.car_count_notification_current_count), formatAmount(amount));

        try {
            notificationManager.notify(notificationId, buildCountNotification(remoteViews));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showCurrentFare(float fare) {
        if (shouldSkipNotify(context) || remoteViews == null || notificationManager == null) {
            return;
        }
        showCountViews();
        setCountViews(context.getString(R.string.car_count_notification_no_net),
                context.getString(R.string.car_count_notification_current_count), formatAmount(fare));

        try {
            notificationManager.notify(notificationId, buildCountNotification(remoteViews));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showCurrentAmount(String title) {
        if (shouldSkipNotify(context) || remoteViews == null || notificationManager == null) {
            return;
        }
        showCountViews();
        // The string is shown as given, without the two-decimal rounding the float variants apply.
        setCountViews(context.getString(R.string.car_count_notification_no_net),
                context.getString(R.string.car_count_notification_current_count), title);

        try {
            notificationManager.notify(notificationId, buildCountNotification(remoteViews));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showTotalFee(ScarBaseFeeDetail detail) {
        // Unlike showTotalFeeRounded, a null detail is rejected here because getPayTitle reads
        // payButtonTitle directly; it is shown as is, without the zero and penny handling of
        // getTotalFeeText.
        if (detail == null || shouldSkipNotify(context) || remoteViews == null || notificationManager == null) {
            return;
        }

        showCountViews();
        setCountViews(context.getString(R.string.car_count_notification_end),
                context.getString(R.string.car_count_notification_total_count), getPayTitle(detail));

        try {
            notificationManager.notify(notificationId, buildCountNotification(remoteViews));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showTotalFeeRounded(ScarBaseFeeDetail detail) {
        if (shouldSkipNotify(context) || remoteViews == null || notificationManager == null) {
            return;
        }

        showCountViews();
        setCountViews(context.getString(R.string.car_count_notification_end),
                context.getString(R.string.car_count_notification_total_count), getTotalFeeText(detail));

        try {
            notificationManager.notify(notificationId, buildCountNotification(remoteViews));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearCountView(ScarBaseFeeDetail detail) {
        if (shouldSkipNotify(context) || remoteViews == null || notificationManager == null) {
            return;
        }

        // Hides both the count area and the status line but still posts the notification, so it
        // stays up with only the remaining content; the detail argument is not read.
        hideCountViews();

        try {
            notificationManager.notify(notificationId, buildCountNotification(remoteViews));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showPushMessage(String title, String message) {
        if (shouldSkipNotify(context)) {
            return;
        }
        // Goes through CommonNotification, so it uses neither notificationId nor remoteViews and
        // notificationManager.
        CommonNotification.sendNotification(context, title, message, MainActivity.class);
    }

    @Override
    public void cancel() {
        if (shouldSkipNotify(context)) {
            return;
        }
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
    }

    @Override
    public void showOrderStatus(String content, String lable, String price, String oid) {
        if (shouldSkipNotify(context) || remoteViews == null || notificationManager == null) {
            return;
        }
        // Hides the count area and reuses the count title view for content and the status view for
        // label and price, which is why later count updates must make the area visible again.
        remoteViews.setViewVisibility(R.id.car_notification_count_area, View.GONE);
        remoteViews.setViewVisibility(R.id.car_notification_status, View.VISIBLE);
        remoteViews.setTextViewText(R.id.car_notification_count_title, content);
        remoteViews.setTextViewText(R.id.car_notification_status, lable + " " + price);

        try {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("fromPush", true);
            intent.putExtra("oid", oid);
            // Order status is ongoing and auto-cancel while count notifications are neither, and
            // its intent carries fromPush=true and the order id.
            notificationManager.notify(notificationId, buildNotification(intent, remoteViews, true, true));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Notification buildCountNotification(RemoteViews remoteView) {
        Intent intent = new Intent(context, MainActivity.class);
        return buildNotification(intent, remoteView, false, false);
    }

    private Notification buildNotification(Intent intent, RemoteViews remoteView,
                                           boolean isOngoing, boolean autoCancelable) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT means every call shares one PendingIntent whose
        // extras are replaced each time, since extras are ignored when intents are matched; after
        // a count update the fromPush and oid extras are gone.
        PendingIntent mainIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(getSmallIcon())
                .setWhen(System.currentTimeMillis())
                .setOngoing(isOngoing)
                .setAutoCancel(autoCancelable)
                .setTicker(App.getInstance().getString(R.string.car_count_notification_title))
                .setContent(remoteView)
                .setContentIntent(mainIntent);
        return builder.build();
    }

    private int getSmallIcon() {
        boolean miui = DeviceUtils.isMiui(this.context);
        boolean flyOs = DeviceUtils.isFlyOs(this.context);
        if (miui || flyOs) {
            ApplicationInfo appInfo = this.context.getApplicationInfo();
            return appInfo.icon;
        } else {
            return R.drawable.icon_push;
        }
    }

    private void hideCountViews() {
        if (remoteViews == null) {
            return;
        }
        remoteViews.setViewVisibility(R.id.car_notification_count_area, View.GONE);
        remoteViews.setViewVisibility(R.id.car_notification_status, View.GONE);
    }

    private void showCountViews() {
        if (remoteViews == null) {
            return;
        }
        remoteViews.setViewVisibility(R.id.car_notification_count_area, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.car_notification_status, View.VISIBLE);
    }

    /**
     * Argument order differs from the views: title goes to the status line, info to the count
     * title and count to the amount view. For example, showTotalFee puts the end string on the
     * status line and the total label above the amount.
     */
    private void setCountViews(String title, String info, String count) {
        if (remoteViews == null) {
            return;
        }
        remoteViews.setTextViewText(R.id.car_notification_count_title, info);
        remoteViews.setTextViewText(R.id.car_notification_count, count);
        remoteViews.setTextViewText(R.id.car_notification_status, title);
    }

    /**
     * Rounds to two decimals through NumberUtils, but Float.toString drops trailing zeros, so a
     * value rounding to 12.30 shows as 12.3.
     */
    private String formatAmount(float amount) {
        float finalFare = NumberUtils.roundToScale(amount, 2);
        return Float.toString(finalFare);
    }

    private String getPayTitle(ScarBaseFeeDetail detail) {


        return detail.payButtonTitle;
    }

    private String getTotalFeeText(ScarBaseFeeDetail detail) {

        // Precedence: a payButtonTitle worth at least one cent wins, else pennyFlag 1 gives
        // "0.01", else "0.00". For example, title "0.00" with pennyFlag 1 yields "0.01", and a
        // null detail also yields "0.00".
        String totalPrice = "0.00";
        if (detail == null) {
            return totalPrice;
        }

        if (isPositiveAmount(detail.payButtonTitle)) {
            totalPrice = detail.payButtonTitle;
            return totalPrice;
        }

        if (detail.pennyFlag == 1) {
            totalPrice = "0.01";
            return totalPrice;
        }

        return totalPrice;
    }

    /**
     * Checks the passed context rather than the field; FlyOS or MIUI gives true, and every
     * CountNotifier method here checks this before doing any work.
     */
    public boolean shouldSkipNotify(Context context) {
        boolean flyOs = DeviceUtils.isFlyOs(context);
        if (flyOs) {
            return true;
        }

        boolean miui = DeviceUtils.isMiui(context);
        if (miui) {
            return true;
        }
        return false;
    }

    private boolean isPositiveAmount(String amount) {
        // The cast truncates toward zero after scaling to cents, so "0.009" gives 0.9, then 0, and
        // is not positive, while "-5" gives -500 and counts as positive.
        float fare = NumberUtils.parseFloatSafe(amount);
        if ((int) (fare * 100) == 0) {
            return false;
        } else {
            return true;
        }
    }
}
