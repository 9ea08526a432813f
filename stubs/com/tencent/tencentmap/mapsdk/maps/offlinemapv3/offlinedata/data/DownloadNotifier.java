// Stand-in for the Tencent map SDK internal class of the same name
// (com.tencent.tencentmap.mapsdk.maps.offlinemapv3.offlinedata.data.DownloadNotifier): the status-bar
// notification that shows offline download progress.
package com.tencent.tencentmap.mapsdk.maps.offlinemapv3.offlinedata.data;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.tencent.tencentmap.mapsdk.R;

public class DownloadNotifier {
    private static final int NOTIFICATION_ID = 0x7e5a;
    private static final String CHANNEL = "tencentmapsdk_offline";
    private static DownloadNotifier instance;

    private final Context context;
    private final NotificationManager manager;

    private DownloadNotifier(Context context) {
        this.context = context.getApplicationContext();
        manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Offline maps",
                    NotificationManager.IMPORTANCE_LOW));
        }
    }

    public static synchronized DownloadNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadNotifier(context);
        }
        return instance;
    }

    public int getIcon(boolean otherData) {
        return R.drawable.tencentmapsdk_ic_map_default;
    }

    @SuppressWarnings("deprecation")
    public void show(boolean ongoing, String title, String text, int icon) {
        if (manager == null) {
            return;
        }
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, CHANNEL) : new Notification.Builder(context);
        builder.setSmallIcon(icon).setContentTitle(title).setContentText(text).setOngoing(ongoing);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public void dismiss(boolean all) {
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }
}
