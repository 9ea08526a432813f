/*
 * Hosts the full-page login flow in a single fragment container and moves between steps when
 * fragments report results through onStepResult. onCreate prepares the session country code, reads
 * the intent (lat and lng are saved to LoginStore, and the extras go to CoreController), then
 * shows the phone step (state 2). Each step fragment gets a bundle with the American flags, and
 * the caller's data is merged over it. onDone ends the flow: in login sub mode "1" it plays a
 * slide-out first, otherwise it shows a progress dialog, notifies the finish listener and
 * finishes.
 */
package com.didi.one.login.fullpage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.didi.one.login.CoreController;
import com.didi.one.login.LoginFlags;
import com.didi.one.login.LoginStepListener;
import com.didi.one.login.SimpleCallback;
import com.didi.one.login.sduui.R;
import com.didi.one.login.store.LoginFinishListener;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.util.LoginLifecycleManager;
import com.didi.one.login.util.LoginSessionHelper;

public class FullPageLoginActivity extends FragmentActivity implements SimpleCallback,
        LoginStepListener {

    /**
     * Login-way values; the phone fragment is always given LOGIN_WAY_PHONE, whatever the intent
     * carried.
     */
    public static final int LOGIN_WAY_PHONE = 0;
    public static final int LOGIN_WAY_CODE = 1;
    public static final int LOGIN_WAY_DEFAULT = 2;



    private final static String TAG = "FullPageLoginActivity";
    public static final String KEY_LAT = "key_lat";
    public static final String KEY_LNG = "key_lng";
    public static final String KEY_AMERICAN_AVAILABLE = "key_american_available";
    public static final String KEY_IN_AMERICAN = "key_in_american";
    public static final String KEY_LOGIN_WAY = "key_login_way";
    private String lat;
    private String lng;
    private boolean americanAvailable = false;
    private boolean inAmerican = false;
    private int loginWay = LOGIN_WAY_DEFAULT;

    private RelativeLayout mainLayout;
    private ImageView backButton;
    private View animationGroup;

    /**
     * Created at the end of onCreate, shown only on onDone's non-animated path and dismissed in
     * onStop.
     */
    private ProgressDialog loadingDialog;

    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Dropping the saved fragment state before super.onCreate stops the support library
            // from restoring old step fragments; the phone step is rebuilt below instead.
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
        LoginLifecycleManager.getInstance().init(getApplicationContext());
        setContentView(R.layout.one_login_layout_a_login_full_page);
        americanAvailable = LoginFlags.isGlobalLoginEnabled();
        Log.i(TAG, "[American Account state]" + String.valueOf(americanAvailable));
        inAmerican = LoginFlags.isDelegateEnabled();
        Log.i(TAG, "[Is In American state]" + String.valueOf(inAmerican));
        LoginSessionHelper.init(this);
        LoginSessionHelper.restore();
        // Without global login the stored country code is reset before it is normalized.
        if (!americanAvailable){
            LoginSessionHelper.resetCountryCode();
        }
        // Stores the current code, normalizes the value that setCountryCode returns, and stores
        // the result again.
        LoginSessionHelper.setCountryCode(LoginSessionHelper.normalizeCountryCode(LoginSessionHelper.setCountryCode(LoginSessionHelper.getCountryCode())));
        // The intent is parsed before the first step is shown so that createPhoneFragment already
        // has lat and lng.
        parseIntent();
        initViews();
        // Opens the phone step (2) from state -1; that step is not added to the back stack, so it
        // is the bottom of the flow.
        onStepResult(-1, 2, null);
        // The dialog is created after the first step, so onDone must not run before onCreate
        // completes.
        initLoadingDialog();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing can throw if the window is already gone; any exception is only printed.
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            Log.d(TAG, "test");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // extras is null when the intent has no extras, and that null is passed on to
            // CoreController.
            extras = intent.getExtras();
            lat = intent.getStringExtra(KEY_LAT);
            lng = intent.getStringExtra(KEY_LNG);
            loginWay = intent.getIntExtra(KEY_LOGIN_WAY, LOGIN_WAY_DEFAULT);
            // lat and lng are saved under "lat" and "lng" even when the intent lacks them and they
            // are null.
            LoginStore.getInstance().putAndSave(FullPageLoginActivity.this, "lat", lat);
            LoginStore.getInstance().putAndSave(FullPageLoginActivity.this, "lng", lng);
            CoreController.setLoginBundle(extras);
        }
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.image_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mainLayout = (RelativeLayout) findViewById(R.id.rl_main);
        animationGroup = findViewById(R.id.rl_animation_group);
    }

    @Override
    public void onStepChanged(int fromState, int toState) {

    }

    @Override
    public void onStepResult(int curState, int nextState, Bundle data) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The new step enters with no animation and the old one slides out to the left; the last
        // two run when the back stack pops.
        ft.setCustomAnimations(0, R.anim.one_login_anim_left_side_out, R.anim.one_login_anim_slide_back_in, R.anim.one_login_anim_slide_back_out);
        // Steps 1 and 5 go on the back stack so Back returns to the previous step; any other value
        // commits an empty transaction.
        switch (nextState) {
            case 1:
                ft.replace(R.id.fl_fragment, createCodeFragment(data), "CodeFragment4FP");
                ft.addToBackStack(null);
                break;
            case 2:
                ft.replace(R.id.fl_fragment, createPhoneFragment(data), "PhoneFragment4FP");
                break;
            case 5:
                ft.replace(R.id.fl_fragment, createCaptchaFragment(data), CaptchaFragment.TAG);
                ft.addToBackStack(null);
                break;

            default:
                break;
        }
        // Called from async network callbacks that may arrive after the state is saved, where
        // commit() would throw an IllegalStateException.
        ft.commitAllowingStateLoss();
    }

    private FullPagePhoneFragment createPhoneFragment(Bundle data) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_LAT, lat);
        bundle.putString(KEY_LNG, lng);
        bundle.putBoolean(KEY_AMERICAN_AVAILABLE, americanAvailable);
        bundle.putBoolean(KEY_IN_AMERICAN, inAmerican);
        bundle.putInt(KEY_LOGIN_WAY, LOGIN_WAY_PHONE);
        if (data != null) {
            // putAll runs after the defaults, so keys in data override them.
            bundle.putAll(data);
        }
        return FullPagePhoneFragment.newInstance(bundle);
    }

    private SmsCodeFragment createCodeFragment(Bundle data) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_AMERICAN_AVAILABLE, americanAvailable);
        bundle.putBoolean(KEY_IN_AMERICAN, inAmerican);
        if (data != null) {
            bundle.putAll(data);
        }
        return SmsCodeFragment.newInstance(bundle);
    }

    private CaptchaFragment createCaptchaFragment(Bundle data) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_AMERICAN_AVAILABLE, americanAvailable);
        bundle.putBoolean(KEY_IN_AMERICAN, inAmerican);
        if (data != null) {
            bundle.putAll(data);
        }
        return CaptchaFragment.newInstance(bundle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDone() {
        final LoginFinishListener listener = LoginStore.getInstance().getLoginFinishListener();
        // In sub mode "1" the group slides out, and fillAfter keeps it off screen until finish
        // runs when the animation ends.
        if (LoginStore.getLoginSubMode().equals("1")) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.one_login_anim_left_side_out);
            anim.setFillAfter(true);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (listener != null) {
                        listener.onLoginFinish(FullPageLoginActivity.this);
                    }
                    FullPageLoginActivity.this.setResult(RESULT_OK);
                    FullPageLoginActivity.this.finish();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            animationGroup.startAnimation(anim);
        } else {
            // Without the animation the dialog covers the finish-listener call, then the activity
            // finishes at once.
            loadingDialog.show();
            if (listener != null) {
                listener.onLoginFinish(FullPageLoginActivity.this);
            }
            FullPageLoginActivity.this.setResult(RESULT_OK);
            finish();
        }
    }

    private void initLoadingDialog() {
        loadingDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage("正在加载...");
    }

    public void setBackButtonVisible(boolean visible) {
        // backButton is null until initViews runs, so early calls are ignored.
        if (backButton != null) {
            if (visible) {
                backButton.setVisibility(View.VISIBLE);
            } else {
                backButton.setVisibility(View.GONE);
            }
        }
    }

}
