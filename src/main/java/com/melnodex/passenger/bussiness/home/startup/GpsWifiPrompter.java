/*
 * Shows at most one of three non-cancelable prompts on each resume, chosen by Wi-Fi and GPS state,
 * and only while a network is available. Wi-Fi on with GPS off gives the GPS prompt; both off
 * gives the combined prompt; Wi-Fi off with GPS on gives the Wi-Fi prompt; both on shows nothing.
 * Each prompt has two guards: an in-memory flag, cleared by attach, so it appears at most once per
 * attach, and a persisted checkbox value that suppresses it across launches. attach must run
 * before onResume, because a null context skips every check.
 */
package com.melnodex.passenger.bussiness.home.startup;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;

import com.didi.sdk.util.NetworkUtil;
import com.didi.sdk.util.SharedPrefsUtil;
import com.didi.sdk.util.SystemUtil;
import com.melnodex.passenger.R;
import com.melnodex.passenger.ui.dialog.AlertDialog;
import com.melnodex.passenger.ui.dialog.BaseDialog;
import com.melnodex.passenger.ui.dialog.DialogCallbacks;

public class GpsWifiPrompter {
    /**
     * Each key holds the latest state of a prompt's checkbox; true stops that prompt from showing,
     * and a missing key reads as false.
     */
    private static final String GPS_STATUS_KEY = "didi_gps_default_status"; // 是否提示打开GPS的标识
    private static final String WIFI_OR_GPS_STATUS_KEY =
            "didi_wifi_or_gps_default_status"; // 是否提示打开WiFi和GPS的标识
    private static final String WIFI_STATUS_KEY = "didi_wifi_default_status"; // 是否提示打开WiFi的标识

    private Context context;
    /**
     * These flags are cleared only by attach, so within one attach each prompt shows at most once,
     * whichever button is pressed.
     */
    private boolean gpsPromptShown = false; // 是否显示过GPS提示
    private boolean wifiPromptShown = false;
    private boolean wifiOrGpsPromptShown = false;  // 防止对话框重复显示

    /**
     * Clearing the flags here lets a newly attached activity see each prompt again, still subject
     * to the persisted checkbox values.
     */
    public void attach(Activity context) {
        this.context = context;
        gpsPromptShown = false;
        wifiOrGpsPromptShown = false;
        wifiPromptShown = false;
    }

    public void onResume(Activity activity) {
        // With no network nothing is checked, and the flags stay unchanged, so a prompt can still
        // appear on a later resume.
        if (context != null && NetworkUtil.isNetworkAvailable(context)) {
            checkLocationSettings();
        }
    }

    private void checkLocationSettings() {
        if (SystemUtil.isWifiEnabled()) {
            if (!SystemUtil.isGpsEnabled()) {
                showGpsPrompt();
            }
        } else if (!SystemUtil.isGpsEnabled()) {
            showWifiAndGpsPrompt();
        } else {
            showWifiPrompt();
        }
    }

    private void showGpsPrompt() {
        if (gpsPromptShown) return;

        // The value comes back as Object and is cast; the false default makes an unset key allow
        // the prompt.
        if ((Boolean) SharedPrefsUtil.get(context, GPS_STATUS_KEY, false)) {
            return;
        }

        // The flag is set before the dialog is shown, so another onResume while it is still open
        // does not stack a second copy.
        gpsPromptShown = true;
        final AlertDialog openGpsDialog = new AlertDialog(context);
        openGpsDialog.setCancelable(false);
        openGpsDialog.setIconType(AlertDialog.IConType.ICON_TYPE_INFO);
        openGpsDialog.setMessage(R.string.alert_gps_text);
        openGpsDialog.setCheckBox(true, new DialogCallbacks.CheckListener() {
            @Override
            public void onChecked(boolean checked) {
                SharedPrefsUtil.put(context, GPS_STATUS_KEY, checked);
            }
        });
        openGpsDialog.setPositiveButton(R.string.alert_setting, new DialogCallbacks.ClickListener() {
            @Override
            public boolean onClick(View view, BaseDialog host) {
                openLocationSettings(context);
                return false;
            }
        });
        openGpsDialog.setNegativeButton(R.string.alert_cancel, new DialogCallbacks.ClickListener() {
            @Override
            public boolean onClick(View view, BaseDialog host) {
                gpsPromptShown = true;
                return false;
            }
        });
        openGpsDialog.build().show();
    }

