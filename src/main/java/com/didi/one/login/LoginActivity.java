/*
 * Hosts the whole login flow as one screen that swaps fragments in a single container according to
 * a step number (mainStat). onCreate reads two feature flags, prepares the login session, saves
 * the intent's location extras to LoginStore, builds the title bar and then picks the first step.
 * Fragments move the flow by calling onStepChanged, and before the captcha step (5) a caller
 * records the current step with setPreStates, so that CaptchaFragment can hand it back. Tips and
 * flags set between steps (voice dial tip, auto password login) are copied into the arguments of
 * the next fragment created. The cancel button finishes the screen, and finish always notifies
 * LoginStore's finish listener.
 */
package com.didi.one.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.one.login.sduui.R;
import com.didi.one.login.store.LoginFinishListener;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.util.LoginLifecycleManager;
import com.didi.one.login.util.LoginSessionHelper;
import com.didichuxing.omega.sdk.init.OmegaSDK;

public class LoginActivity extends FragmentActivity implements LoginStepListener {
    public static final String KEY_LAT = "key_lat";
    public static final String KEY_LNG = "key_lng";
    public static final String KEY_BUNDLE = "key_bundle";
    /**
     * Keys under which the step to return to after the captcha is passed to CaptchaFragment.
     */
    public static final String KEY_PRE_MAINSTAT = "key_pre_mainstat";
    public static final String KEY_PRE_SCDSTAT = "key_pre_scdstat";
    public static final String KEY_SHOW_VOICE_DIAL = "key_show_voice_dial";
    public static final String KEY_VOICE_DIAL_CONTENT = "key_voice_dial_content";
    public static final String KEY_AUTO_LOGIN_BY_PW = "key_auto_login_by_pw";

    /**
     * Sub-state values handed to onStepChanged, which uses them to configure the LoginFragment.
     */
    public static final int DEFAULT_SCD_STAT = LoginBundleKeys.TYPE_DEFAULT;
    public static final int ALT_SCD_STAT = LoginBundleKeys.TYPE_ALT;

    public static final int REQUEST_CODE_2014 = 2014;
    public static final int REQUEST_CODE_2006 = 2006;
    public static final int REQUEST_CODE_2010 = 2010;
    public static final int REQUEST_CODE_2011 = 2011;
    public static final int REQUEST_CODE_2012 = 2012;
    public static final int REQUEST_CODE_2015 = 2015;
    public static final String TAG = "LoginActivity";
    public static final String LOGIN_TYPE_PASSWORD = "2";
    public static final String LOGIN_TYPE_CODE = "1";

    public static String SERVICE_ITEMS_URL = "http://static.ride-service.example/webapp/pages/service-items.html";

    private String lat;
    private String lng;

    private TextView titleView;
    private ImageView cancelButton;
    private ImageView backButton;
    private TextView errorView;

    private Bundle extras;

    private LoginFragment loginFragment;
    /**
     * CodeFragment instance shown for step 1, rebuilt on each entry to that step.
     */
    private CodeFragment voiceDialFragment;

    // current login step: 1 code, 2 login, 3 password, 4 set password, 5 captcha
    private int mainStat = 2;
    /**
     * Step and sub-state recorded by setPreStates and handed to the captcha fragment when step 5
     * is entered.
     */
    private int preMainStat;
    private int preScdStat;

    /**
     * One-shot voice dial tip, consumed and reset by the next createVoiceDialFragment call.
     */
    private boolean showVoiceDial = false;
    private String voiceDialContent;
    /**
     * Copied into each new LoginFragment; CaptchaFragment sets it when it returns to step 3.
     */
    private boolean autoLoginByPw = false;

    /**
     * True only when both the remote toggle and the delegate allow global login, while inAmerica
     * needs only the delegate.
     */
    private boolean americanAccount = false;
    private boolean inAmerica = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        americanAccount = LoginFlags.isGlobalLoginEnabled();
        Log.i(TAG, "[American Account state]"+ String.valueOf(americanAccount));

        inAmerica = LoginFlags.isDelegateEnabled();
        Log.i(TAG, "[Is In American state]"+ String.valueOf(inAmerica));

        LoginSessionHelper.attachActivity(this);
        LoginSessionHelper.initSession();
        // The session state is kept for global login accounts and reset otherwise.
        if (!americanAccount) {
            LoginSessionHelper.resetSessionState();
        }
        LoginSessionHelper.saveCountryCode(LoginSessionHelper.currentCountry());

        // Paired with release in onDestroy.
        LoginLifecycleManager.getInstance().attachContext(getApplicationContext());

        setContentView(R.layout.one_login_layout_a_login_dialog);
        // Must run before initViews, because initViews picks the first step and
        // createLoginFragment reads lat, lng and extras.
        readIntentExtras();
        initViews();

