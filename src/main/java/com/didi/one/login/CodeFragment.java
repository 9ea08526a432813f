/*
 * Drives the verification-code step of phone login. It shows the stored phone number, exchanges a
 * typed code for a token through fetchTokenV2, and runs a countdown that controls when a voice
 * code can be requested again. The "not received" link starts a second path: a server code is
 * fetched, an SMS is sent from the device, and SmsHandler messages set the smsSent and codeTaken
 * flags. onResume reads those flags to start autoLogin, which polls for the token with delayed
 * retries. An SMS content observer registered in onAttach fills the code input while the fragment
 * is between onResume and onStop. onActivityCreated must run before the server-code path, because
 * it builds the query helper and change callback that sendSms is given.
 */
package com.didi.one.login;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.one.login.util.KeyboardUtil;
import com.didi.one.login.util.LoginLifecycleManager;
import com.didi.one.login.util.LoginSessionHelper;
import com.didi.one.login.listener.ListenerHolder;
import com.didi.one.login.listener.LoginContext;
import com.didi.one.login.listener.LoginListener;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.sduui.R;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResponseCallback;
import com.didi.one.login.store.SmsCodeObserver;
import com.didi.one.login.utils.SmsMonitor;
import com.didi.one.login.utils.SmsUtils;
import com.didi.one.login.view.CodeInputView;
import com.didi.one.login.view.CommonDialogFragment;
import com.didi.one.login.view.LoadingDialogManager;
import com.didi.sdk.login.view.CommonDialog;
import com.didi.sdk.login.view.LoadingDialog;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 验证码界面
 *
 */
public class CodeFragment extends Fragment {
    private static final String TAG = "CodeFragment";

    /**
     * Public and not final, so it can be replaced at any time; LawClickListener reads it only at
     * click time and hands it to the registered LoginListener.
     */
    public static String LAW_URL = "https://static.loginapp.example/app/passager/law/law-base.html";

    // Dialog Listener
    private LoginDialogListener dialogListener = new LoginDialogListener();
    // 重发验证码倒计时
    private ResendCountDownTimer resendTimer = null;
    private TextView phoneNumberView;
    private TextView retryView;
    private TextView notReceivedView;
    private CodeInputView codeInputView;

    /**
     * Server code that autoLogin last acted on; autoLogin returns early while serverCode still
     * equals it, so repeated resumes with one code do not start a second request from autoLogin.
     */
    public String lastAutoLoginCode;
    // 服务端验证码
    public String serverCode;
    private TextView lawView;
    // ApplicationContext
    private Context appContext;

    /**
     * True from onResume until onStop; the SMS content observer fills the code input only while it
     * is true.
     */
    private boolean resumed = false;

    // 等待自动填入验证码
    public boolean smsSent = false; // 已发送短信消息
    /**
     * Set by SmsHandler message 2014, which is posted 500 ms after sendSms; onResume starts
     * autoLogin when it is set, even if smsSent is not.
     */
    public boolean codeTaken = false; // 已收到服务端code

    // 服务端短信下发超时处理
    public int retryCount = 0;
    /**
     * Receives the numeric messages posted by the SMS change callback, by fetchServerCode and by
     * the token retry loop in fetchToken.
     */
    public SmsHandler smsHandler = new SmsHandler(this);
    /**
     * Guards submitCode against a second submission while a token request is in flight. It is
     * cleared in both callbacks of loginWithCode and when no activity is attached.
     */
    private boolean submitting = false;

    /**
     * Built in onActivityCreated. It is passed to sendSms and unregistered after the first SMS
     * change and again in onDestroy.
     */
    private SmsMonitor.SmsObserver smsQueryHelper;
    private SmsMonitor.SmsChangeListener smsCursorCallback;

    /**
     * Login sub mode value that shows the law link and selects the code-login event names instead
     * of the relief-code ones.
     */
    private static final String LAW_ENABLED_VALUE = "1";