    private void showWifiAndGpsPrompt() {
        if (wifiOrGpsPromptShown) {
            return;
        }

        if ((Boolean) SharedPrefsUtil.get(context, WIFI_OR_GPS_STATUS_KEY, false)) {
            return;
        }

        // Example: both radios are off, so this prompt shows; the user then turns on only Wi-Fi;
        // the next resume takes the Wi-Fi-on, GPS-off branch, but showGpsPrompt returns early
        // because of the flag set below.
        wifiOrGpsPromptShown = true;
        gpsPromptShown = true; //防止再弹出打开GPS的对话框

        final AlertDialog openWifiAndGpsDialog = new AlertDialog(context);
        openWifiAndGpsDialog.setCancelable(false);
        openWifiAndGpsDialog.setIconType(AlertDialog.IConType.ICON_TYPE_INFO);
        openWifiAndGpsDialog.setMessage(R.string.alert_wifi_and_gps_unopened_text);
        openWifiAndGpsDialog.setCheckBox(true, new DialogCallbacks.CheckListener() {
            @Override
            public void onChecked(boolean checked) {
                SharedPrefsUtil.put(context, WIFI_OR_GPS_STATUS_KEY, checked);
            }
        });
        openWifiAndGpsDialog.setPositiveButton(R.string.alert_open, new DialogCallbacks.ClickListener() {
            @Override
            public boolean onClick(View view, BaseDialog host) {
                // Wi-Fi is switched on in code, while GPS can only be enabled by the user, so the
                // location settings screen is opened as well.
                enableWifi(context);
                openLocationSettings(context);
                return false;
            }
        });
        openWifiAndGpsDialog.setNegativeButton(R.string.alert_cancel, new DialogCallbacks.ClickListener() {
            @Override
            public boolean onClick(View view, BaseDialog host) {
                wifiOrGpsPromptShown = true;
                return false;
            }
        });
        openWifiAndGpsDialog.build().show();
    }

    private void showWifiPrompt() {
        if (wifiPromptShown) return;

        if ((Boolean) SharedPrefsUtil.get(context, WIFI_STATUS_KEY, false)) {
            return;
        }

        wifiPromptShown = true;
        final AlertDialog openWifiDialog = new AlertDialog(context);
        openWifiDialog.setCancelable(false);
        openWifiDialog.setIconType(AlertDialog.IConType.ICON_TYPE_INFO);
        openWifiDialog.setMessage(R.string.alert_wifi_unopened_text);
        openWifiDialog.setCheckBox(true, new DialogCallbacks.CheckListener() {
            @Override
            public void onChecked(boolean checked) {
                SharedPrefsUtil.put(context, WIFI_STATUS_KEY, checked);
            }
        });
        openWifiDialog.setPositiveButton(R.string.alert_open, new DialogCallbacks.ClickListener() {
            @Override
            public boolean onClick(View view, BaseDialog host) {
                // Only Wi-Fi is missing in this branch, so no settings screen is opened.
                enableWifi(context);
                return false;
            }
        });
        openWifiDialog.setNegativeButton(R.string.alert_cancel, new DialogCallbacks.ClickListener() {
            @Override
            public boolean onClick(View view, BaseDialog host) {
                wifiPromptShown = true;
                return false;
            }
        });
        openWifiDialog.build().show();
    }

    /**
     * The parameter shadows the field; a null context returns without doing anything.
     */
    private void openLocationSettings(Context context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the Context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // A missing settings screen or a refused launch is only logged, so the button still closes
        // the dialog normally.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException anf) {
            anf.printStackTrace();
        } catch (SecurityException ex) {
            ex.printStackTrace();
        }
    }

    private void enableWifi(Context context) {
        if (context == null) {
            return;
        }

        try {
            // Any exception from the lookup or setWifiEnabled is swallowed, so Wi-Fi may stay off
            // without any message to the user.
            WifiManager wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            wifiManager.setWifiEnabled(true);
        } catch (Exception ex) {
        }
    }
}