        OmegaSDK.trackEvent("tone_p_x_account_login_sw");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the set password step the back key is consumed, so the user cannot leave that step
        // with back.
        if (Integer.parseInt(Build.VERSION.SDK) > 5 && keyCode == KeyEvent.KEYCODE_BACK && mainStat == 4) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onStepChanged(int mainStat, int scdStat) {
        // A step change that arrives after finish has been called is ignored.
        if (isFinishing()) {
            return;
        }
        // Any exception during the switch is swallowed, which can leave the title and buttons
        // partly updated.
        try {
            this.mainStat = mainStat;
            // Cancel is shown by default, and only step 4 can hide it again.
            cancelButton.setVisibility(View.VISIBLE);
            switch (mainStat) {
            case 1:
                backButton.setVisibility(View.VISIBLE);
                titleView.setText(getString(R.string.one_login_str_input_code));
                // commitAllowingStateLoss lets the swap happen even after the activity state has
                // been saved, at the cost of losing it on restore.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.login_fragment_container, createVoiceDialFragment())
                        .commitAllowingStateLoss();
                break;

            case 2:
            case 3:
            case 4:
                // Steps 2 to 4 share one LoginFragment type, and scdStat selects its mode.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.login_fragment_container, createLoginFragment(scdStat))
                        .commitAllowingStateLoss();
                switch (mainStat) {
                case 2:
                    titleView.setText(getString(R.string.one_login_str_login));
                    backButton.setVisibility(View.INVISIBLE);
                    break;

                case 3:
                    titleView.setText(getString(R.string.one_login_str_input_password));
                    backButton.setVisibility(View.INVISIBLE);
                    OmegaSDK.trackEvent("tone_p_x_account_pswd_sw");
                    break;

                case 4:
                    titleView.setText(getString(R.string.one_login_str_set_password));
                    backButton.setVisibility(View.INVISIBLE);

                    String isSkip = LoginStore.getSkip();
                    // The store's skip flag "1" keeps cancel visible on the set password step.
                    if ("1".equals(isSkip)) {
                        cancelButton.setVisibility(View.VISIBLE);
                    } else {
                        cancelButton.setVisibility(View.INVISIBLE);
                    }

                    String mode = LoginStore.getLoginSubMode();
                    // Sub mode "0" and every other value log different show events.
                    if ("0".equals(mode)) {
                        OmegaSDK.trackEvent("tone_p_x_code_psptset_sw");
                    } else {
                        OmegaSDK.trackEvent("tone_p_x_reliefcode_psptset_sw");
                    }
                    break;
                }
                break;

            case 5:
            	backButton.setVisibility(View.INVISIBLE);
            	titleView.setText("输入图片中字母");
            	backButton.setVisibility(View.INVISIBLE);
            	hideError();
 
                // Uses the states stored by setPreStates, which must be called before entering
                // step 5; with the default 0 the captcha would later call onStepChanged(0, 0),
                // which falls to default and changes nothing.
                getSupportFragmentManager().beginTransaction()
            			.replace(R.id.login_fragment_container, createCaptchaFragment(preMainStat, preScdStat)).commitAllowingStateLoss();
                break;

            default:
                break;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Records the step to return to after the captcha, to be called just before onStepChanged(5,
     * ...).
     */
    public void setPreStates(int mainStat, int scdStat) {
        preMainStat = mainStat;
        preScdStat = scdStat;
    }

    @Override
    public void onStepResult(int step, int arg1, Bundle data) {
    }

    /**
     * Takes effect on the next entry to step 1 only.
     */
    public void setVoiceDialTip(boolean show, String content) {
        showVoiceDial = show;
        voiceDialContent = content;
    }

    public void setAutoLoginByPw(boolean b) {
        autoLoginByPw = b;
    }

    private Fragment createLoginFragment(int scdStat) {
        loginFragment = new LoginFragment();
        Bundle arg = new Bundle();
        arg.putString(KEY_LAT, lat);
        arg.putString(KEY_LNG, lng);
        arg.putBundle(KEY_BUNDLE, extras);
        arg.putBoolean(KEY_AUTO_LOGIN_BY_PW, autoLoginByPw);
        // The sub-state is stored under the "main_stat" key.
        arg.putInt("main_stat", scdStat);
        loginFragment.setArguments(arg);
        return loginFragment;
    }
    
    
	private Fragment createCaptchaFragment(int preMainStat, int preScdStat) {
		CaptchaFragment captchaFragment = new CaptchaFragment();
		Bundle arg = new Bundle();
		arg.putInt(KEY_PRE_MAINSTAT, preMainStat);
		arg.putInt(KEY_PRE_SCDSTAT, preScdStat);
		captchaFragment.setArguments(arg);
		return captchaFragment;
	}

    private Fragment createVoiceDialFragment() {
        voiceDialFragment = new CodeFragment();
        // The fragment gets arguments only when a tip is pending; otherwise it has none at all.
        if (showVoiceDial) {
            Bundle arg = new Bundle();
            arg.putBoolean(KEY_SHOW_VOICE_DIAL, showVoiceDial);
            arg.putString(KEY_VOICE_DIAL_CONTENT, voiceDialContent);
            voiceDialFragment.setArguments(arg);
        }

        // Resetting here makes the tip show once, not on every later entry to step 1.
        showVoiceDial = false;
        return voiceDialFragment;
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // extras may be null when the intent carries none, and it is passed on as is to
            // CoreController and the LoginFragment arguments.
            extras = intent.getExtras();
            lat = intent.getStringExtra(KEY_LAT);
            lng = intent.getStringExtra(KEY_LNG);

            // Location is persisted in the store as well as kept in fields for the fragment
            // arguments.
            LoginStore.getInstance().putAndSave(this, "lat", lat);
            LoginStore.getInstance().putAndSave(this, "lng", lng);
            CoreController.setLoginBundle(extras);
        }
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.login_title);
        cancelButton = (ImageView) findViewById(R.id.login_cancel_btn);
        cancelButton.setOnClickListener(new ButtonClickListener());
        backButton = (ImageView) findViewById(R.id.login_title_back);
        backButton.setOnClickListener(new ButtonClickListener());
        // Back starts hidden; of all steps only step 1 makes it visible.
        backButton.setVisibility(View.INVISIBLE);

        errorView = (TextView) findViewById(R.id.login_err_pop);

        decideInitialStep();
    }

    /**
     * Global login accounts always start at step 2; otherwise a stored login mode of "2" opens the
     * password step with TYPE_ALT, and any other value, including none, opens step 2.
     */
    private void decideInitialStep() {
        if(americanAccount) {
            onStepChanged(2, 0);
        } else {
            String lastState = LoginStore.getLoginMode();
            if ("2".equals(lastState)) {
                onStepChanged(3, LoginBundleKeys.TYPE_ALT);
            } else {
                onStepChanged(2, 0);
            }
        }
    }

    class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (R.id.login_cancel_btn == view.getId()) {
                // The screen finishes first and the close event is then chosen by the current
                // step; steps 5 and others log nothing.
                finish();
                switch (mainStat) {
                case 2:
                    OmegaSDK.trackEvent("tone_p_x_login_close_ck");
                    break;
                case 3:
                    OmegaSDK.trackEvent("tone_p_x_pswd_close_ck");
                    break;
                case 1:
                    String mode = LoginStore.getLoginSubMode();
                    if ("0".equals(mode)) {
                        OmegaSDK.trackEvent("tone_p_x_code_close_ck");
                    } else {
                        OmegaSDK.trackEvent("tone_p_x_reliefcode_close_ck");
                    }
                    break;
                case 4:
                    mode = LoginStore.getLoginSubMode();
                    if ("0".equals(mode)) {
                        OmegaSDK.trackEvent("tone_p_x_psptset_close_ck");
                    } else {
                        OmegaSDK.trackEvent("tone_p_x_reliefpsptset_close_ck");
                    }
                    break;
                }
            } else if (R.id.login_title_back == view.getId()) {
                // Back is handled only for steps 3 and 1, and both return to step 2.
                switch (mainStat) {
                case 3:
                    onStepChanged(2, 0);
                    break;
                case 1:
                    onStepChanged(2, 0);
                    String mode = LoginStore.getLoginSubMode();
                    if ("0".equals(mode)) {
                        OmegaSDK.trackEvent("tone_p_x_code_back_ck");
                    } else {
                        OmegaSDK.trackEvent("tone_p_x_reliefcode_back_ck");
                    }
                    break;
                }
            }
        }
    }

    /**
     * Used by fragments such as CaptchaFragment to show a server message in the shared error bar.
     */
    void showError(String error) {
        errorView.setText(error);
        errorView.setVisibility(View.VISIBLE);
    }

    void hideError() {
        errorView.setVisibility(View.INVISIBLE);
    }

    void setTitleText(String title) {
        titleView.setText(title);
    }

    /**
     * Closing the screen, logged in or not, hands it to the listener set through
     * LoginFacade.setLoginFinishListener.
     */
    @Override
    public void finish() {
        super.finish();
        // The listener receives this activity on every finish call, including the one made by the
        // cancel button.
        LoginFinishListener listener = LoginStore.getInstance().getLoginFinishListener();
        if (listener != null) {
            listener.onLoginFinish(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what attachContext set up in onCreate.
        LoginLifecycleManager.getInstance().release();
    }

    public boolean isAmericanAccount() {
        return americanAccount;
    }

    public boolean isInAmerica() { return inAmerica; }
}