    private SmsCodeObserver smsContentObserver;

    //倒数结束60秒
    private long countDownMillis = 60 * 1000;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The application context is used for the observer, toasts and store calls, so none of
        // them reference the activity.
        appContext = context.getApplicationContext();

        smsContentObserver = new SmsCodeObserver(new Handler(), appContext, new SmsCodeObserver.CodeListener() {
            @Override
            public void onCode(String content) {
                Log.d("code", content);
                // Codes that arrive while the fragment is stopped are dropped, not kept for later.
                if (resumed) {
                    codeInputView.setCode(content);
                }
            }
        });
        appContext.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsContentObserver);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This helper must exist before any "not received" tap, because fetchServerCode passes it
        // to sendSms.
        smsQueryHelper = new SmsMonitor.SmsObserver(appContext, new Handler());
        if (getActivity() != null && getActivity() instanceof LoginActivity) {
            ((LoginActivity) getActivity()).hideError();
        }
        initSmsCallback();

        // Starting the 60-second countdown here disables the retry link from the first tick until
        // onFinish.
        if (resendTimer == null) {
            resendTimer = new ResendCountDownTimer(countDownMillis, 1000, this);
        }
        resendTimer.start();

        Bundle bundle = getArguments();
        // When the arguments ask for the voice-dial prompt, the activity's voice tip is cleared
        // and a dialog whose confirm button calls requestSmsCode is shown.
        if (bundle != null && bundle.getBoolean("key_show_voice_dial", false)) {
            if (getActivity() != null && getActivity() instanceof LoginActivity) {
                ((LoginActivity) getActivity()).setVoiceDialTip(false, "");
            }
            String tipText = bundle.getString("key_voice_dial_content");
            showVoiceDialog(tipText);
        }
        codeInputView.setFocus(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.one_login_layout_f_code, container, false);
        phoneNumberView = (TextView) view.findViewById(R.id.login_phone_number);
        phoneNumberView.setText(LoginSessionHelper.formatPhone(LoginSessionHelper.getPhone()));
        retryView = (TextView) view.findViewById(R.id.login_retry);
        retryView.setOnClickListener(new FetchCodeClickListener());
        notReceivedView = (TextView) view.findViewById(R.id.login_code_not_received);
        notReceivedView.setOnClickListener(new ServerCodeClickListener());
        codeInputView = (CodeInputView) view.findViewById(R.id.code_input);
        // Completing the input submits the code at once; submitCode drops repeats while a request
        // is pending.
        codeInputView.setInputCompleteListener(new CodeInputView.InputCompleteListener() {
            @Override
            public void onInputComplete(String code) {
                submitCode(code);
            }
        });
        lawView = (TextView) view.findViewById(R.id.login_law);
        lawView.setOnClickListener(new LawClickListener());
        // INVISIBLE rather than GONE keeps the link's space in the layout when the sub mode is not
        // "1".
        if (LAW_ENABLED_VALUE.equals(LoginStore.getLoginSubMode())) {
            lawView.setVisibility(View.VISIBLE);
        } else {
            lawView.setVisibility(View.INVISIBLE);
        }
        if (LAW_ENABLED_VALUE.equals(LoginStore.getLoginSubMode())) {
            // 验证码登录
            OmegaSDK.trackEvent("tone_p_x_account_code_sw");
        } else {
            // 救援登录
            OmegaSDK.trackEvent("tone_p_x_account_reliefcode_sw");
        }
        return view;
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart");
        super.onStart();
    }

    /**
     * Builds the one-shot callback that SmsUtils.sendSms reports to when the SMS store changes. It
     * reads the type column of the cursor's current row and closes the cursor. It then maps type 1
     * to message 9000 with a success toast, type 2 to -9000, and any other type to 9001. Finally
     * it unregisters itself and the query observer, so later changes are ignored.
     */
    private void initSmsCallback() {
        smsCursorCallback = new SmsMonitor.SmsChangeListener() {

            @Override
            public void onSmsChanged(Cursor cursor) {

                int columnIndex = cursor.getColumnIndex("type");

                int type = cursor.getInt(columnIndex);

                // The cursor is closed as soon as the type is read, so nothing after this line may
                // use it.
                cursor.close();

                Log.d(TAG, "onSmsChanged type: $ty");

                switch (type) {

                    case 1://rec
                        // isAdded guards getString, which needs an attached fragment.
                        if (isAdded()) {
                            Toast.makeText(appContext, getString(R.string.one_login_str_send_success), Toast.LENGTH_SHORT).show();
                        }
                        smsHandler.sendEmptyMessage(9000);
                        break;
                    case 2:
                        // SmsHandler only logs -9000, so a failed send leaves smsSent false and
                        // autoLogin then depends on codeTaken.
                        smsHandler.sendEmptyMessage(-9000);
                        break;
                    default:
                        // Only one 9001 is kept pending, so a burst of changes with other types
                        // yields one message.
                        if (!smsHandler.hasMessages(9001)) {
                            smsHandler.sendEmptyMessage(9001);
                        }
                        break;
                }

                if (isAdded()) {
                    SmsUtils.unregisterObserver(appContext, smsQueryHelper);
                }
                SmsUtils.unregisterListener(smsCursorCallback);
            }
        };

    }

    /**
     * Both auto-login triggers are acted on here. smsSent takes priority and clears both flags
     * before autoLogin runs. Otherwise codeTaken alone starts autoLogin but stays set, so later
     * resumes try again and rely on lastAutoLoginCode to skip a code already used.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (smsSent) {
            Log.d(TAG, "onResume sendsms");
            smsSent = false;
            codeTaken = false;
            autoLogin();
        } else {
            if (codeTaken) {
                Log.d(TAG, "onResume takeCode");
                autoLogin();
            }
        }
    }

    /**
     * Clearing resumed stops the content observer from filling the input.
     */
    @Override
    public void onStop() {
        super.onStop();
        resumed = false;
    }

    /**
     * Unregisters all three SMS hooks; the content observer is unregistered only if onAttach
     * created it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        smsSent = false;
        SmsUtils.unregisterListener(smsCursorCallback);
        SmsUtils.unregisterObserver(appContext, smsQueryHelper);
        if (smsContentObserver != null) {
            appContext.getContentResolver().unregisterContentObserver(smsContentObserver);
        }
    }

    /**
     * Retry closes the loading dialog and requests a fresh SMS code; cancel only closes the
     * dialog.
     */
    class LoginDialogListener extends LoadingDialog.DialogClickListener {
        @Override
        public void onCancel() {
            super.onCancel();
            LoadingDialog.dismissLoading();
        }

        @Override
        public void onRetry() {
            super.onRetry();
            LoadingDialog.dismissLoading();
            requestSmsCode();
        }
    }

    /**
     * Returns without showing anything when detached, because the builder and getFragmentManager
     * need an activity. Confirming requests a new SMS code, and the dialog can also be cancelled
     * without a request.
     */
    private void showVoiceDialog(String content) {
        if (!isAdded() || getActivity() == null) return;

        CommonDialogFragment.Builder builder = new CommonDialogFragment.Builder(getActivity());
        CommonDialogFragment dialogFragment = builder
                .setMessage(content)
                .setConfirmButton("\u597d\u7684", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestSmsCode();

                    }
                }).setCancelable(true).build();

        dialogFragment.show(getFragmentManager(), "");
    }

    /**
     * Requests an SMS code for the stored phone. Nothing happens when no activity is attached. An
     * invalid phone shows an error toast and returns before any request. The iso value sent is 1
     * when the activity reports America and 86 otherwise.
     */
    private void requestSmsCode() {
        String phone = LoginSessionHelper.getPhone();
        LoginActivity activity = ((LoginActivity) getActivity());

        if (activity != null) {
            int iso = activity.isInAmerica() ? 1 : 86;

            //电话号码错误吧
            if (!KeyboardUtil.isPhoneValid(phone)) {
                ToastHelper.showShortError(appContext, R.string.one_login_str_phone_type_error);
                return;
            }

            LoginStore.getInstance().fetchSmsCode(appContext, phone, 1, LoginSessionHelper.getCountry().getId(),
                    iso, true, new ResponseCallback<ResponseInfo>() {
                        @Override
                        public void onSuccess(ResponseInfo obj) {
                            Log.d("CodeFragment", "fetchSMSCode onSuccess: " + obj);
                            LoadingDialog.dismissLoading();

                            // An empty message shows the call tip, and a message equal to ok in
                            // any letter case is shown as info. Any other message shows nothing.
                            if (TextUtils.isEmpty(obj.getMessage())) {
                                ToastHelper.showTip(appContext, R.string.one_login_str_didi_call_tip);
                            } else if ("ok".equals(obj.getMessage().toLowerCase())) {
                                ToastHelper.showShortInfo(appContext, obj.getMessage());
                            }
                        }

                        @Override
                        public void onFail(Throwable error) {
                            // A failure only closes the dialog and shows a toast; no retry is
                            // made.
                            Log.d("CodeFragment", "fetchSMSCode onFail: " + error);
                            LoadingDialog.dismissLoading();
                            ToastHelper.showShortError(appContext, R.string.one_login_str_send_faild);
                        }
                    });
        }

    }

    /**
     * 提交验证码
     */
    private void submitCode(String code) {
        // Only the first completion is processed until submitting is cleared again; the click
        // sound plays once for each accepted submission.
        if (!submitting) {
            submitting = true;
            LoginLifecycleManager.getInstance().playSound(R.raw.one_login_sound_sfx_click);
            loginWithCode(code);
        }
    }

    /**
     * 获取语音验证码
     */
    private void requestVoiceCode() {

        // A new timer starts a fresh 60-second countdown. An existing timer first gets onTick with
        // the full duration, so the label shows 60 at once, and is then restarted.
        if (resendTimer == null) {
            resendTimer = new ResendCountDownTimer(countDownMillis, 1000, this);
        } else {
            //再次获取语音或短信验证码
            resendTimer.onTick(countDownMillis);
        }

        resendTimer.start();
        LoginActivity activity = (LoginActivity) getActivity();
        if (activity != null) {
            int iso = activity.isInAmerica() ? 1 : 86;
            // A voice code is requested only when an activity is attached, but the countdown above
            // runs either way.
            CoreController.fetchVoiceCode(appContext, LoginSessionHelper.getCountry().getId(), iso, true, new CoreController.SmsCodeListener() {
                @Override
                public void onSuccess(ResponseInfo smsCodeInfo) {
                    // A missing errno maps to -101, which falls to the default case and shows the
                    // server message or a generic tip.
                    int errno = smsCodeInfo.getErrno() == null ? -101 : Integer.valueOf(smsCodeInfo.getErrno());
                    switch (errno) {
                        case 0: // 获取语音验证码成功
                            break;

                        // 1002 needs confirmation: the dialog shows the server message, or a
                        // default text when it is empty, and confirming requests an SMS code.
                        case 1002: // 验证拨打
                            if (TextUtils.isEmpty(smsCodeInfo.getMessage())) {
                                smsCodeInfo.setMessage(getString(R.string.one_login_str_didi_voice_check));
                            }
                            showVoiceDialog(smsCodeInfo.getMessage());
                            break;

                        // 1003 moves the activity to another step through setPreStates and
                        // onStepChanged; the numbers are passed as they stand.
                        case 1003: //当前邀请吗已经频繁登录
                            if (getActivity() != null && getActivity() instanceof LoginActivity) {
                                LoginActivity loginActivity = (LoginActivity) getActivity();
                                loginActivity.setPreStates(1, -1);
                                loginActivity.onStepChanged(5, -1);
                            }
                            break;
                        default:
                            if (!TextUtils.isEmpty(smsCodeInfo.getMessage())) {
                                ToastHelper.showLongInfo(appContext, smsCodeInfo.getMessage());
                            } else {
                                ToastHelper.showLongInfo(appContext, R.string.one_login_str_setvice_wander_tip);
                            }
                            break;
                    }
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }

    /**
     * Tapping the retry link, which is enabled only after the countdown ends, restarts the
     * countdown and requests a voice code. It then logs the event for the current sub mode.
     */
    class FetchCodeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "FetchCodeListener onClick");
            requestVoiceCode();
            if (LAW_ENABLED_VALUE.equals(LoginStore.getLoginSubMode())) {
                // 验证码登录
                OmegaSDK.trackEvent("tone_p_x_code_resend_ck");
            } else {
                // 救援登录
                OmegaSDK.trackEvent("tone_p_x_reliefcode_resend_ck");
            }
        }
    }

    // 计时器
    static class ResendCountDownTimer extends CountDownTimer {

        /**
         * A weak reference, so a pending countdown does not keep the fragment alive; ticks after
         * the fragment is collected or detached do nothing.
         */
        WeakReference<CodeFragment> fragmentRef;

        public ResendCountDownTimer(long millisInFuture, long countDownInterval, CodeFragment fragment) {
            super(millisInFuture, countDownInterval);
            fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Seconds are floored, so 39500 ms left shows 39. The not-received link appears once the
         * seconds fall to countDownMillis / 1000 - 20, which is 40 for the 60 s default, about 20
         * s after start. This happens only when delegate login is not enabled, and nothing in this
         * class hides the link again.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            CodeFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.retryView != null && fragment.isAdded()) {
                fragment.retryView.setEnabled(false);
                long second = millisUntilFinished / 1000;
                if (second <= fragment.countDownMillis / 1000 - 20 && !LoginFlags.isDelegateEnabled()) {
                    fragment.notReceivedView.setVisibility(View.VISIBLE);
                }
                fragment.retryView.setText(second + "秒后重发");
                fragment.retryView.setTextColor(fragment.getResources().getColor(R.color.one_login_color_setting_item_gray));
            }
        }

        /**
         * Re-enables the retry link and restores its label and colour.
         */
        @Override
        public void onFinish() {
            CodeFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.retryView != null && fragment.isAdded()) {
                fragment.retryView.setEnabled(true);
                fragment.retryView.setText(fragment.getString(R.string.one_login_str_send_retry));
                fragment.retryView.setTextColor(fragment.getResources().getColor(R.color.one_login_color_dark_gray));
            }
        }

    }

    /**
     * Starts the server-code path. retryCount is reset so the token poll gets its full 10 retries,
     * a loading dialog is shown, and fetchServerCode runs.
     */
    class ServerCodeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (LAW_ENABLED_VALUE.equals(LoginStore.getLoginSubMode())) {
                OmegaSDK.trackEvent("tone_p_x_code_notrcv_ck");
            } else {
                OmegaSDK.trackEvent("tone_p_x_reliefcode_notrcv_ck");
            }
            retryCount = 0;
            if (isAdded()) {
                Log.d(TAG, "ServerCodeListener onClick #1");
                String phoneNumber = LoginSessionHelper.getPhone();

                if (getActivity() != null) {

                    LoadingDialog.showLoading(getActivity(), getString(R.string.one_login_str_getting_code_please_wait), false, null);

                }

                fetchServerCode(phoneNumber);
            }
        }
    }

    /**
     * 获取服务端验证码
     *
     * @param phone
     */
    private void fetchServerCode(String phone) {
        // On success with a non-empty server code, the code is stored for autoLogin and message
        // 2015, and the SMS is sent with the callback from initSmsCallback. Message 2014 is posted
        // 500 ms later to set codeTaken, and the loading dialog stays up until autoLogin replaces
        // it. An empty or null response closes the dialog without a toast; a failure closes it and
        // shows a send-failed toast.
        LoginStore.getInstance().fetchServerCode(appContext, phone, new ResponseCallback<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo obj) {

                Log.d(TAG, "getServerCode onSuccess: " + obj);

                if (obj != null && !TextUtils.isEmpty(obj.getServerCode())) {

                    serverCode = obj.getServerCode();

                    SmsUtils.sendSms(appContext, obj.getSmsNumber(), obj.getSmsContent(), smsQueryHelper, smsCursorCallback);

                    smsHandler.sendEmptyMessageDelayed(2014, 500);

                } else {
                    LoadingDialog.dismissLoading();
                }

            }

            @Override
            public void onFail(Throwable error) {
                Log.d(TAG, "getServerCode onFail: " + error);
                LoadingDialog.dismissLoading();

                ToastHelper.showShortError(appContext, R.string.one_login_str_send_faild);

            }

        });
    }

    /**
     * Static, with a weak reference, so queued messages, including the 3-second retry posts, do
     * not keep the fragment alive; messages that arrive after collection are ignored.
     */
    private static class SmsHandler extends Handler {

        WeakReference<CodeFragment> fragmentRef;

        SmsHandler(CodeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CodeFragment fragment = fragmentRef.get();
            if (fragment != null)
            switch (msg.what) {

                // 9001 and 9000 both mark the SMS as sent; onResume then clears the flags and
                // starts autoLogin.
                case 9001://写入短信
                case 9000://发送成功
                    fragment.smsSent = true;
                    Log.d(TAG, "[SmsHandler] sending | send success");
                    break;

                case -9000:
                    Log.d(TAG, "[SmsHandler] send failed");
                    break;

                case 2014://received code
                    Log.d(TAG, "[SmsHandler] take code");
                    fragment.codeTaken = true;
                    break;

                case 2012:
                    Log.d(TAG, "[SmsHandler] auto login tip");
                    break;

                // Retry tick from fetchToken. It reads serverCode at run time, so a newer code
                // from another tap is the one used.
                case 2015:
                    Log.d(TAG, "[SmsHandler] fetch_token_r");
                    fragment.fetchToken(fragment.serverCode);
                    break;

            }
        }
    }

    /**
     * Returns on an empty code, and sends nothing when no activity is attached.
     */
    private void fetchToken(String serverCode) {
        if (TextUtils.isEmpty(serverCode)) {
            return;
        }

        String phone = LoginSessionHelper.getPhone();
        Log.d(TAG, "[getTokenForServerCode]: " + serverCode);
        LoginActivity activity = getActivity() == null ? null : (LoginActivity) getActivity();
        if (activity != null) {

            int iso = activity.isInAmerica() ? 1 : 86;

            LoginStore.getInstance().fetchTokenV2(appContext,
                    serverCode, phone, LoginStore.getLat(), LoginStore.getLng(), 0,
                    LoginSessionHelper.getCountry().getId(), iso, new ResponseCallback<ResponseInfo>() {
                        @Override
                        public void onSuccess(ResponseInfo obj) {

                            Log.d(TAG, "fetchTokenV2 onSuccess: " + obj);

                            // A missing errno becomes -101, a failure that closes the dialogs.
                            int errno = obj.getErrno() == null ? -101 : Integer.parseInt(obj.getErrno());

                            // For -302, a retry is posted every 3 s through message 2015 while
                            // retryCount < 10. After the reset in ServerCodeClickListener that
                            // allows at most 11 requests, and the 11th -302 closes both dialogs.
                            // Any other negative code closes the loading dialog. For every
                            // negative code, LoadingDialogManager is then dismissed when an
                            // activity is attached.
                            if (errno < 0) {
                                if (errno == -302) {

                                    if (retryCount < 10) {
                                        retryCount++;
                                        smsHandler.sendEmptyMessageDelayed(2015, 3000);
                                    } else {
                                        LoadingDialogManager.dismiss();
                                        LoadingDialog.dismissLoading();
                                    }

                                } else {

                                    LoadingDialog.dismissLoading();

                                }
                                if (getActivity() != null) {
                                    LoadingDialogManager.dismiss();
                                }
                            } else {

                                // Only 0 counts as success. The phone is saved as the last one
                                // used, and onLoginSuccess gets lat, lng and the sub bundle from
                                // the login bundle, or empty strings and null when there is no
                                // bundle. Positive codes only close the loading dialog.
                                if (errno == 0) {

                                    LoginSessionHelper.saveLastPhone(LoginSessionHelper.getPhone());
                                    Bundle bundle = CoreController.getLoginBundle();
                                    String lat = "";
                                    String lng = "";
                                    Bundle subBundle = null;
                                    if (bundle != null) {
                                        lat = bundle.getString("key_lat");
                                        lng = bundle.getString("key_lng");
                                        subBundle = bundle.getBundle("key_bundle");
                                    }
                                    if (getActivity() != null) {
                                        LoginActivity loginActivity = (LoginActivity) getActivity();
                                        loginActivity.hideError();
                                        CoreController.onLoginSuccess(loginActivity, lat, lng, subBundle);
                                    }
                                    LoadingDialog.dismissLoading();
                                } else {
                                    LoadingDialog.dismissLoading();
                                }

                            }
                        }

                        @Override
                        public void onFail(Throwable error) {
                            Log.d(TAG, "fetchToken onFail: " + error);
                            LoadingDialog.dismissLoading();

                            ToastHelper.showShortError(appContext, R.string.one_login_str_net_work_fail);

                            LoadingDialogManager.dismiss();
                        }
                    }

            );
        }
    }

    /**
     * Called from onResume. An empty or invalid phone shows a toast and stops; an empty serverCode
     * or one already used stops silently.
     */
    private void autoLogin() {

        String phone = LoginSessionHelper.getPhone();

        if (TextUtils.isEmpty(phone) || !KeyboardUtil.isPhoneValid(phone)) {
            ToastHelper.showShortInfo(appContext, R.string.one_login_str_phone_number_count_error);
            return;
        }

        if (TextUtils.isEmpty(serverCode)) {
            return;
        }

        if (serverCode.equals(lastAutoLoginCode)) {
            return;
        }

        Log.d(TAG, "oldCode: " + lastAutoLoginCode);
        Log.d(TAG, "LoginActivity autoLogin");

        // The code is recorded before the request, so later resumes do not retry a failed token
        // fetch; only the 2015 poll or a new server code can.
        lastAutoLoginCode = serverCode;
        // The getting-code dialog is swapped for a checking dialog before fetchToken runs.
        LoadingDialog.dismissLoading();

        if (getActivity() != null) {
            LoadingDialog.showLoading(getActivity(), getString(R.string.one_login_str_checking_please_wait),
                    false, null);
        }

        fetchToken(serverCode);
    }

    /**
     * 验证码登录
     *
     * @param code
     */
    private void loginWithCode(String code) {
        // An empty code returns here. When no activity is attached, submitting is cleared so the
        // next completion can submit.
        if (TextUtils.isEmpty(code)) {
            return;
        }

        String phone = LoginSessionHelper.getPhone();

        final LoginActivity activity = (LoginActivity) getActivity();

        if (activity == null) {
            submitting = false;
            return;
        }

        LoadingDialogManager.show(activity, getString(R.string.one_login_str_logining), false);

        int iso = activity.isInAmerica() ? 1 : 86;

        // Both callbacks clear the input and submitting before anything else, so the user can type
        // a new code after any response.
        LoginStore.getInstance().fetchTokenV2(activity,
                code, phone, LoginStore.getLat(), LoginStore.getLng(), 0,
                LoginSessionHelper.getCountry().getId(), iso, new ResponseCallback<ResponseInfo>() {
                    @Override
                    public void onSuccess(ResponseInfo obj) {

                        Log.d(TAG, "fetchTokenV2 onSuccess: " + obj);
                        codeInputView.clear();
                        submitting = false;

                        int errno = obj.getErrno() == null ? -101 : Integer.parseInt(obj.getErrno());
                        // The same event records status 1 for success and 0 for failure.
                        if (errno == 0) {
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("status", 1);
                            OmegaSDK.trackEvent("tone_p_x_code_autologin_ck", params);
                            LoginSessionHelper.saveLastPhone(LoginSessionHelper.getPhone());

                            Bundle bundle = CoreController.getLoginBundle();
                            String lat = "";
                            String lng = "";
                            Bundle subBundle = null;
                            if (bundle != null) {
                                lat = bundle.getString("key_lat");
                                lng = bundle.getString("key_lng");
                                subBundle = bundle.getBundle("key_bundle");
                            }
                            activity.hideError();
                            CoreController.onLoginSuccess(activity, lat, lng, subBundle);
                        } else {
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("status", 0);
                            OmegaSDK.trackEvent("tone_p_x_code_autologin_ck", params);
                            // Error feedback by errno, each using the server message: -301 gives a
                            // short warning toast, -302 an inline error on the activity, and -408
                            // or any other code a long error toast.
                            LoadingDialog.dismissLoading();
                            // 验证码无效
                            if (errno == -301) {
                                ToastHelper.showShortWarning(appContext, obj.getMessage());
                            } else if (errno == -302) { // 验证码已过期
                                activity.showError(obj.getMessage());
                            } else if (errno == -408) { // 频繁验证码错误
                                ToastHelper.showLongError(appContext, obj.getMessage());
                            } else {
                                ToastHelper.showLongError(appContext, obj.getMessage());
                            }
                            LoadingDialogManager.dismiss();
                        }
                    }

                    @Override
                    public void onFail(Throwable error) {
                        Log.d(TAG, "fetchToken onFail: " + error);
                        submitting = false;
                        codeInputView.clear();
                        LoadingDialog.dismissLoading();

                        ToastHelper.showShortError(appContext, R.string.one_login_str_net_work_fail);

                        LoadingDialogManager.dismiss();
                    }
                });
    }

    /**
     * Builds a one-button dialog and returns without showing it when detached. The content is
     * split on '&' and each part is passed to setContent as a separate piece; a null content
     * throws before the dialog is built.
     */
    private void showMessageDialog(CommonDialog.IconType iconType, String title, String content) {

        if (!isAdded() || getActivity() == null) return;

        final LoadingDialog dialog = new LoadingDialog(getActivity());

        dialog.setIconType(iconType);

        dialog.setContent(title, content.split("&"));

        dialog.setButtonType(CommonDialog.ButtonType.ONE);

        dialog.setSubmitText(getResources().getString(R.string.one_login_str_confirm));

        dialog.setListener(new LoadingDialog.DialogClickListener() {
            @Override
            public void onSubmit() {
                super.onSubmit();
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Passes the law URL and page title in a LoginContext to the registered listener; nothing
     * happens when no listener is set or no activity is attached.
     */
    class LawClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            LoginListener listener = ListenerHolder.getListener();
            if (listener != null && getActivity() != null) {
                LoginContext loginContext = new LoginContext();
                loginContext.setActivity(getActivity());
                loginContext.setName(appContext.getResources().getString(R.string.one_login_str_law_web_title));
                loginContext.setValue(LAW_URL);
                listener.onResult(loginContext);
            }
        }
    }

}
