/*
 * Shows a loading dialog while BindDecisionRequest asks the server for a bind decision, and then
 * either opens MainActivity or shows a PayAssistDialog verification step. Each response path first
 * checks that the activity still exists and then dismisses the dialog. The verification dialog's
 * every callback, and any failure to show it, also ends in MainActivity, so this screen always
 * leads on to the main page. The back key is swallowed while it waits. stateSaved2, set by the
 * two-argument save callback, makes a successful decision skip the dialog.
 */
package com.melnodex.passenger.bussiness.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.didi.next.psnger.net.rpc.ResponseListener;
import com.didi.next.psnger.utils.LogUtil;
import com.didi.sdk.pay.view.PayAssistDialog;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.YCarBaseActivity;
import com.melnodex.passenger.bussiness.common.SignKeyHelper;
import com.melnodex.passenger.bussiness.common.model.BindDecisionInfo;
import com.melnodex.passenger.bussiness.common.request.BindDecisionRequest;
import com.melnodex.passenger.bussiness.home.activity.MainActivity;
import com.melnodex.passenger.ui.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * description: 把loading的职责都放在这个页面
 */
public class LoadingActivity extends YCarBaseActivity {

    /**
     * True between the two-argument onSaveInstanceState and onRestoreInstanceState; while set, a
     * successful decision goes straight to main so no fragment dialog is committed after state was
     * saved.
     */
    private boolean stateSaved2;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_loading_activity);

        // The dialog stays up until a response arrives; both listener paths and onDestroy dismiss
        // it.
        LoadingDialog.showLoading(this, false);

        BindDecisionRequest<BindDecisionInfo> request = new BindDecisionRequest<>(this);
        request.requestBindDecision(new ResponseListener<BindDecisionInfo>() {
            @Override public void onFail(BindDecisionInfo data) {
                handleDecisionFailure(data);
            }

            @Override public void onSuccess(BindDecisionInfo data) {
                handleDecision(data);
            }

            public void handleDecision(BindDecisionInfo info) {

                // The response can arrive after the activity is gone, so no dialog or activity is
                // touched then.
                if (isActivityDestroyed()) {
                    return;
                }

                LoadingDialog.dismissLoading();

                // Either a true flag or saved state sends the user on; otherwise the verification
                // dialog appears, for example flag false and state not saved. The flag is stored
                // afterwards in every case, and SplashActivity's login listener reads it later to
                // choose whether to start this activity.
                if (info.flag || stateSaved2) {
                    goToMain(LoadingActivity.this);
                } else {
                    LoadingActivity.showVerifyDialog(LoadingActivity.this);
                }

                SignKeyHelper.setSigned(info.flag);
            }

            // On failure the user goes on to main without verification, and the signed state is
            // left as it was.
            public void handleDecisionFailure(BindDecisionInfo info) {
                if (isActivityDestroyed()) {
                    return;
                }

                LoadingDialog.dismissLoading();
                goToMain(LoadingActivity.this);
            }
        });
    }

    //弹出验证信息的Dialog
    public static void showVerifyDialog(final FragmentActivity activity) {
        // The map is passed as-is to PayAssistDialog.newInstance as its parameters.
        Map<String, Object> map = new HashMap<>();
        map.put("DIALOG_TYPE", 0);
        map.put("PRODUCT_LINE", 231);

        // All four outcomes go to main, so the dialog's result never keeps the user on this
        // screen.
        PayAssistDialog.AssistCallback dialogCallback = new PayAssistDialog.AssistCallback() {

            @Override
            public void onSuccess() { //成功执行
                LogUtil.e("onSuccess");
                goToMain(activity);
            }

            @Override public void onFail() {
                LogUtil.e("onFail");
                goToMain(activity);
            }

            @Override public void onNetError() {
                LogUtil.e("onNetError");
                goToMain(activity);
            }

            @Override public void onClosed() {
                LogUtil.e("onClosed");
                goToMain(activity);
            }
        };

        PayAssistDialog dialog = PayAssistDialog.newInstance(map, dialogCallback);
        // If the fragment transaction throws, the user is still routed to main instead of stranded
        // on the loading page.
        try {
            dialog.show(activity.getSupportFragmentManager(), "LoadingActivity_verify");
        } catch (Exception e) {
            LogUtil.e(e.toString());
            goToMain(activity);
        }
    }

    /**
     * Finishing the source activity keeps it out of the back stack, so pressing back from main
     * never returns here.
     */
    private static void goToMain(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        activity.finish();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle, PersistableBundle persistentState) {
        super.onSaveInstanceState(bundle, persistentState);
        stateSaved2 = true;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        stateSaved2 = false;
    }

    /**
     * Back is consumed so the user cannot leave while the decision or dialog is pending.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Any exception from startActivity is only printed, so the caller carries on.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, LoadingActivity.class);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity goes so the loading dialog is not left showing.
        LoadingDialog.dismissLoading();
        super.onDestroy();
    }

}
