/*
 * Runs a verification-code entry screen. Subclasses pass their views to bindViews, which wires the
 * code input, the resend button and the voice-call button; the fragment also runs the resend
 * countdown and sends verification requests whose results reach onVerifyResult. Codes come in two
 * ways: an SMS code typed by hand or filled in by a content observer on the SMS inbox, or a
 * server-issued code that the phone sends by SMS before fetchTokenV2 is polled. SmsHandler turns
 * SMS send events and delayed timers into the smsSent and codeTaken flags, which onResume reads to
 * trigger autoLogin. bindViews must run before any countdown, SMS fill or failed verification
 * touches the views.
 */
package com.didi.one.login.base;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.didi.one.login.helper.CodeCountDownTimer;
import com.didi.one.login.util.LoginSessionHelper;
import com.didi.one.login.CoreController;
import com.didi.one.login.LoginStepListener;
import com.didi.one.login.globalization.CountryHelper;
import com.didi.one.login.globalization.LocCountry;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.sduui.R;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResponseCallback;
import com.didi.one.login.store.SmsCodeObserver;
import com.didi.one.login.utils.EventTracker;
import com.didi.one.login.utils.SmsMonitor;
import com.didi.one.login.utils.SmsUtils;
import com.didi.one.login.view.CodeInputView;
import com.didi.one.login.view.LoadingDialogManager;
import com.didi.sdk.login.view.CommonDialog;
import com.didi.sdk.login.view.LoadingDialog;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.NetworkUtil;

import java.lang.ref.WeakReference;

/**
 * 注意：继承【CodeBaseFragment】类的子类，在OnViewCreated()中需要调用bindViews()方法
 * <p/>
 * 1、控件初始化
 * 2、监听填写完验证码
 * 3、点击已重发
 * 4、点击语音验证
 */
public class CodeBaseFragment extends Fragment implements CodeCountDownTimer.CountDownListener {
    /**
     * Length of the resend countdown in milliseconds (60 s). onCountDownTick also derives from it
     * when the voice-call option appears.
     */
    protected long countDownMillis = 60 * 1000;
    /**
     * Tick interval of the countdown, so the label updates once per second.
     */
    protected long countDownInterval = 1000;

    protected Context appContext;
    /**
     * Assigned only in bindViews. Until then it is null, yet the SMS observer and the verify
     * failure callbacks dereference it.
     */
    protected CodeInputView codeInputView;

    protected TextView resendView;
    protected TextView voiceCallView;
    protected CodeCountDownTimer countDownTimer;

    /**
     * Set by the input-complete listener before onCodeComplete runs, and cleared by the password
     * and identity callbacks. While it is true, further input-complete events are ignored, so a
     * code is not submitted twice.
     */
    protected boolean isVerifying = false;
    /**
     * Defaults to VERIFY_CODE and is replaced in onCreate by the value in the arguments. It
     * selects the isLogin flag for a resend and whether button clicks are tracked.
     */
    protected VerificationType verificationType = VerificationType.VERIFY_CODE;

    private static final String LOG_TAG = "CodeBaseFragment";
    /**
     * SmsHandler only logs this message.
     */
    public static final int AUTO_LOGIN_TIP_MSG = 2012;
    /**
     * Posted 500 ms after a server code is sent by SMS; SmsHandler then sets codeTaken.
     */
    public static final int TAKE_CODE_MSG = 2014;
    /**
     * Posted to repoll fetchTokenV2 after a -302 response.
     */
    public static final int FETCH_TOKEN_MSG = 2015;

    private SmsMonitor.SmsChangeListener smsChangeListener;

    /**
     * Created in initSmsListener during onCreate. requestServerCode and verifyServerCode post
     * delayed messages to it, so they rely on onCreate having run.
     */
    public SmsHandler smsHandler;

    private SmsMonitor.SmsObserver smsObserver;

    /**
     * Number of -302 repolls done for the current server code. The voice-call click resets it to
     * 0, and verifyServerCode stops repolling once it reaches 10.
     */
    private int retryCount = 0;
    /**
     * Set by SmsHandler when the SMS listener reports a send; onResume reads it and clears it.
     */
    private boolean smsSent = false;
    /**
     * Set by SmsHandler 500 ms after the server code SMS is dispatched; onResume reads it and
     * clears it.
     */
    private boolean codeTaken = false;

