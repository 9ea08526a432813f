/*
 * Drives the user-facing update flow. checkUpdate and checkUpdateSilently query UpdateDownloader
 * and pass an available update to showUpdateDialog, whose confirm button starts the APK download.
 * ApkDownloadListener shows a horizontal progress dialog, installs the file when it completes and
 * shows an error dialog on failure. The static dialogShowing flag keeps a second update dialog
 * from opening while one is up, and a BlankEvent is posted on the EventBus when a check ends
 * without showing a dialog.
 */
package com.melnodex.passenger.bussiness.drawer.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.didi.echo.pop.toast.EchoToast;
import com.didi.echo.pop.toast.ProgressParams;
import com.didi.echo.pop.toast.SimpleParams;
import com.didi.sdk.lbs.CityManager;
import com.didi.sdk.login.view.CommonDialog;
import com.didi.sdk.push.http.BaseObject;
import com.didi.sdk.util.NetworkUtil;
import com.didi.sdk.util.ToastUtil;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.base.YCarBaseActivity;
import com.melnodex.passenger.bussiness.common.event.BlankEvent;
import com.melnodex.passenger.bussiness.drawer.update.download.DownloadListener;
import com.melnodex.passenger.lib.api.rpc.BaseRequest2;
import com.melnodex.passenger.lib.utils.StringUtils;
import com.melnodex.passenger.test.DevModeSettings;
import com.melnodex.passenger.test.DevModeUtil;
import com.melnodex.passenger.ui.dialog.AlertDialog;
import com.melnodex.passenger.ui.dialog.BaseDialog;
import com.melnodex.passenger.ui.dialog.DialogCallbacks;

import org.greenrobot.eventbus.EventBus;

public class UpdateHelper {
    /**
     * Saved file name for the download; its "apk" ending is what lets onComplete hand the file to
     * the installer.
     */
    private final static String APK_NAME = "ycar_psg_update.apk";

    /**
     * Set once the update dialog is shown and cleared only by that dialog's buttons.
     */
    static boolean dialogShowing = false;
    /**
     * Static so that a new error dismisses the previous error dialog before replacing it.
     */
    private static AlertDialog errorDialog;

    /**
     * Adapts a CommonDialog to the update flow: submitting starts the download, and cancelling a
     * forced update ends the app.
     */
    private static class UpdateDialogCallback implements CommonDialog.DialogListener {
        private Context context;
        private UpdateResponse response;

        public UpdateDialogCallback(Context context, UpdateResponse response) {
            this.context = context;
            this.response = response;
        }

        @Override
        public void onFirstClick() {
        }

        @Override
        public void onSubmit() {
            UpdateDownloader.getInstance().startDownload(context, response.update_url, "example", APK_NAME, new ApkDownloadListener(context));
        }

        /**
         * For a forced update, cancelling kills this app's own process so the outdated version
         * cannot be used; a non-forced cancel does nothing.
         */
        @Override
        public void onCancel() {
            if (response.isForceUpdate()) {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }

        @Override
        public void onSecondClick() {
        }

        @Override
        public void onThirdClick() {
        }

        @Override
        public void onDismiss() {
        }
    }

    /**
     * One instance per download; the progress dialog is created on the first onStart and dropped
     * on completion or error.
     */
    private static class ApkDownloadListener implements DownloadListener {
        private Context context;
        private ProgressDialog progressDialog;

        public ApkDownloadListener(Context context) {
            this.context = context;
        }

        @Override
        public void onStart(String url) {
            // Reuses an existing dialog, so a repeated onStart resets progress to 0 and reshows it
            // instead of stacking dialogs.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMax(100);
                progressDialog.setCancelable(false);// can not cancel
                progressDialog.show();
            }
            if (progressDialog != null) {
                progressDialog.setProgress(0);
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        }

        @Override
        public void onProgress(long current, long total) {
            // Events that arrive before onStart or after the dialog was dismissed are ignored.
            if (progressDialog == null || !progressDialog.isShowing()) {
                return;
            }
            // Percent computed in double so the long values neither truncate nor overflow: 512 of
            // 2048 bytes gives 25; a total below 1 (unknown or zero length) shows 100.
            int progress = total < 1 ? 100 : (int) (100.0 * current / total);
            progressDialog.setProgress(progress);
        }

        @Override
        public void onComplete(String filename, String filepath) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            // Only paths ending in "apk" go to the installer; any other file is left in place
            // after the dialog closes.
            if (filepath.endsWith("apk")) {
                NetworkUtil.installApk(context, filepath);
            }
        }

