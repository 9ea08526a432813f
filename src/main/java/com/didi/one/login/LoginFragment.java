/*
 * Runs a phone-and-password login form whose single state field decides which views are shown and
 * what the submit button does. onAttach must run first, because it binds the host LoginActivity
 * and picks the phone formatter's country. onCreateView then wires the views, and
 * onActivityCreated reads the starting state from the arguments and calls setState, which needs
 * those views. Submitting a phone asks the store how this number logs in. Password submits fetch a
 * public key, encrypt the password with it, then send the login or set-password request, and most
 * error paths restore the submit button through resetSubmit.
 */
package com.didi.one.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.didi.one.login.globalization.ECountryCode;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.sduui.R;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResponseCallback;
import com.didi.one.login.util.KeyCache;
import com.didi.one.login.util.KeyboardUtil;
import com.didi.one.login.util.LoginSessionHelper;
import com.didi.one.login.util.PasswordEncrypter;
import com.didi.one.login.phoneformat.PhoneFormatTextWatcher;
import com.didi.one.login.view.CountrySwitcherView;
import com.didi.one.login.view.LoadingDialogManager;
import com.didi.sdk.util.NetworkUtil;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The host must be a LoginActivity; the fragment drives navigation by calling its onStepChanged
 * and setPreStates with step numbers, and reports problems through its showError and hideError.
 */
public class LoginFragment extends Fragment {

    private static final String TAG ="LoginFragment";
    /**
     * The three values of state read by setState, NextClickListener and the focus and country
     * listeners; any other value makes setState change nothing but the error line.
     */
    public static final int STATE_LOGIN = 0;
    public static final int STATE_INPUT_PASSWORD = 1;
    public static final int STATE_SET_PASSWORD = 2;
    /**
     * Argument key holding the starting state; onActivityCreated reads it with getInt, so a
     * missing key yields 0, which is STATE_LOGIN.
     */
    public static final String MAIN_STAT = "main_stat";

    /**
     * Set in onAttach and used by nearly every method and callback, so the views and requests
     * assume the fragment is attached.
     */
    private LoginActivity loginActivity;
    /**
     * Whether the password is shown as plain text. Only PasswordToggleListener flips it, and
     * setState reaches the toggle through callOnClick so the flag, the field and the icon change
     * together.
     */
    private boolean passwordVisible;
    /**
     * Current form step; setState writes it, and onActivityCreated overwrites the default from the
     * arguments.
     */
    private int state = STATE_LOGIN;
    private PhoneHistoryAdapter phoneAdapter;
    /**
     * Location strings and an extra bundle taken from the arguments and passed along with every
     * request; loginByPassword also reassigns lat and lng.
     */
    String lat, lng;
    Bundle bundle;
    private View phoneLine, passwordLine;
    private AutoCompleteTextView  phoneEditText;
    private ImageView showPasswordButton;
    private EditText passwordEditText;
    private TextView setPasswordText;
    private TextView forgotText;
    private TextView submitButton;
    private View passwordLayout;
    private ProgressBar progressBar;
    private CountrySwitcherView countrySwitcher;
    private Context appContext;

    /**
     * Formats digits as they are typed for the chosen country; onAttach and the country switcher
     * set that country.
     */
    private PhoneFormatTextWatcher countryPhoneWatcher = new PhoneFormatTextWatcher();
    /**
     * Decides whether the submit button is enabled while the phone number is being edited.
     */
    private PhoneWatcher phoneWatcher = new PhoneWatcher();

