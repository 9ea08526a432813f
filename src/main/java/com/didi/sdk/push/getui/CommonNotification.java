/*
 * Posts a single status-bar notification whose id is the notification icon's resource id, so each
 * new post replaces the previous one and cancelNotification removes it. The public overloads all
 * reach sendNotificatioN, which cancels that id, builds the notification through getNotification
 * and then posts it. getNotification attaches a PendingIntent from getIntent that opens the target
 * activity with title, content and optional redirect JSON in its extras.
 */
package com.didi.sdk.push.getui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.didi.echo.base.R;
import com.didi.sdk.push.PushConstant;
import com.didi.sdk.util.RequestReport;

import org.json.JSONObject;

/**
 * 状态栏通知类
 * 
 */
public class CommonNotification {

	/**
	 * 发送通知
	 *@param context 上下文
	 *@param title 通知标题
	 *@param content 通知内容
	 *@param className 目标Activity的类
	 */
	public static void sendNotification(Context context, String title, String content, Class<?> className) {
		// A null extra means no sound or vibration defaults and no redirect extras are added.
		sendNotification(context, title, content, null, className, false);
	}

	/**
	 * 发送通知
	 *@param context 上下文
	 *@param title 通知标题
	 *@param content 通知内容
	 *@param extra 通知的跳转参数
	 *@param className 目标Activity的类
	 */
	public static void sendNotification(Context context, String title, String content, JSONObject extra,
			Class<?> className, boolean isIntegralGiving) {

		sendNotificatioN(context, title, content, extra, className, isIntegralGiving);
	}

	/**
	 * 发送通知
	 * @param context 上下文
	 * @param title 通知标题
	 * @param content  通知内容
	 * @param extra 跳转的参数
	 * @param className 要跳转的activity
	 */
	public static void sendNotificatioN(Context context, String title, String content, JSONObject extra,
			Class<?> className, boolean isIntegralGiving) {

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		int icon = R.drawable.ic_notification;
		// The old notification with the same id is cancelled before the new one is posted.
		nm.cancel(icon);
		Notification notification = getNotification(context, className, title, content, extra,
				isIntegralGiving);
		nm.notify(icon, notification);
	}
	
	/**
	 * 清除通知
	 */
	public static void cancelNotification(Context context) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(R.drawable.ic_notification);
	}

	/**
	 * 构造通知
	 */
	@SuppressWarnings("rawtypes")
	private static Notification getNotification(Context context, Class className, String title, String content,
			JSONObject extra, boolean isIntegralGiving) {
		Notification n = null;

			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

			builder.setAutoCancel(true).setSmallIcon(R.drawable.ic_notification)
					.setTicker(content).setContentTitle(title).setContentText(content).setAutoCancel(true)// 点击后，通知消失
					.setContentIntent(getIntent(context, className, title, content, extra, isIntegralGiving));
			n = builder.build();
			// Sound and vibration defaults are set only when redirect data exists; without it the
			// notification uses no defaults.
			if (extra != null) {
				n.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
			}
		
		return n;
	}

	/**
	 * 自定义RemoteViews样式
	 * 
	 * @return RemoteViews
	 */
	@SuppressWarnings("unused")
	private static RemoteViews getContentView(Context context, String title, String content, long currentTime) {

		// Fills a custom layout with content, title and a formatted time taken from currentTime.
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_temple_base);
		remoteViews.setTextViewText(R.id.notification_base_content, content);
		remoteViews.setTextViewText(R.id.notification_base_title, title);
		remoteViews.setTextViewText(R.id.notification_base_time, RequestReport.formatTime(currentTime));

		return remoteViews;
	}

	/**
	 * 添加PendingIntent
	 * 
	 * @return PendingIntent
	 */
	@SuppressWarnings("rawtypes")
	private static PendingIntent getIntent(Context context, Class className, String title, String content,
			JSONObject redirectObject, boolean isIntegralGiving) {

		// FLAG_ACTIVITY_NEW_TASK is required by Android when an activity is started from a
		// non-activity context such as a receiver.
		Intent intent = new Intent(context, className);

		// 传递push消息
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// A fixed data URI, so intents for the same target class match each other for
		// PendingIntent lookup.
		intent.setData(Uri.parse("PushTravel://businessId/entrance"));

		Bundle bundle = new Bundle();
		bundle.putString(PushConstant.PUSH_CONTENT, content);
		bundle.putString(PushConstant.PUSH_TITLE, title);
		if (redirectObject != null) {
			bundle.putString(PushConstant.PUSH_DATA, redirectObject.toString());
		}

		// The integral-giving flag sets IS_PUSH and skips PUSH_REDIRECT; PUSH_DATA is still added
		// whenever redirect data exists.
		if (isIntegralGiving) {
			bundle.putBoolean(PushConstant.IS_PUSH, true);
		} else if (redirectObject != null) {
			bundle.putString(PushConstant.PUSH_REDIRECT, redirectObject.toString());
		}

		intent.putExtras(bundle);

		// Request code 0 with FLAG_UPDATE_CURRENT makes each call for the same target class reuse
		// the existing PendingIntent and replace its extras with the newest ones.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		return pendingIntent;
	}
}