        @Override
        public void onError(String error) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            // The error text is appended in brackets after the localized message, so the user sees
            // the raw reason.
            if (context != null) {
                if (errorDialog != null) {
                    errorDialog.dismiss();
                }
                errorDialog = new AlertDialog(context);
                errorDialog.setCancelable(false);
                errorDialog.setIconType(AlertDialog.IConType.ICON_TYPE_INFO);
                errorDialog.setContentText(context.getString(R.string.app_update_error) + "\r\n[" + error + "]");
                errorDialog.setConfirmButton(R.string.me_known, new DialogCallbacks.ClickListener() {
                    @Override
                    public boolean onClick(View v, BaseDialog dialog) {
                        return false;
                    }
                });
                errorDialog.setupLayout();
                errorDialog.show();
            }
        }
    }

    /**
     * silent only hides the progress and result toasts; an available update still opens the
     * dialog. In non-silent mode an error shows the same app_latest text as the no-update case.
     */
    public static void checkUpdate(final YCarBaseActivity activity, final boolean silent) {

        // Built up front but only shown in onStart when not silent, so the other callbacks can
        // dismiss it.
        final EchoToast toast = EchoToast.ofProgress(activity, (ProgressParams) new ProgressParams.Builder(activity)
                .setText(activity.getString(R.string.wait_net))
                .build());

        UpdateDownloader.getInstance().checkUpdate(activity, getUpdateServerUrl(), CityManager.getInstance().getCityId(), new UpdateListener() {
            @Override
            public void onStart() {
                if (!silent) {
                    toast.show();
                }
            }

            @Override
            public void onError(BaseObject obj) {
                if (!silent) {
                    toast.dismiss();
                    ToastUtil.show(activity, activity.getString(R.string.app_latest));
                }
            }

            @Override
            public void onNoUpdate() {
                if (!silent) {
                    toast.dismiss();
                    EchoToast.ofSimple(activity, (SimpleParams) new SimpleParams.Builder(activity)
                            .setIconType(SimpleParams.IconType.NOTICE)
                            .setText(activity.getString(R.string.app_latest))
                            .build(), 1).show();
                }
            }

            @Override
            public void onUpdateAvailable(UpdateResponse response) {
                if (!silent) {
                    toast.dismiss();
                }
                showUpdateDialog(activity, response);
            }
        });
    }

    /**
     * 静默检查更新, alwaysShow 为 false 时只弹出强制更新
     *
     */
    public static void checkUpdateSilently(final boolean alwaysShow, final YCarBaseActivity activity) {
        // Never shows progress. Error and no-update post a BlankEvent so subscribers learn the
        // check has ended; an optional update with alwaysShow false is dropped and posts nothing.
        UpdateDownloader.getInstance().checkUpdate(activity, getUpdateServerUrl(), CityManager.getInstance().getCityId(), new UpdateListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(BaseObject obj) {
                EventBus.getDefault().post(new BlankEvent());
            }

            @Override
            public void onNoUpdate() {
                EventBus.getDefault().post(new BlankEvent());
            }

            @Override
            public void onUpdateAvailable(UpdateResponse response) {
                if (alwaysShow || response.isForceUpdate()) {
                    showUpdateDialog(activity, response);
                }
            }
        });
    }

    /**
     * Checks the version again here, and an update that is not newer posts a BlankEvent instead of
     * a dialog.
     */
    private static void showUpdateDialog(final YCarBaseActivity activity, final UpdateResponse response) {
        if (!response.hasNewVersion(activity)) {
            EventBus.getDefault().post(new BlankEvent());
            return;
        }

        // Skips showing when an update dialog is already up, the activity is destroyed or there is
        // no URL to download from.
        if (!dialogShowing && !activity.isActivityDestroyed() && !StringUtils.isEmpty(response.update_url)) {
            final AlertDialog dialog = new AlertDialog(activity);
            dialog.setCancelable(false);
            dialog.setIconType(AlertDialog.IConType.ICON_TYPE_INFO);
            if (StringUtils.isEmpty(response.update_msg)) {
                // A line of spaces stands in when the server sent no message.
                dialog.setContentText("      ");
            } else {
                dialog.setContentText(response.update_msg);
            }
            dialog.setConfirmButton(response.update_btn, new DialogCallbacks.ClickListener() {
                @Override
                public boolean onClick(View v, BaseDialog dialog) {
                    // Starts the download with this activity as the progress-dialog context and
                    // frees the flag for later checks.
                    UpdateDownloader.getInstance().startDownload(activity, response.update_url, "example", APK_NAME, new ApkDownloadListener(activity));
                    dialogShowing = false;
                    return false;
                }
            });
            // A forced update gets no cancel button, and with setCancelable(false) confirm is the
            // only way out.
            if (!response.isForceUpdate()) {
                dialog.setCancelButton(response.ignore_btn, new DialogCallbacks.ClickListener() {
                    @Override
                    public boolean onClick(View v, BaseDialog dialog) {
                        dialogShowing = false;
                        EventBus.getDefault().post(new BlankEvent());
                        return false;
                    }
                });
            }
            dialog.setupLayout();
            dialog.show();
            // Set only after show, and only along this path; when any guard above fails the flag
            // keeps its value.
            dialogShowing = true;
        }
    }

    /**
     * Picks the update server by mode, checked in order: debug, user-defined, QA, else the
     * configured BaseRequest2.confUrl; debug and QA share one fixed address.
     */
    public static String getUpdateServerUrl() {
        return DevModeUtil.isDebugMode() ? "http://10.94.97.194:8686" :
                DevModeUtil.isUserDefineMode() ? DevModeSettings.getTestApiBase(App.getInstance())
                        : DevModeUtil.isQaMode() ? "http://10.94.97.194:8686" : BaseRequest2.confUrl;
    }

}