    /**
     * Shows and hides the views for one state and updates the title and the submit label. It must
     * run after onCreateView, since every view field is used here. isAutoLogin matters only in
     * STATE_INPUT_PASSWORD, where it fills the field with the cached password instead of clearing
     * it.
     */
    private void setState(int state, boolean isAutoLogin) {
        this.state = state;
        LoginActivity activity = loginActivity;
        loginActivity.hideError();
        switch (state) {
            case STATE_LOGIN:
                activity.setTitleText(activity.getString(R.string.one_login_str_login));
                phoneEditText.setVisibility(View.VISIBLE);
                passwordLayout.setVisibility(View.GONE);
                setPasswordText.setVisibility(View.GONE);
                forgotText.setVisibility(View.GONE);
                submitButton.setText(activity.getString(R.string.one_login_str_next));
                phoneLine.setVisibility(View.VISIBLE);
                passwordLine.setVisibility(View.GONE);

                // The switcher is only made visible here, never hidden, so it stays hidden when
                // the account check fails.
                if (loginActivity.isAmericanAccount()) {
                    countrySwitcher.setVisibility(View.VISIBLE);
                }

                break;
            case STATE_INPUT_PASSWORD:
                activity.setTitleText(activity.getString(R.string.one_login_str_input_password));
                phoneEditText.setVisibility(View.VISIBLE);
                passwordLayout.setVisibility(View.VISIBLE);
                if (isAutoLogin) {//自动填充
                    // Fills in the password kept by KeyCache; onActivityCreated passes isAutoLogin
                    // as true only when that password is non-empty.
                    passwordEditText.setText(KeyCache.getSavedPassword());
                    passwordEditText.requestFocus();
                } else {
                    passwordEditText.setHint(activity.getString(R.string.one_login_str_please_pw));
                    passwordEditText.setText("");
                    passwordEditText.requestFocus();
                }
                setPasswordText.setVisibility(View.GONE);
                forgotText.setVisibility(View.VISIBLE);
                submitButton.setText(activity.getString(R.string.one_login_str_login));
                phoneLine.setVisibility(View.VISIBLE);
                passwordLine.setVisibility(View.VISIBLE);
                if (passwordVisible) {//如果密码可见则关闭
                    // Calling the toggle rather than setting the transformation directly keeps
                    // passwordVisible and the eye icon in step with the field.
                    showPasswordButton.callOnClick();
                }
                if (loginActivity.isAmericanAccount()) {
                    countrySwitcher.setVisibility(View.VISIBLE);
                }
                break;
            case STATE_SET_PASSWORD:
                activity.setTitleText(activity.getString(R.string.one_login_str_set_password));
                phoneEditText.setVisibility(View.GONE);
                passwordLayout.setVisibility(View.VISIBLE);
                passwordEditText.setHint(activity.getString(R.string.one_login_str_pw_input_tip));
                passwordEditText.setText("");
                passwordEditText.requestFocus();
                setPasswordText.setVisibility(View.VISIBLE);
                forgotText.setVisibility(View.GONE);
                submitButton.setText(activity.getString(R.string.one_login_str_ok));
                phoneLine.setVisibility(View.GONE);
                passwordLine.setVisibility(View.VISIBLE);
                if (!passwordVisible) {//如果密码不可见则打开密码
                    // A password being set is shown in plain text, using the same toggle so the
                    // flag stays consistent.
                    showPasswordButton.callOnClick();
                }
                // Setting a password keeps the already chosen number, so the country cannot be
                // switched in this state.
                countrySwitcher.setVisibility(View.GONE);
                break;
            default:
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity is not a LoginActivity.
        loginActivity = (LoginActivity) context;
        appContext = context.getApplicationContext();
        // Only CHINA and UAS configure the formatter; for any other country the watcher keeps its
        // default.
        if (LoginSessionHelper.getCurrentCountry() == ECountryCode.CHINA) {
            countryPhoneWatcher.setCountryCode(ECountryCode.CHINA);
        } else if (LoginSessionHelper.getCurrentCountry() == ECountryCode.UAS) {
            countryPhoneWatcher.setCountryCode(ECountryCode.UAS);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d(TAG, "LoginFragment onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // The arguments must be present, since they are read without a null check; every later
        // request uses the lat, lng and bundle values taken here.
        Bundle arguments = getArguments();
        lat = arguments.getString("key_lat");
        lng = arguments.getString("key_lng");
        bundle = arguments.getBundle("key_bundle");
        state = arguments.getInt(MAIN_STAT);
        boolean isAuto = arguments.getBoolean("key_auto_login_by_pw");
        String password = KeyCache.getSavedPassword();
        // Automatic password login starts only when the argument flag is set and a non-empty
        // password is cached.
        boolean isAutoLoginByPw = isAuto && !TextUtils.isEmpty(password);
        setState(state, isAutoLoginByPw);
        if (isAutoLoginByPw) {//这个地方用来判断是否是自动登录 标准是是否有密码
            if (null != loginActivity) {
                // The activity's auto-login flag is cleared before the request is sent.
                loginActivity.setAutoLoginByPw(false);
            }
            // Sends the cached password straight away, without a click on the submit button.
            loginWithSavedPassword(password);
        }
    }

    /**
     * Shows the spinner, clears any error, then runs the same password login as a manual submit,
     * using the stored location and bundle.
     */
    private void loginWithSavedPassword(String password) {
        showLoading();
        if (null != loginActivity) {
            loginActivity.hideError();
        }
        loginByPassword(loginActivity, lat, lng, bundle, password);
    }

    /**
     * Strips the spaces the formatter inserts, so "130 0000 0000" becomes the eleven-digit string
     * "13000000000" that PhoneWatcher checks.
     */
    private String getPhoneNumber() {
        return phoneEditText.getText().toString().replaceAll(" ", "");
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "LoginFragment onCreateView");
        // Inflated without attaching; the fragment manager adds the view to its container.
        View view = inflater.inflate(R.layout.one_login_layout_f_login, container, false);

        phoneLine = view.findViewById(R.id.login_line1);
        passwordLine = view.findViewById(R.id.login_line2);
        //get view components
        submitButton = (TextView) view.findViewById(R.id.submit);

        phoneEditText = (AutoCompleteTextView) view.findViewById(R.id.login_phone_number);
        passwordLayout = view.findViewById(R.id.login_phone_password_layout);
        passwordEditText = (EditText) view.findViewById(R.id.login_phone_password);
        // Enables submit whenever the typed password passes KeyCache.isValidPassword.
        passwordEditText.addTextChangedListener(new PasswordWatcher());
        // Blocks the cut, copy and paste menu on the password field.
        passwordEditText.setCustomSelectionActionModeCallback(new EmptyActionModeCallback());
        // Colours the underline below the password orange while it has focus and grey otherwise.
        passwordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(TAG, "mPassWordEditText focus: " + hasFocus);
                if (hasFocus) {
                    passwordLine.setBackgroundResource(R.color.one_login_color_light_orange);
                } else {
                    passwordLine.setBackgroundResource(R.color.one_login_color_light_gray_ss);
                }
            }
        });
        // Stays disabled until one of the text watchers decides the input is complete.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(new NextClickListener());
        // Starts with no items; the adapter's filter fills it from the phone history as the user
        // types.
        phoneAdapter = new PhoneHistoryAdapter(loginActivity, R.layout.one_login_layout_v_autov,
                new ArrayList<String>());
        // Added before phoneWatcher, so for each edit the formatter's callback runs first.
        phoneEditText.addTextChangedListener(countryPhoneWatcher);
        phoneEditText.addTextChangedListener(phoneWatcher);
        phoneEditText.setAdapter(phoneAdapter);
        // Prefills the saved phone in display form; setText fires both watchers, so the submit
        // button reflects the prefilled number.
        String phone = LoginSessionHelper.formatPhoneForDisplay(LoginSessionHelper.getSavedPhone());
        phoneEditText.setText(phone);
        phoneEditText.setCustomSelectionActionModeCallback(new EmptyActionModeCallback());

        phoneEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(TAG, "mPhoneEditTxt focus: " + hasFocus);
                if (hasFocus) {
                    phoneLine.setBackgroundResource(R.color.one_login_color_light_orange);
                    // Tapping back into the phone field during password entry asks the activity to
                    // change step with arguments 2 and 0.
                    if (state == STATE_INPUT_PASSWORD) {
                        LoginActivity activity = loginActivity;
                        activity.onStepChanged(2, 0);
                    }
                } else {
                    phoneLine.setBackgroundResource(R.color.one_login_color_light_gray_ss);
                }
            }
        });

        showPasswordButton = (ImageView) view.findViewById(R.id.login_showPassWord_btn);
        showPasswordButton.setOnClickListener(new PasswordToggleListener());
        setPasswordText = (TextView) view.findViewById(R.id.setPassword_txt);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        forgotText = (TextView) view.findViewById(R.id.login_forgot);
        forgotText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends a tracking event for the forgot-password tap.
                OmegaSDK.trackEvent("tone_p_x_pswd_forget_ck");

                // Region key passed with the request: 86 by default and 1 when the activity
                // reports isInAmerica; the same rule is repeated before every request.
                int key = 86;
                if (loginActivity.isInAmerica()) {
                    key = 1;
                }
                // Asks for an SMS code for the saved number; the result code decides which step
                // the activity shows next.
                CoreController.sendSmsCode(loginActivity, LoginSessionHelper
                        .getCurrentCountry().getCode(), key, true, new CoreController.SmsCodeListener() {
                    @Override
                    public void onSuccess(ResponseInfo info) {
                        // A missing code becomes -101, which falls to the default branch; a code
                        // that is not numeric makes Integer.valueOf throw.
                        int code = null == info.getCode() ? -101 : Integer.valueOf(info.getCode());
                        switch (code) {
                            case 0:
                                loginActivity.onStepChanged(1, -1);
                                break;
                            // For 1003, it records (1, -1) as the previous state and moves to step
                            // 5, but only while a LoginActivity is still the host.
                            case 1003:
                                if (getActivity() != null && getActivity() instanceof LoginActivity) {
                                    LoginActivity a = (LoginActivity) getActivity();
                                    a.setPreStates(1, -1);
                                    a.onStepChanged(5, -1);
                                }
                                break;
                            case 1002:
                                // For 1002, it falls back to a built-in voice-check message when
                                // the server sends none, and shows it as the voice dial tip before
                                // moving to step 1.
                                if (TextUtils.isEmpty(info.getMessage())) {
                                    info.setMessage(getString(R.string.one_login_str_didi_voice_check));
                                }
                                loginActivity.setVoiceDialTip(true, info.getMessage());//更新语音拨打提示
                                loginActivity.onStepChanged(1, -1);
                                break;
                            default:
                                // Any other code still moves to step 1, after a toast with the
                                // server message or a generic one.
                                if (!TextUtils.isEmpty(info.getMessage())) {
                                    ToastHelper.showInfoMessage(appContext, info.getMessage());
                                } else {
                                    ToastHelper.showInfo(appContext, R.string.one_login_str_setvice_wander_tip);
                                }
                                loginActivity.onStepChanged(1, -1);
                                break;
                        }
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            }
        });

        // Puts focus on the phone field when the store has no phone yet or the form starts in the
        // login state.
        if (TextUtils.isEmpty(LoginStore.getPhone())
                || state == STATE_LOGIN) {
            phoneEditText.requestFocus();
        }
        // Looked up here so that setState, which runs later in onActivityCreated, can change its
        // visibility.
        this.countrySwitcher = (CountrySwitcherView) view.findViewById(R.id.country_switcher_view);
        if (loginActivity.isAmericanAccount()) {
            countrySwitcher.setItem(LoginSessionHelper.getCurrentCountry());
            countrySwitcher.setVisibility(View.VISIBLE);
        }
        countrySwitcher.setCountryChangeListener(new CountrySwitcherView.CountryChangeListener() {
            @Override
            public void onCountrySelected(ECountryCode code) {
                LoginSessionHelper.setCurrentCountry(code);
                if (code == ECountryCode.UAS) {
                    countryPhoneWatcher.setCountryCode(ECountryCode.UAS);
                } else if (code == ECountryCode.CHINA) {
                    countryPhoneWatcher.setCountryCode(ECountryCode.CHINA);
                }
                String original = LoginSessionHelper.getPhoneForCountry(LoginSessionHelper.getCurrentCountry());
                String phone = LoginSessionHelper.normalizePhone(original);
                LoginSessionHelper.savePhone(phone);
                String phoneNew = LoginSessionHelper.formatPhoneForDisplay(LoginSessionHelper.getSavedPhone());
                phoneEditText.setText(phoneNew);
                if (!TextUtils.isEmpty(phoneNew)) {
                    // Posted so the cursor is moved on a later pass of the main thread, after
                    // setText and its watchers have finished, placing it after the last character.
                    phoneEditText.post(new Runnable() {
                        @Override
                        public void run() {
                            phoneEditText.setSelection(phoneEditText.getText().length());
                        }
                    });
                }
                // A password typed for the previous number is cleared once the number changes.
                if (state == STATE_INPUT_PASSWORD) passwordEditText.setText("");
            }
        });
        return view;
    }

    /**
     * Replaces the label with the spinner; resetSubmit undoes this with the label that fits the
     * current state.
     */
    private void showLoading() {
        submitButton.setText("");
        progressBar.setVisibility(View.VISIBLE);
    }

    private void resetSubmit(String msg) {
        submitButton.setText(msg);
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Sets a new password in two requests: fetch a public key for the saved phone, encrypt the
     * password with it, then send it. Success closes the activity with RESULT_OK; every failure
     * dismisses the loading dialog where needed and restores the "OK" label.
     */
    private void setPassword(final LoginActivity fa, String lat, String lng, Bundle bundle, final String password) {
        int key = 86;
        if (loginActivity.isInAmerica()) {
            key = 1;
        }
        // Final copies so the nested callback can pass the same location and key to the second
        // request.
        final String mLat = lat;
        final String mLng = lng;
        final int mKey = key;
        LoginStore.getInstance().fetchPublicKey(fa, LoginSessionHelper.getSavedPhone(),
                mLat, mLng, 0, LoginSessionHelper.getCurrentCountry().getCode(), key, new ResponseCallback<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo getPublicKeyInfo) {
                // Only code 0 proceeds to encryption; any other code shows the server message and
                // restores the button.
                switch (Integer.valueOf(getPublicKeyInfo.getCode())) {
                    case 0:
                        String pubKey = getPublicKeyInfo.getPublicKey();
                        String rsaName = getPublicKeyInfo.getRsaKey();
                        // The public key and its name are persisted through the store before
                        // encryption.
                        LoginStore.getInstance().putAndSave(fa, "pubkey", pubKey);
                        LoginStore.getInstance().putAndSave(fa, "rsakey", rsaName);
                        String finalPassword = null;
                        try {
                            // If encryption throws, the button is reset without a toast and no
                            // set-password request is sent.
                            finalPassword = PasswordEncrypter.encrypt(pubKey, password);
                        } catch (Exception e) {
                            Log.d(TAG, e.getMessage(), e);
                            resetSubmit(fa.getString(R.string.one_login_str_ok));
                            return;
                        }

                        // The encrypted password goes out together with the key name returned with
                        // the public key.
                        LoginStore.getInstance().setPassword(fa, LoginSessionHelper.getSavedPhone(), finalPassword,
                                rsaName, mLat, mLng, 0, LoginSessionHelper.getCurrentCountry().getCode(), mKey, new ResponseCallback<ResponseInfo>() {
                            @Override
                            public void onSuccess(ResponseInfo setPasswordInfo) {
                                switch (Integer.valueOf(setPasswordInfo.getCode())) {
                                    case 0:
                                        LoadingDialogManager.dismiss();
                                        ToastHelper.showSuccessMessage(appContext, fa.getString(R.string.one_login_str_setpw_suc));
                                        // Success ends the whole activity with RESULT_OK instead
                                        // of changing state.
                                        fa.setResult(Activity.RESULT_OK);
                                        fa.finish();
                                        break;
                                    default:
                                        LoadingDialogManager.dismiss();
                                        ToastHelper.showErrorMessage(appContext, setPasswordInfo.getMessage());
                                        resetSubmit(fa.getString(R.string.one_login_str_ok));
                                        break;
                                }
                            }

                            @Override
                            public void onFailure(Throwable cause) {
                                LoadingDialogManager.dismiss();
                                ToastHelper.showError(appContext, R.string.one_login_str_send_faild);
                                resetSubmit(fa.getString(R.string.one_login_str_ok));
                            }
                        });
                        break;
                    default:
                        LoadingDialogManager.dismiss();
                        ToastHelper.showErrorMessage(appContext, getPublicKeyInfo.getMessage());
                        resetSubmit(fa.getString(R.string.one_login_str_ok));
                        break;
                }
            }

            @Override
            public void onFailure(Throwable cause) {
                LoadingDialogManager.dismiss();
                ToastHelper.showError(appContext, R.string.one_login_str_send_faild);
                resetSubmit(fa.getString(R.string.one_login_str_ok));
            }
        });
    }

    /**
     * Reads state on every click. The phone state saves the normalized number and asks how to log
     * in. The other two states first check the password with KeyCache.isValidPassword and then log
     * in or set the password.
     */
    class NextClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            OmegaSDK.trackEvent("tone_p_x_login_next_ck");

            if (state == STATE_LOGIN) {
                // The number is saved before fetchLoginWay because later password requests read it
                // back through getSavedPhone.
                String phone = phoneEditText.getText().toString().trim();
                phone = LoginSessionHelper.normalizePhone(phone);
                LoginSessionHelper.savePhone(phone);
                showLoading();
                fetchLoginWay(phone);
            } else if (state == STATE_INPUT_PASSWORD) {
                String password = passwordEditText.getText().toString();
                final LoginActivity fa = loginActivity;
                // An invalid password in the login step shows an empty error, while the
                // set-password step below shows a specific message.
                if (!KeyCache.isValidPassword(password)) {
                    if (null != fa) {
                        fa.showError("");
                    }
                } else {
                    showLoading();
                    if (null != fa) {
                        fa.hideError();
                    }
                    loginByPassword(fa, lat, lng, bundle, password);
                }
            } else if (state == STATE_SET_PASSWORD) {
                final LoginActivity fa = loginActivity;
                String password = passwordEditText.getText().toString();
                if (!KeyCache.isValidPassword(password)) {
                    if (null != fa) {
                        fa.showError(fa.getString(R.string.one_login_str_pw_err));
                    }
                } else {
                    showLoading();
                    if (null != fa) {
                        fa.hideError();
                    }
                    setPassword(fa, lat, lng, bundle, password);
                }
            }
        }
    }

    /**
     * Asks the store how the given phone should log in. Flag "1" sends an SMS code and moves to
     * the code step; any other flag moves to step 3 with argument 1. With no network, it only
     * restores the "next" label and shows a toast.
     */
    private void fetchLoginWay(String phone) {
        final LoginActivity fa = loginActivity;
        if (fa == null) {
            resetSubmit(fa.getString(R.string.one_login_str_next));
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(fa)) {
            resetSubmit(fa.getString(R.string.one_login_str_next));
            ToastHelper.showInfo(appContext, R.string.one_login_str_net_work_fail);
            return;
        }
        int key = 86;
        if (fa.isInAmerica()) {
            key = 1;
        }

        LoginStore.getInstance().fetchWay(fa, phone, lat, lng, 0,
                LoginSessionHelper.getCurrentCountry().getCode(), key, new ResponseCallback<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo fetchInfo) {
                Log.d(TAG, "fetchWay onSuccess: " + fetchInfo);
                switch (Integer.valueOf(fetchInfo.getCode())) {
                    case 0:
                        String flag = fetchInfo.getFlag();
                        // Compared as the string "1"; every other value, including "0", takes the
                        // password path below.
                        if (flag.equals("1")) {
                            int key = 86;
                            if (fa.isInAmerica()) {
                                key = 1;
                            }
                            CoreController.sendSmsCode(fa, LoginSessionHelper
                                    .getCurrentCountry().getCode(), key, true, new CoreController.SmsCodeListener() {
                                @Override
                                public void onSuccess(ResponseInfo info) {
                                    int code = null == info.getCode() ? -101 : Integer.valueOf(info.getCode());
                                    switch (code) {
                                        case 0:
                                            fa.onStepChanged(1, -1);
                                            break;
                                        case 1003:
                                            if (getActivity() != null && getActivity() instanceof LoginActivity) {
                                                LoginActivity a = (LoginActivity) getActivity();
                                                a.setPreStates(1, -1);
                                                a.onStepChanged(5, -1);
                                            }
                                            break;
                                        case 1002:
                                            if (TextUtils.isEmpty(info.getMessage())) {
                                                info.setMessage(getString(R.string.one_login_str_didi_voice_check));
                                            }
                                            fa.setVoiceDialTip(true, info.getMessage());//更新语音拨打提示
                                            fa.onStepChanged(1, -1);
                                            break;
                                        default:
                                            if (!TextUtils.isEmpty(info.getMessage())) {
                                                ToastHelper.showInfoMessage(appContext, info.getMessage());
                                            } else {
                                                ToastHelper.showInfo(appContext, R.string.one_login_str_setvice_wander_tip);
                                            }
                                            fa.onStepChanged(1, -1);
                                            break;
                                    }
                                }

                                @Override
                                public void onFailure() {
                                    resetSubmit(fa.getString(R.string.one_login_str_next));
                                }
                            });
                        } else {
                            if (null != fa) {
                                // Password login: the activity is asked for step 3 with argument
                                // 1.
                                fa.onStepChanged(3, 1);
                            }
                        }
                        break;
                    default:
                        // A non-zero code from the store shows its message and lets the user
                        // submit again.
                        ToastHelper.showErrorMessage(appContext, fetchInfo.getMessage());
                        resetSubmit(fa.getString(R.string.one_login_str_next));
                        break;
                }
            }

            @Override
            public void onFailure(Throwable cause) {
                Log.d(TAG, "fetchWay onFail: " + cause);
                ToastHelper.showError(appContext, R.string.one_login_str_net_work_fail);
                resetSubmit(fa.getString(R.string.one_login_str_next));
            }
        });
    }


    /**
     * Logs in with a password in two requests: fetch a public key, encrypt, then call
     * passwordLogin. The result code routes to success handling, a verification step, an inline
     * error or a toast. lat and lng are stored in the fields first, so the nested callbacks and
     * any later automatic login reuse the same values.
     */
    private void loginByPassword(final LoginActivity fa, final String lat, final String lng, final Bundle bundle, final String password) {
        this.lat = lat;
        this.lng = lng;
        int key = 86;
        if (loginActivity.isInAmerica()) {
            key = 1;
        }
        LoginStore.getInstance().fetchPublicKey(fa, LoginSessionHelper.getSavedPhone(), this.lat, this.lng, 0,
                LoginSessionHelper.getCurrentCountry().getCode(), key, new ResponseCallback<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo getPublicKeyInfo) {
                switch (Integer.valueOf(getPublicKeyInfo.getCode())) {
                    case 0:
                        String pubKey = getPublicKeyInfo.getPublicKey();
                        String rsaName = getPublicKeyInfo.getRsaKey();
                        LoginStore.getInstance().putAndSave(fa, "pubkey", pubKey);
                        LoginStore.getInstance().putAndSave(fa, "rsakey", rsaName);
                        String finalPassword = null;
                        try {
                            finalPassword = PasswordEncrypter.encrypt(pubKey, password);
                        } catch (Exception e) {
                            Log.d(TAG, e.getMessage(), e);
                            ToastHelper.showError(appContext, R.string.one_login_str_send_faild);
                            resetSubmit(fa.getString(R.string.one_login_str_login));
                            return;
                        }

                        // The region key is computed again inside the callback, by the same rule
                        // as above.
                        int key = 86;
                        if (loginActivity.isInAmerica()) {
                            key = 1;
                        }
                        LoginStore.getInstance().passwordLogin(fa, LoginSessionHelper.getSavedPhone(), finalPassword,
                                rsaName, LoginFragment.this.lat, LoginFragment.this.lng, 0, LoginSessionHelper.getCurrentCountry().getCode(), key, new ResponseCallback<ResponseInfo>() {
                            @Override
                            public void onSuccess(ResponseInfo info) {//登录不一定成功
                                int code = Integer.valueOf(info.getCode());
                                switch (code) {
                                    case 0://登录成功
                                        // On success, CoreController completes the login and the
                                        // number is remembered as the last one used; the spinner
                                        // is not reset here.
                                        CoreController.onLoginSuccess(fa, lat, lng, bundle);
                                        LoginSessionHelper.saveLastLoginPhone(LoginSessionHelper.getSavedPhone());
                                        loginActivity.hideError();
                                        break;
                                    case 1003:
                                        // For 1003, the password is cached in KeyCache and (3, 1)
                                        // is recorded as the previous state before moving to step
                                        // 5. onActivityCreated can later find that cached password
                                        // and log in automatically.
                                        loginActivity.setPreStates(3, 1);
                                        KeyCache.savePassword(password);
                                        fa.onStepChanged(5, -1);
                                        break;
                                    case -414:
                                        // For -414, the error is shown inline under the form and
                                        // the password field is cleared for a new attempt.
                                        LoadingDialogManager.dismiss();
                                        loginActivity.showError(info.getMessage());
                                        passwordEditText.setText("");
                                        resetSubmit(fa.getString(R.string.one_login_str_login));
                                        break;
                                    case -418:
                                        // For -418, it moves to step 1 and then reports the server
                                        // message as a toast.
                                        fa.onStepChanged(1, -1);
                                        LoadingDialogManager.dismiss();
                                        ToastHelper.showErrorMessage(appContext, info.getMessage());
                                        resetSubmit(fa.getString(R.string.one_login_str_login));
                                        break;
                                    default:
                                        LoadingDialogManager.dismiss();
                                        ToastHelper.showErrorMessage(appContext, info.getMessage());
                                        resetSubmit(fa.getString(R.string.one_login_str_login));
                                        break;
                                }
                            }

                            @Override
                            public void onFailure(Throwable cause) {
                                LoadingDialogManager.dismiss();
                                ToastHelper.showError(appContext, R.string.one_login_str_send_faild);
                                resetSubmit(fa.getString(R.string.one_login_str_login));
                            }
                        });
                        break;
                    default:
                        LoadingDialogManager.dismiss();
                        ToastHelper.showErrorMessage(appContext, getPublicKeyInfo.getMessage());
                        resetSubmit(fa.getString(R.string.one_login_str_login));
                        break;
                }
            }

            @Override
            public void onFailure(Throwable cause) {
                LoadingDialogManager.dismiss();
                ToastHelper.showError(appContext, R.string.one_login_str_send_faild);
                resetSubmit(fa.getString(R.string.one_login_str_login));
            }
        });
    }

    /**
     * Switches the password field between masked and plain text and keeps passwordVisible and the
     * icon in step. setState also calls it, through callOnClick.
     */
    class PasswordToggleListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (passwordVisible) {
                // The cursor position is saved and restored around the transformation change, so
                // it stays where it was.
                int pos = passwordEditText.getSelectionEnd();
                passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
                passwordEditText.setSelection(pos);
                showPasswordButton.setImageResource(R.drawable.one_login_img_hide_password);
                passwordVisible = false;
            } else {
                int pos = passwordEditText.getSelectionEnd();
                passwordEditText.setTransformationMethod(null);
                passwordEditText.setSelection(pos);
                showPasswordButton.setImageResource(R.drawable.one_login_img_show_password);

                // Sends a tracking event only when the password is revealed.
                OmegaSDK.trackEvent("tone_p_x_pswd_clear_ck");

                passwordVisible = true;
            }
        }
    }

    /**
     * Only afterTextChanged does anything. PhoneWatcher writes the same submit button, so the
     * watcher of whichever field was edited last decides whether it is enabled.
     */
    private class PasswordWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String password = s.toString();
            if (KeyCache.isValidPassword(password)) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        }
    }

    /**
     * Rules for enabling submit from the space-stripped number: empty stays disabled; UAS needs
     * exactly 10 digits; other countries need KeyboardUtil.isValidPhone and exactly 11 digits.
     */
    private class PhoneWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any edit clears the error first, so an error only stays visible if the checks below
            // show it again.
            String phoneNumber = getPhoneNumber();
            LoginActivity activity = loginActivity;
            if (activity != null) {
                activity.hideError();
            }


            if (TextUtils.isEmpty(phoneNumber)) {
                submitButton.setEnabled(false);
            } else if (LoginSessionHelper.getCurrentCountry() == ECountryCode.UAS) {
                // A UAS number is judged only by length; "110 000 8001" strips to 10 digits and
                // enables submit.
                if (phoneNumber.length() == 10) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            } else {
                if (!KeyboardUtil.isValidPhone(phoneNumber)) {
                    submitButton.setEnabled(false);
                    // no hint while a number starting with 1 is still shorter than 11 digits
                    if (phoneNumber.startsWith("1") && phoneNumber.length() != 11) {
                        return;
                    }
                    // The count error appears for invalid numbers that do not start with 1, and
                    // for invalid numbers that start with 1 and have exactly 11 digits.
                    if (activity != null) {
                        activity.showError(getString(R.string.one_login_str_phone_number_count_error));
                    }
                } else {
                    // For example, "130 0000 0000" strips to 11 digits and enables submit if
                    // isValidPhone accepts it.
                    if (phoneNumber.length() == 11) {
                        submitButton.setEnabled(true);
                    } else {
                        submitButton.setEnabled(false);
                    }
                }
            }
        }
    }

    /**
     * Returning false from onCreateActionMode cancels the selection action mode, so the fields it
     * is set on never show the cut, copy and paste menu.
     */
    class EmptyActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {

        }
    }

    /**
     * Feeds the phone field's dropdown. Its filter replaces the contents with at most one history
     * entry. publishResults records whether that entry is a near match and where it differs, and
     * getView reads those two fields.
     */
    class PhoneHistoryAdapter extends ArrayAdapter<String> implements Filterable {

        class ViewHolder {
            TextView phoneText;
        }

        public PhoneHistoryAdapter(Context context, int textViewResourceId,
                                   List<String> objects) {
            super(context, textViewResourceId, objects);
        }

        /**
         * True when the current suggestion differs from the typed text in one character rather
         * than extending it as a prefix.
         */
        private boolean fuzzyMatch;
        /**
         * Index of the differing character for each near match, in the same order as the matches
         * found by the filter.
         */
        private LinkedList<Integer> mismatchPositions = new LinkedList<>();

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.d("MyArrayAdapter", "getView");
            Log.d("MyArrayAdapter", "position：" + position);
            ViewHolder vh;
            if (convertView == null) {
                // Each new row copies the phone field's height and width so the dropdown rows line
                // up with it.
                convertView = LayoutInflater.from(loginActivity).inflate(
                        R.layout.one_login_layout_v_autov, null);
                vh = new ViewHolder();
                vh.phoneText = (TextView) convertView.findViewById(R.id.phone_history);
                if (vh.phoneText != null) {
                    ViewGroup.LayoutParams lp = vh.phoneText.getLayoutParams();
                    if (lp != null) {
                        Log.d(TAG, "before, height: " + lp.height +
                                "width: " + lp.width);
                        lp.height = phoneEditText.getLayoutParams().height;
                        lp.width = phoneEditText.getLayoutParams().width;
                        Log.d(TAG, "after, height: " + lp.height +
                                "width: " + lp.width);
                    }
                }
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            String item = String.valueOf(getItem(position));
            Log.d("MyArrayAdapter", item);
            // Near matches are drawn as HTML with the differing character in red. Filtering "130
            // 0000 0001" against "130 0000 0000" gives position 12: pre is "130 0000 000", the red
            // character is '0', and post is empty.
            if (fuzzyMatch && position < mismatchPositions.size()) {
                int mismatchPos = mismatchPositions.get(position);
                String pre = item.substring(0, mismatchPos);
                char mismatchChar = item.charAt(mismatchPos);
                String post = item.substring(mismatchPos + 1, item.length());
                String itemWithHint = pre + "<font color='red'>" + mismatchChar + "</font>" +
                        post;
                vh.phoneText.setText(Html.fromHtml(itemWithHint));
            } else {
                // Prefix matches, or positions with no recorded mismatch, show the plain stored
                // text.
                vh.phoneText.setText(getItem(position));
            }

            return convertView;
        }

        @Override
        public Filter getFilter() {
            return new Filter() {

                @Override
                protected void publishResults(CharSequence constraint,
                                              FilterResults results) {
                    Log.d("MyArrayAdapter", "publishResults");
                    // values is the array built in performFiltering: the matches, their mismatch
                    // positions, then the fuzzy flag.
                    if (results != null && results.values != null) {
                        Object[] values = (Object[]) results.values;
                        fuzzyMatch = (Boolean) values[2];
                        mismatchPositions = (LinkedList<Integer>) values[1];
                    }
                    // With no matches the old items stay in the adapter and are only invalidated,
                    // which hides the dropdown.
                    if (results == null || results.count <= 0) {
                        notifyDataSetInvalidated();
                    } else {
                        clear();
                        LinkedList<String> chosenPhone = (LinkedList<String>) ((Object[]) results.values)[0];
                        // Only the first match is shown, even when several history entries
                        // qualify.
                        addAll(new String[]{chosenPhone.getFirst()});
                        notifyDataSetChanged();
                    }
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    Log.d("MyArrayAdapter", "performFiltering");
                    String filter = String.valueOf(constraint);
                    Log.d("MyArrayAdapter", filter);
                    LinkedList<String> chosenPhone = new LinkedList<>();
                    LinkedList<Integer> positions = new LinkedList<>();
                    boolean fuzzy;
                    int mobileLen = "130 0000 0000".length();
                    int uasPhoneLen = "110 000 8001".length();
                    int len = mobileLen;
                    if (LoginSessionHelper.getCurrentCountry() == ECountryCode.UAS) {
                        len = uasPhoneLen;
                    }

                    // Shorter input offers every history entry that begins with the typed text, as
                    // typed.
                    if (filter.length() < len) {
                        fuzzy = false;
                        for (String phone : LoginSessionHelper.getPhoneHistory()) {
                            if (phone.startsWith(filter)) {
                                chosenPhone.add(phone);
                            }
                        }
                    } else {
                        // complete input: suggest history entries differing in exactly one character
                        fuzzy = true;
                        for (String phone : LoginSessionHelper.getPhoneHistory()) {
                            char[] c1 = filter.toCharArray();
                            char[] c2 = phone.toCharArray();
                            int j = 0;
                            int mismatch = 0;
                            int mismatchPos = -1;
                            // Only the first len characters are compared. The scan stops at the
                            // second difference and also at the end of a shorter history entry;
                            // the typed text is at least len long, so c1 is never read past its
                            // end.
                            for (; j < len && j < c2.length; j++) {
                                if (c1[j] != c2[j]) {
                                    mismatch++;
                                    mismatchPos = j;
                                }
                                if (mismatch > 1) {
                                    break;
                                }
                            }
                            // An entry qualifies only if all len characters were compared and
                            // exactly one differed, so an exact match is not offered here. For
                            // example, "130 0000 0001" against "130 0000 0000" qualifies with
                            // position 12.
                            if (j == len && mismatch == 1) {
                                chosenPhone.add(phone);
                                positions.add(mismatchPos);
                            }
                        }
                    }
                    FilterResults res = new FilterResults();
                    // Packed in the order publishResults unpacks; count is the number of matches,
                    // so zero triggers the invalidate branch.
                    res.values = new Object[]{chosenPhone, positions, fuzzy};
                    res.count = chosenPhone.size();
                    return res;
                }
            };
        }
    }
}