    /**
     * Starts false, so the observer drops any code that arrives before the first onResume.
     */
    private boolean awaitingSmsCode = false;

    /**
     * Code returned by fetchServerCode. autoLogin and every FETCH_TOKEN_MSG repoll submit it.
     */
    private String pendingCode;
    /**
     * Last code autoLogin submitted. When both onResume branches fire across separate resumes, the
     * same pendingCode is not verified twice.
     */
    private String lastAutoLoginCode;

    private SmsCodeObserver smsContentObserver;

    /**
     * Each id must resolve inside root to a CodeInputView or a TextView; a missing id leaves a
     * null field and the listener setup throws.
     */
    protected void bindViews(View root, int codeInputViewId, int resendViewId, int voiceCallViewId) {
        codeInputView = (CodeInputView) root.findViewById(codeInputViewId);
        codeInputView.setInputCompleteListener(new CodeInputView.InputCompleteListener() {
            @Override
            public void onInputComplete(String inputContent) {
                // The first completed input latches isVerifying. Later completions do nothing
                // until a verification callback clears the flag.
                if (!isVerifying) {
                    isVerifying = true;
                    onCodeComplete(inputContent, verificationType);
                }
            }
        });

        resendView = (TextView) root.findViewById(resendViewId);
        resendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendCode();

                // Only the two driver types record this click event; the resend itself runs for
                // every type.
                if(verificationType == com.didi.one.login.base.CodeBaseFragment.VerificationType.VERIFY_PASSWORD_FOR_DRIVER
                        || verificationType == com.didi.one.login.base.CodeBaseFragment.VerificationType.VERITY_IDENTITY_FOR_DRIVER) {
                    EventTracker.trackEvent("tone_d_x_fulltext_resend_ck");
                }
            }
        });

        voiceCallView = (TextView) root.findViewById(voiceCallViewId);
        voiceCallView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The voice-call button requests a server-issued code, not a voice call. Resetting
                // retryCount gives the new polling cycle its full budget of 10 repolls.
                retryCount = 0;
                requestServerCode(LoginSessionHelper.getPhone());
                if(verificationType == com.didi.one.login.base.CodeBaseFragment.VerificationType.VERIFY_PASSWORD_FOR_DRIVER
                        || verificationType == com.didi.one.login.base.CodeBaseFragment.VerificationType.VERITY_IDENTITY_FOR_DRIVER) {
                    EventTracker.trackEvent("tone_d_x_fulltext_norec_ck");
                }
            }
        });
    }

    /**
     * Shows a blocking loading dialog and asks CoreController for a new SMS code. isLogin is false
     * for the two driver types and true for the others.
     */
    private void resendCode() {
        if (!isAdded()) {
            return;
        }

        LoadingDialogManager.show(getActivity(),
                getString(R.string.one_login_str_code_sending), false);
        boolean isLogin = verificationType != VerificationType.VERIFY_PASSWORD_FOR_DRIVER
                && verificationType != VerificationType.VERITY_IDENTITY_FOR_DRIVER;
        CoreController.sendSmsCode(appContext,
                LoginSessionHelper.getLoginConfig().getRole(),
                CountryHelper.getInstance().getCountryId(),
                isLogin, new CoreController.SmsCodeListener() {
                    @Override
                    public void onFailure() {
                        LoadingDialogManager.dismiss();
                    }

                    @Override
                    public void onSuccess(ResponseInfo result) {
                        LoadingDialogManager.dismiss();
                        // The countdown restarts on any successful response, before the added
                        // check and the errno switch, so error replies also lock resend for 60 s.
                        startCountDown();

                        if (!isAdded()) {
                            return;
                        }

                        // A missing errno becomes -101 and falls to the default branch. A
                        // non-numeric errno makes Integer.valueOf throw.
                        int errno = result.getErrno() == null ? -101 :
                                Integer.valueOf(result.getErrno());

                        switch (errno) {
                            case 0:
                                ToastHelper.showSuccess(appContext, R.string.one_login_str_send_already);
                                break;

                            case 1002:
                                // For errno 1002, an empty error text is replaced by the
                                // voice-check string, so the dialog always has content. The dialog
                                // offers a voice code through fetchVoiceCode.
                                if(TextUtils.isEmpty(result.getError())){
                                    result.setError(getString(R.string.one_login_str_didi_voice_check));
                                }
                                String tip = TextUtils.isEmpty(result.getError()) ? getString(R.string.one_login_str_didi_voice_check) :
                                        result.getError();
                                showVoiceCodeDialog(tip);
                                break;

                            case 1003:
                                // For errno 1003, control passes to the host activity with
                                // key_next_state set to 1, but only if the activity implements
                                // LoginStepListener; otherwise nothing happens.
                                if (getActivity() != null && getActivity() instanceof LoginStepListener) {
                                    LoginStepListener listener = (LoginStepListener) getActivity();
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("key_next_state", 1);
                                    listener.onStepResult(1, 5, bundle);
                                }
                                break;

                            default:
                                // Other errno values show the server's error text, or a generic
                                // tip when it is empty.
                                if (!TextUtils.isEmpty(result.getError())) {
                                    ToastHelper.showInfoMessage(appContext, result.getError());
                                } else {
                                    ToastHelper.showInfo(appContext, R.string.one_login_str_setvice_wander_tip);
                                }
                                break;
                        }
                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the application context, which outlives this fragment's attachment. Toasts,
        // network checks and the content resolver use it, including callbacks that arrive after
        // the fragment is detached.
        appContext = context.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // When arguments exist, the type under key_code_verification_type replaces the default
            // VERIFY_CODE.
            this.verificationType = (VerificationType) getArguments().getSerializable("key_code_verification_type");
            Log.d(LOG_TAG, verificationType.toString());
            Bundle b = getArguments();
            if (b != null) {
                // key_show_voice opens the voice-code dialog right away, with key_voice_tip as its
                // content.
                if (b.getBoolean("key_show_voice", false)) {
                    String tip = b.getString("key_voice_tip");
                    showVoiceCodeDialog(tip);
                }
            }
        }

        // Both setups run once per fragment creation. onDestroy undoes them, and the handler must
        // exist before any request posts to it.
        initSmsListener();

        registerSmsObserver();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle b = getArguments();
        // The key is removed after use, so a later onViewCreated with the same arguments does not
        // restart the countdown.
        if (b != null && b.getBoolean("key_code_start_count_down", false)) {
            Log.d(LOG_TAG, "startCountDown is true");
            b.remove("key_code_start_count_down");
            startCountDown();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The SMS observer fills the input only while this flag is true. onResume sets it and
        // onPause clears it.
        awaitingSmsCode = true;
        // If an SMS send was reported, or the 500 ms take-code timer fired while the fragment was
        // paused, returning to it submits pendingCode through autoLogin. Both flags are cleared,
        // so each event triggers at most one attempt.
        if (smsSent) {
            Log.d(LOG_TAG, "onResume sendsms");
            smsSent = false;
            codeTaken = false;
            autoLogin();
        } else if (codeTaken) {
            smsSent = false;
            codeTaken = false;
            Log.d(LOG_TAG, "onResume takeCode");
            autoLogin();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        awaitingSmsCode = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops ticks that would keep updating resendView after the view is gone. The timer object
        // is kept and reused by startCountDown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Detaches the SMS send monitor and listener, which onSmsChanged may already have removed,
        // and the inbox content observer registered in onCreate.
        SmsUtils.unregisterObserver(appContext, smsObserver);
        SmsUtils.removeListener(smsChangeListener);

        if (smsContentObserver != null) {
            appContext.getContentResolver()
                    .unregisterContentObserver(smsContentObserver);
        }
    }

    /**
     * 回调，验证码输入完成后
     *
     * @param code 验证码或登录密码或身份验证码
     * @param verificationType 验证码类型
     */
    protected void onCodeComplete(String code, VerificationType verificationType) {
    }

    /**
     * Empty hook for subclasses; nothing in this class calls it.
     */
    protected void onCodeReceived(String code) {
    }

    /**
     * Sends nothing if the fragment is detached, the network is down, or code or token is empty.
     * Otherwise it logs in by password for the session phone, role and country.
     */
    protected void verifyPasswordForDriver(String code,
                                           String token,
                                           String extra) {
        if (isAdded()) {
            if (!NetworkUtil.isNetworkAvailable(appContext)) {
                ToastHelper.showInfo(appContext, R.string.one_login_str_net_work_fail);
            } else {
                if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(token)) {
                    LoadingDialogManager.show(getActivity(),
                            getString(R.string.one_login_str_logining), false);

                    LoginStore.getInstance().loginByPassword(appContext, LoginSessionHelper.getPhone(), code, token,
                            extra, LoginStore.getLat(), LoginStore
                                    .getLng(),
                            LoginSessionHelper.getLoginConfig().getRole(), CountryHelper.getInstance().getCountryId(), new ResponseCallback<ResponseInfo>() {
                                @Override
                                public void onSuccess(ResponseInfo result) {
                                    // When the fragment is still added, the loading dialog stays
                                    // open and onVerifyResult receives the full response to act
                                    // on.
                                    isVerifying = false;
                                    if (!isAdded()) {
                                        LoadingDialogManager.dismiss();
                                        return;
                                    }

                                    onVerifyResult(result, VerificationType.VERIFY_PASSWORD_FOR_DRIVER);
                                }

                                @Override
                                public void onFail(Throwable e) {
                                    LoadingDialogManager.dismiss();
                                    ToastHelper.showError(appContext, R.string.one_login_str_send_faild);
                                    // Clears the entered code and isVerifying, so the next
                                    // completed input starts a new attempt.
                                    codeInputView.clearCode();
                                    isVerifying = false;
                                }
                            });
                }
            }
        }
    }

    /**
     * Same flow as verifyPasswordForDriver, but it calls verifyIdentity and does not check for an
     * empty code or token.
     */
    protected void verifyCaptchaForDriver(String code, String token) {
        if (isAdded()) {
            if (!NetworkUtil.isNetworkAvailable(appContext)) {
                ToastHelper.showInfo(appContext, R.string.one_login_str_net_work_fail);
            } else {
                LoadingDialogManager.show(getActivity(), getResources().getString(
                        R.string.one_login_str_captcha_verifying), false);

                LoginStore.getInstance().verifyIdentity(appContext, LoginSessionHelper.getPhone(), code, token,
                        LoginStore.getLat(), LoginStore
                                .getLng(),
                        LoginSessionHelper.getLoginConfig().getRole(), CountryHelper.getInstance().getCountryId(), new ResponseCallback<ResponseInfo>() {
                            @Override
                            public void onSuccess(ResponseInfo result) {
                                isVerifying = false;
                                if (!isAdded()) {
                                    LoadingDialogManager.dismiss();
                                    return;
                                }
                                onVerifyResult(result, VerificationType.VERITY_IDENTITY_FOR_DRIVER);
                            }

                            @Override
                            public void onFail(Throwable e) {
                                LoadingDialogManager.dismiss();
                                ToastHelper.showError(appContext, R.string.one_login_str_send_faild);
                                codeInputView.clearCode();
                                isVerifying = false;
                            }
                        });
            }
        }
    }

    /**
     * 回调，验证请求返回结果
     *
     * @param result 请求成功的整封报文
     * @param verificationType 验证码类型
     */
    protected void onVerifyResult(ResponseInfo result, VerificationType verificationType) {

    }

    /**
     * 自动登录
     */
    private void autoLogin() {
        // Submits only a non-empty pendingCode that differs from the last one submitted. For
        // example, if pendingCode "1234" was already sent, a second resume with "1234" does
        // nothing.
        if (!TextUtils.isEmpty(pendingCode)
                && !pendingCode.equals(lastAutoLoginCode)) {
            Log.d(LOG_TAG, "oldCode: " + lastAutoLoginCode);
            Log.d(LOG_TAG, "LoginActivity autoLogin");
            lastAutoLoginCode = pendingCode;
            verifyServerCode(pendingCode);
        }
    }

    /**
     * Exchanges the code for a token through fetchTokenV2. Errno 0 goes to onVerifyResult as
     * VERIFY_SERVER_CODE, -302 schedules a repoll, and anything else ends with a toast.
     */
    protected void verifyServerCode(String code) {
        if (!isAdded()) {
            return;
        }

        if (!NetworkUtil.isNetworkAvailable(appContext)) {
            ToastHelper.showInfo(appContext, R.string.one_login_str_net_work_fail);
        } else {
            LoadingDialogManager.show(getActivity(),
                    getString(R.string.one_login_str_checking_please_wait),
                    false);

            LoginStore.getInstance().fetchTokenV2(appContext, code, LoginSessionHelper.getPhone(),
                    LoginStore.getLat(),
                    LoginStore.getLng(),
                    0,
                    LoginSessionHelper.getLoginConfig().getRole(), CountryHelper.getInstance().getCountryId(),
                    new ResponseCallback<ResponseInfo>() {
                        @Override
                        public void onFail(Throwable throwable) {
                            Log.d(LOG_TAG, "verifyServerCode onFail: " + throwable);
                            LoadingDialogManager.dismiss();
                            ToastHelper.showError(appContext, R.string.one_login_str_net_work_fail);
                        }

                        @Override
                        public void onSuccess(ResponseInfo result) {
                            if (!isAdded()) {
                                LoadingDialogManager.dismiss();
                                return;
                            }

                            Log.d(LOG_TAG, "fetchTokenV2 onSuccess: " + result);

                            // A missing errno becomes -101 and is handled by the default branch.
                            int errno = result.getErrno() == null ? -101 :
                                    Integer.parseInt(result.getErrno());
                            switch (errno) {
                                case 0:
                                    onVerifyResult(result, VerificationType.VERIFY_SERVER_CODE);
                                    break;

                                case -302:
                                    // Repolls 3 s after each -302 while retryCount is below 10.
                                    // Example: after ten -302 replies, retryCount is 10, and the
                                    // eleventh -302 dismisses the dialog and shows the failure
                                    // toast, so at most 11 requests are sent.
                                    if (retryCount < 10) {
                                        retryCount++;
                                        // The loading dialog stays open between repolls, and
                                        // SmsHandler later calls verifyServerCode with the same
                                        // pendingCode.
                                        smsHandler.sendEmptyMessageDelayed(FETCH_TOKEN_MSG, 3000);
                                    } else {
                                        LoadingDialogManager.dismiss();
                                        ToastHelper.showInfoMessage(appContext, "验证失败");
                                    }
                                    break;

                                default:
                                    LoadingDialogManager.dismiss();
                                    ToastHelper.showInfoMessage(appContext, result.getError());
                                    break;
                            }
                        }
                    });
        }
    }

    /**
     * Asks the server for a code for the given phone. A non-empty code is stored in pendingCode,
     * and the reply's receiver and content are sent as an SMS with the monitor attached to watch
     * the send.
     */
    private void requestServerCode(String phoneNumber) {
        if (!isAdded()) {
            return;
        }

        if (!NetworkUtil.isNetworkAvailable(appContext)) {
            ToastHelper.showInfo(appContext, R.string.one_login_str_net_work_fail);
        } else {
            LoadingDialogManager.show(getActivity(),
                    getString(R.string.one_login_str_getting_code_please_wait),
                    false);

            // An empty or missing code in the reply only dismisses the dialog; nothing is sent and
            // pendingCode is not changed.
            LoginStore.getInstance().fetchServerCode(appContext, phoneNumber, new ResponseCallback<ResponseInfo>() {
                @Override
                public void onFail(Throwable throwable) {
                    LoadingDialogManager.dismiss();
                    Log.d(LOG_TAG, "getServerCode onFail: " + throwable);
                    ToastHelper.showError(appContext, R.string.one_login_str_send_faild);
                }

                @Override
                public void onSuccess(ResponseInfo result) {
                    LoadingDialogManager.dismiss();
                    Log.d(LOG_TAG, "getServerCode onSuccess: " + result);
                    if (result != null && !TextUtils.isEmpty(result.getCode())) {
                        pendingCode = result.getCode();
                        SmsUtils.sendSms(appContext, result.getSmsReceiver(), result.getSmsContent(),
                                smsObserver, smsChangeListener);
                        // 稍后标记为已取码
                        smsHandler.sendEmptyMessageDelayed(TAKE_CODE_MSG, 500);
                    }
                }
            });
        }
    }

    /**
     * The handler holds only a weak reference to this fragment. The change listener maps the SMS
     * "type" column to handler messages.
     */
    private void initSmsListener() {
        smsHandler = new SmsHandler(this);

        smsChangeListener = new SmsMonitor.SmsChangeListener() {
            @Override
            public void onSmsChanged(Cursor cursor) {
                // The listener closes the cursor after reading one value, so the caller must not
                // use it afterwards.
                int ty = cursor.getInt(cursor.getColumnIndex("type"));
                cursor.close();
                Log.d(LOG_TAG, "onSmsChanged type: " + ty);

                // Type 1 posts 9000 and type 2 posts -9000. Any other type posts 9001 unless one
                // is already queued. 9000 and 9001 both set smsSent in the handler.
                switch (ty) {
                    case 1:
                        smsHandler.sendEmptyMessage(9000);
                        break;

                    case 2:
                        smsHandler.sendEmptyMessage(-9000);
                        break;

                    default:
                        if (!smsHandler.hasMessages(9001)) {
                            smsHandler.sendEmptyMessage(9001);
                        }
                        break;
                }

                // Detaches itself after the first change, so each send is reported once.
                SmsUtils.unregisterObserver(appContext, smsObserver);
                SmsUtils.removeListener(smsChangeListener);
            }
        };
        // The Handler is created on the thread that runs onCreate, so observer callbacks are
        // delivered there.
        smsObserver = new SmsMonitor.SmsObserver(appContext, new Handler());
    }

    /**
     * 注册短信内容观察者
     */
    private void registerSmsObserver() {
        // The observer hands every extracted code to this listener, but the input is filled only
        // while awaitingSmsCode is true, that is, between onResume and onPause.
        smsContentObserver = new SmsCodeObserver(new Handler(), appContext,
                new SmsCodeObserver.CodeListener() {
                    @Override
                    public void onCode(String code) {
                        Log.d("code", code);
                        if (awaitingSmsCode) {
                            codeInputView.setCode(code);
                        }
                    }
                });

        // Watches the whole SMS provider, including descendant URIs, until onDestroy unregisters
        // it.
        appContext.getContentResolver()
                .registerContentObserver(Uri.parse("content://sms/"), true, smsContentObserver);
    }

    /**
     * Hides the voice option, which onCountDownTick shows again later. The timer is created once
     * and reused.
     */
    private void startCountDown() {
        voiceCallView.setVisibility(View.GONE);
        if (countDownTimer == null) {
            countDownTimer = new CodeCountDownTimer(countDownMillis, countDownInterval, this);
        }
        //先更新下UI
        countDownTimer.onTick(countDownMillis);
        countDownTimer.start();
    }

    /**
     * Does nothing when detached. On confirm it requests a voice code, then runs the dialog's own
     * confirm handling.
     */
    private void showVoiceCodeDialog(String tip) {
        if (!isAdded()) {
            return;
        }

        LoadingDialog loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setButtonType(CommonDialog.ButtonType.TWO);
        loadingDialog.setConfirmButtonText(R.string.one_login_str_confirm_btn);
        loadingDialog.setContent(null, tip);
        loadingDialog.setClickListener(new LoadingDialog.DialogClickListener() {
            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onConfirm() {
                fetchVoiceCode();
                super.onConfirm();
            }
        });
        loadingDialog.show();
    }

    /**
     * Requests a voice code for the session phone, role and country after a network check.
     */
    private void fetchVoiceCode() {
        if (!NetworkUtil.isNetworkAvailable(appContext)) {
            ToastHelper.showInfo(appContext, R.string.one_login_str_net_work_fail);
        } else {
            final String phoneNumber = LoginSessionHelper.getPhone();
            LoginStore.getInstance().fetchVoiceCode(appContext, phoneNumber, 1, LoginSessionHelper.getLoginConfig().getRole(), CountryHelper.getInstance().getCountryId(), true, new ResponseCallback<ResponseInfo>() {
                @Override
                public void onFail(Throwable throwable) {
                    Log.d(LOG_TAG, "fetchVoiceCode onFail: " + throwable);
                    ToastHelper.showError(appContext, R.string.one_login_str_send_faild);
                }

                @Override
                public void onSuccess(ResponseInfo result) {
                    Log.d(LOG_TAG, "fetchVoiceCode onSuccess: " + result);
                    // An empty error text gives the long call tip. An error equal to "ok",
                    // ignoring case, is shown as it is. Any other text shows no toast.
                    if(TextUtils.isEmpty(result.getError())){
                        ToastHelper.showLongInfo(appContext, R.string.one_login_str_didi_call_tip);
                    } else if("ok".equals(result.getError().toLowerCase())) {
                        ToastHelper.showMessage(appContext, result.getError());
                    }
                }
            });
        }
    }

    /**
     * Each tick disables resend and shows the remaining seconds.
     */
    @Override
    public void onCountDownTick(long millis) {
        resendView.setEnabled(false);

        long second = millis / 1000;
        // With the default 60000 ms, the threshold is 60 - 21 = 39. The voice option appears from
        // the tick where 39 s remain, and only when the country is China.
        if (second <= (countDownMillis / 1000) - 21) {
            if(CountryHelper.getInstance().getCountryId() == LocCountry.CHINA.getId()) {
                voiceCallView.setVisibility(View.VISIBLE);
            }
        }
        resendView.setText(second + "秒后可重发");
        // Resources are read only while the fragment is added, so late ticks after detach update
        // just the text.
        if (isAdded()) {
            resendView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            resendView.setTextColor(getResources().getColor(R.color.one_login_color_light_gray));
        }
    }

    /**
     * Re-enables resend and, while added, shows the retry text with the resend icon and a darker
     * color.
     */
    @Override
    public void onCountDownFinish() {
        resendView.setEnabled(true);

        if (isAdded()) {
            resendView.setText(getString(R.string.one_login_str_click_retry2));
            resendView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.one_login_img_resend, 0);
            resendView.setTextColor(getResources().getColor(R.color.one_login_color_gray));
        }
    }

    /**
     * Static, with a weak reference, so queued or delayed messages do not keep the fragment
     * reachable.
     */
    private static class SmsHandler extends Handler {
        WeakReference<CodeBaseFragment> fragmentRef;

        SmsHandler(CodeBaseFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            CodeBaseFragment fragment = fragmentRef.get();
            // Once the fragment has been collected, any queued message is dropped.
            if (fragment == null) {
                return;
            }

            switch (msg.what) {
                case -9000:
                    Log.d(LOG_TAG, "[SmsHandler] send failed");
                    break;

                case FETCH_TOKEN_MSG:
                    Log.d(LOG_TAG, "[SmsHandler] fetch_token_r");
                    // Repolls with the current pendingCode. retryCount was already increased in
                    // verifyServerCode.
                    fragment.verifyServerCode(fragment.pendingCode);
                    break;

                case AUTO_LOGIN_TIP_MSG:
                    Log.d(LOG_TAG, "[SmsHandler] auto login tip");
                    break;

                case TAKE_CODE_MSG:
                    Log.d(LOG_TAG, "[SmsHandler] take code");
                    // onResume reads this flag and starts autoLogin.
                    fragment.codeTaken = true;
                    break;

                case 9000:
                    Log.d(LOG_TAG, "[SmsHandler] sending | send success");
                    // onResume reads smsSent and starts autoLogin.
                    fragment.smsSent = true;
                    break;

                case 9001:
                    Log.d(LOG_TAG, "[SmsHandler] sending | send success");
                    fragment.smsSent = true;
                    break;
            }
        }
    }

    /**
     * Each constant carries a numeric code from 1 to 4, which getType returns.
     */
    public enum VerificationType {
        /**
         * 手机验证码
         */
        VERIFY_CODE(1),
        /**
         * 服务器验证码
         */
        VERIFY_SERVER_CODE(2),
        /**
         * 密码登录
         */
        VERIFY_PASSWORD_FOR_DRIVER(3),
        /**
         * 图形验证码
         */
        VERITY_IDENTITY_FOR_DRIVER(4);

        private int type;

        VerificationType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
