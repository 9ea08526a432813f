/*
 * Handles the reminder alarm broadcast: when its action matches, it posts a sound notification
 * whose tap reopens the main container screen with an extra marking the reminder.
 */
package com.melnodex.global;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melnodex.module.ui.container.MelnodexMainContainer;
import com.melnodex.passenger.R;

public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts without an action are ignored; this check also keeps the equalsIgnoreCase
		// call below from running on null.
		if (intent.getAction() == null)
			return;

		if (intent.getAction().equalsIgnoreCase("com.melnodex.intent.action.timeup_alerm")) {

			NotificationManager notificationmanager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			Intent intentNotification = new Intent(context, MelnodexMainContainer.class);
			intentNotification.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			Bundle bundle = new Bundle();
			bundle.putString("alerm", "warnAlerm");
			intentNotification.putExtras(bundle);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent and
			// refreshes its extras.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentNotification, PendingIntent.FLAG_UPDATE_CURRENT);
			Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.icon)
					.setWhen(System.currentTimeMillis()).setContentTitle("").setContentText("预约时间到点了")
					.setContentIntent(pendingIntent).setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND).build();
			// The id is fixed at 1, so a later alarm replaces the notification already shown
			// instead of adding another.
			notificationmanager.notify(1, notification);

		}
	}
}
