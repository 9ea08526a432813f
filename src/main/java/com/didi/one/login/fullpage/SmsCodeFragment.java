/*
 * Runs a full-page screen where the user enters an SMS verification code for the phone number in
 * LoginSessionHelper and trades it for a login token. Typed codes go through submitCode and
 * loginWithCode. A second path, started from the not-received link, fetches a server code and has
 * SmsUtils watch the SMS store. SmsHandler turns the resulting SMS events into flags, and onResume
 * reads those flags and calls autoLoginWithCachedCode, which logs in with the server code and
 * retries on one result code. CodeCountDownTimer throttles the resend link. The SMS observers
 * registered during attach and monitoring are released in onDestroy.
 */
package com.didi.one.login.fullpage;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.one.login.CoreController;
import com.didi.one.login.LoginStepListener;
import com.didi.one.login.SimpleCallback;
import com.didi.one.login.LoginFlags;
import com.didi.one.login.util.KeyboardUtil;
import com.didi.one.login.util.LoginLifecycleManager;
import com.didi.one.login.util.LoginSessionHelper;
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
import com.didi.sdk.login.view.LoadingDialog;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class SmsCodeFragment extends Fragment {

    public static final String TAG = "CodeFragment4FP";

    /**
     * Application context taken in onAttach. It backs the toasts, the network calls and observer
     * registration, and onDestroy uses it to unregister those observers.
     */
    private Context context;
    /**
     * Dialog listener whose confirm action requests a voice code through requestVoiceCode, after
     * the base class handles the click.
     */
    private ViewActionListener viewListener = new ViewActionListener();

    private TextView retryText;
    private TextView notReceivedText;
    private TextView phoneText;
    private TextView errorText;
    private CodeInputView codeInput;

    /**
     * Created lazily in onActivityCreated or resendCode and reused on later resends. It holds this
     * fragment only through a WeakReference.
     */
    private CodeCountDownTimer countDownTimer = null;

    /**
     * Length of one resend countdown. The timer ticks once per second, and the not-received link
     * shows once 20 seconds of this span have passed.
     */
    private long countdownMillis = 60000L;
    /**
     * Set in onAttach so the first countdown starts in onActivityCreated. It is cleared after
     * starting, so a later onActivityCreated call without a new onAttach does not restart the
     * timer.
     */
    private boolean timerPending = false;

    /**
     * Blocks a second token request for typed codes. submitCode sets it, and it is cleared when
     * the request finishes or cannot start because there is no activity.
     */
    private boolean submitting = false;
    /**
     * Read from the arguments. It chooses user type 1 instead of 86 in every send request and
     * every token request.
     */
    private boolean isInAmerican = false;
    private boolean americanAvailable = false;
    /**
     * Set on attach and consumed by the first onCreateView, so the sections slide in only on the
     * first view built after attaching.
     */
    private boolean needsEntryAnimation = false;
    /**
     * Gates whether codes reported by smsObserver are written into the input box.
     */
    private boolean autoFillEnabled = false;

    /**
     * SMS store observer passed to SmsUtils.startSmsMonitor. It is created once and unregistered
     * either after the first SMS change or in onDestroy.
     */
    private SmsMonitor.SmsObserver smsReceiver;
    /**
     * Receives the SMS state messages and the delayed token retries, and reaches the fragment
     * through a WeakReference.
     */
    public SmsHandler smsHandler = new SmsHandler(this);
    /**
     * Set by smsHandler for a sending or successful SMS event. onResume consumes it.
     */
    private boolean smsSent = false;
    /**
     * Set 500 ms after a server code arrives. onResume consumes it the same way as smsSent.
     */
    private boolean takeCodePending = false;

    /**
     * Code returned by fetchServerCode. It is later sent as the verification code in the automatic
     * token request.
     */
    private String serverCode;
    /**
     * Last serverCode that autoLoginWithCachedCode submitted. Returning to the screen with the
     * same cached code therefore does not submit it again.
     */
    private String lastAutoLoginCode;

    /**
     * Built in onAttach by initSmsCallback. It reports the watched SMS type once and then detaches
     * itself.
     */
    private SmsMonitor.SmsChangeListener smsQueryCallback;
    /**
     * Counts the delayed retries of the server-code token request. Each tap on the not-received
     * link resets it to 0, and the retries stop at 10.
     */
    private int tokenRetryCount = 0;

    private SmsCodeObserver smsObserver;
    /**
     * Turned off after a successful login, so a later input-complete event cannot submit again.
     */
    private boolean inputEnabled = true;

    @Override
    public void onAttach(Context context) {
        Log.i(TAG, "onAttach");
        super.onAttach(context);
        this.context = context.getApplicationContext();
        timerPending = true;
        // Must run here so smsQueryCallback exists before requestServerCode passes it to SmsUtils.
        initSmsCallback();
        needsEntryAnimation = true;

        // Watches the SMS provider and its descendant URIs. Any code it extracts goes into the
        // input box when auto-fill is on, and onDestroy unregisters the observer.
        smsObserver = new SmsCodeObserver(new Handler(), this.context, new SmsCodeObserver.CodeListener() {
            @Override
            public void onCode(String code) {
                Log.d("code", code);
                if (autoFillEnabled) {
                    codeInput.setCode(code);
                }
            }
        });
        this.context.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        OmegaSDK.trackEvent("tone_p_x_wlogin_wcode_sw");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");

        // Shows the host's back button. The cast requires the host activity to be a
        // FullPageLoginActivity.
        if (isAdded()) {
            ((FullPageLoginActivity) getActivity()).setBackButtonVisible(true);
        }
        View v = inflater.inflate(R.layout.one_login_layout_f_code_full_page, container, false);

        phoneText = (TextView) v.findViewById(R.id.tv_phone);
        phoneText.setText(LoginSessionHelper.getPhone());

        retryText = (TextView) v.findViewById(R.id.tv_retry);
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resendCode();
            }
        });

        notReceivedText = (TextView) v.findViewById(R.id.tv_not_received);
        notReceivedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the retry budget, so the server code fetched by this tap gets a fresh set
                // of up to 10 delayed token retries.
                tokenRetryCount = 0;
                if (isAdded()) {
                    Log.d(TAG, "ServerCodeListener onClick #1");
                    final String phone = LoginSessionHelper.getPhone();
                    requestServerCode(phone);
                }
            }
        });

        codeInput = (CodeInputView) v.findViewById(R.id.code_input);
        codeInput.setFocus(1);
        codeInput.setClearCodeListener(new CodeInputView.ClearCodeListener() {
            @Override
            public void onClear() {
            }
        });
        // Submits automatically as soon as the view reports a complete code, unless a login has
        // already succeeded.
        codeInput.setInputCompleteListener(new CodeInputView.InputCompleteListener() {
            @Override
            public void onInputComplete(String code) {
                if (inputEnabled) {
                    submitCode(code);
                }
            }
        });

        errorText = (TextView) v.findViewById(R.id.tv_error);

        // Staggers the three sections. All are hidden, then the first slides in at once, the
        // second after 50 ms and the third after 100 ms, each with its own Animation instance.
        if (needsEntryAnimation) {
            needsEntryAnimation = false;

            final RelativeLayout sectionOne = (RelativeLayout) v.findViewById(R.id.rl_section1);
            final RelativeLayout sectionTwo = (RelativeLayout) v.findViewById(R.id.rl_section2);
            final RelativeLayout sectionThree = (RelativeLayout) v.findViewById(R.id.rl_section3);
            sectionOne.setVisibility(View.INVISIBLE);
            sectionTwo.setVisibility(View.INVISIBLE);
            sectionThree.setVisibility(View.INVISIBLE);

            final Animation rightIn1 = AnimationUtils.loadAnimation(getContext(), R.anim.one_login_anim_right_slide_in);
            final Animation rightIn2 = AnimationUtils.loadAnimation(getContext(), R.anim.one_login_anim_right_slide_in);
            final Animation rightIn3 = AnimationUtils.loadAnimation(getContext(), R.anim.one_login_anim_right_slide_in);

            sectionOne.setVisibility(View.VISIBLE);
            sectionOne.startAnimation(rightIn1);

            sectionTwo.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sectionTwo.setVisibility(View.VISIBLE);
                    sectionTwo.startAnimation(rightIn2);
                }
            }, 50);

            sectionThree.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sectionThree.setVisibility(View.VISIBLE);
                    sectionThree.startAnimation(rightIn3);
                }
            }, 100);
        }


        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Log.i(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // Created only once per fragment instance, because later calls keep the existing observer.
        if (smsReceiver == null) {
            smsReceiver = new SmsMonitor.SmsObserver(context, new Handler());
        }

        // Starts the first countdown only when an attach has just happened. A null timer is
        // created with the full 60 000 ms and a 1 s interval.
        if (timerPending) {
            if (countDownTimer == null) {
                countDownTimer = new CodeCountDownTimer(countdownMillis, 1000, this);
            }

            countDownTimer.start();
            timerPending = false;
        }

        // The voice keys are removed after use, so the tip dialog appears once even if
        // onActivityCreated runs again with the same arguments.
        Bundle args = getArguments();
        if (args != null) {
            americanAvailable = args.getBoolean("key_american_available", false);
            isInAmerican = args.getBoolean("key_in_american", false);
            if (args.getBoolean("key_show_voice", false)) {
                String voiceTip = args.getString("key_voice_tip");
                args.remove("key_show_voice");
                args.remove("key_voice_tip");
                showVoiceTip(voiceTip);
            }
        }
    }

    @Override
    public void onDestroyView() {
        Log.i(TAG, "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        super.onDestroy();
        OmegaSDK.trackEvent("tone_p_x_wcode_back_ck");
        // Releases the SMS listener, the store observer and the content observer registered
        // earlier. The first two may already have been removed by smsQueryCallback.
        SmsUtils.removeSmsListener(smsQueryCallback);
        SmsUtils.unregisterObserver(context, smsReceiver);
        if (smsObserver != null) {
            context.getContentResolver().unregisterContentObserver(smsObserver);
        }
    }

    @Override
    public void onDetach() {
        Log.i(TAG, "onDetach");
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Either flag means an SMS event occurred since the server code was fetched. Both flags
        // are cleared before the attempt, so each event triggers at most one auto login, and
        // autoLoginWithCachedCode also skips a code it has already used.
        if (smsSent) {
            Log.d(TAG, "onResume sendsms");
            smsSent = false;
            takeCodePending = false;
            autoLoginWithCachedCode();
        } else if (takeCodePending) {
            smsSent = false;
            takeCodePending = false;
            Log.d(TAG, "onResume takeCode");
            autoLoginWithCachedCode();
        }
    }

    /**
     * Factory that attaches the bundle read in onActivityCreated, namely the keys
     * key_american_available, key_in_american, key_show_voice and key_voice_tip.
     */
    public static SmsCodeFragment newInstance(Bundle args) {
        SmsCodeFragment fragment = new SmsCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void showError(String errorStr) {
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(errorStr);
    }

    private void hideError() {
        errorText.setVisibility(View.INVISIBLE);
    }

    /**
     * Plays the click sound and starts a token request only when none is in flight. Duplicate
     * completions while submitting are ignored.
     */
    private void submitCode(String code) {
        if (!submitting) {
            submitting = true;
            LoginLifecycleManager.getInstance().playSound(R.raw.one_login_sound_sfx_click);
            loginWithCode(code);
        }
    }

    /**
     * Exchanges a typed code for a token through fetchTokenV2, using the session phone, the stored
     * location and the locator country. Without an activity it just releases the submitting guard.
     */
    private void loginWithCode(String code) {
        final String phone = LoginSessionHelper.getPhone();

        if (getActivity() == null) {
            submitting = false;
        } else {
            LoadingDialogManager.show(getActivity(), getString(R.string.one_login_str_logining), false);
            final int userType = isInAmerican ? 1 : 86;
            LoginStore.getInstance().fetchTokenV2(context, code, phone, LoginStore.getLat(),
                    LoginStore.getLng(), 0, LoginSessionHelper.getLocator().getCountry(),
                    userType, new ResponseCallback<ResponseInfo>() {
                        @Override
                        public void onSuccess(ResponseInfo responseInfo) {
                            Log.d(TAG, "fetchTokenV2 onSuccess: " + responseInfo);
                            // An empty code is treated as -101, and any nonzero value counts as
                            // failure. Integer.parseInt throws on a non-numeric code.
                            int code = TextUtils.isEmpty(responseInfo.getCode()) ? -101 : Integer.parseInt(responseInfo.getCode());
                            // Released before any UI work, so the user can type and submit again
                            // after a failure.
                            submitting = false;
                            if (code != 0) {

                                Map<String, Object> loginMap = new HashMap<String, Object>();
                                loginMap.put("status", 0);
                                OmegaSDK.trackEvent("tone_p_x_code_autologinfull_ck", loginMap);

                                LoadingDialogManager.dismiss();
                                if (isAdded()) {
                                    codeInput.clearCode();
                                }

                                // A -301 result shows a warning toast, -302 shows the message
                                // inline in errorText, and every other failure shows a plain
                                // message toast.
                                if (code == -301) {
                                    ToastHelper.showWarning(context, responseInfo.getMessage());
                                } else if (code == -302) {
                                    showError(responseInfo.getMessage());
                                } else if (code == -408) {
                                    ToastHelper.showMessage(context, responseInfo.getMessage());
                                } else {
                                    ToastHelper.showMessage(context, responseInfo.getMessage());
                                }
                            } else {

                                Map<String, Object> loginMap = new HashMap<String, Object>();
                                loginMap.put("status", 1);
                                OmegaSDK.trackEvent("tone_p_x_code_autologinfull_ck", loginMap);

                                // Success path: it stores the phone, fetches the user info, blocks
                                // further input, hides the keyboard and tells a SimpleCallback
                                // host that login is done.
                                LoginSessionHelper.savePhone(LoginSessionHelper.getPhone());
                                hideError();
                                LoadingDialogManager.dismiss();
                                if (isAdded()) {
                                    CoreController.fetchUserInfo(getActivity(), null);
                                    inputEnabled = false;
                                    KeyboardUtil.hideKeyboard(getActivity(), codeInput);
                                    if (getActivity() instanceof SimpleCallback) {
                                        ((SimpleCallback) getActivity()).onDone();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            LoadingDialogManager.dismiss();
                            Log.d(TAG, "fetchToken onFail: " + throwable);
                            codeInput.clearCode();
                            submitting = false;
                            ToastHelper.showLongError(context, R.string.one_login_str_net_work_fail);
                        }
                    });
        }
    }

    /**
     * Restarts the countdown and asks CoreController to send a new code. On an existing timer,
     * calling onTick with the full 60 000 ms first redraws the link as 60 seconds and disables it,
     * then start restarts the count.
     */
    private void resendCode() {
        if (isAdded()) {
            if (countDownTimer == null) {
                countDownTimer = new CodeCountDownTimer(countdownMillis, 1000, this);
            } else {
                countDownTimer.onTick(countdownMillis);
            }
            countDownTimer.start();
            final int userType = isInAmerican ? 1 : 86;
            CoreController.sendSmsCode(getActivity(), LoginSessionHelper.getLocator().getCountry(),
                    userType, true, new CoreController.SmsCodeListener() {
                        @Override
                        public void onSuccess(ResponseInfo responseInfo) {
                            // A null code becomes -101 and falls to the default branch. 0 does
                            // nothing. 1002 offers a voice code, with a default message when the
                            // server sends none. 1003 asks a LoginStepListener host to move on,
                            // passing key_next_state 1.
                            int code = responseInfo.getCode() == null ? -101 : Integer.valueOf(responseInfo.getCode());

                            switch (code) {
                                case 0:
                                    break;
                                case 1002:
                                    if (TextUtils.isEmpty(responseInfo.getMessage())) {
                                        responseInfo.setMessage(getString(R.string.one_login_str_didi_voice_check));
                                    }
                                    showVoiceTip(responseInfo.getMessage());
                                    break;
                                case 1003:
                                    if (getActivity() != null && getActivity() instanceof LoginStepListener) {
                                        LoginStepListener listener = (LoginStepListener) getActivity();
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("key_next_state", 1);
                                        listener.onStepResult(1, 5, bundle);
                                    }
                                    break;
                                default:
                                    if (!TextUtils.isEmpty(responseInfo.getMessage())) {
                                        ToastHelper.showShortError(context, responseInfo.getMessage());
                                    } else {
                                        ToastHelper.showShortError(context, R.string.one_login_str_setvice_wander_tip);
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
     * Fetches a server code together with the SMS sender and content to watch for. On success it
     * stores the code, starts SmsUtils monitoring with smsReceiver and smsQueryCallback, and after
     * 500 ms sets takeCodePending so the next onResume logs in with it.
     */
    private void requestServerCode(String phone) {
        LoadingDialogManager.show(getActivity(), getString(R.string.one_login_str_getting_code_please_wait), false);
        LoginStore.getInstance().fetchServerCode(context, phone, new ResponseCallback<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                LoadingDialogManager.dismiss();
                Log.d(TAG, "getServerCode onSuccess: " + responseInfo);
                // A null response or an empty server code ends here with only the loading dialog
                // dismissed.
                if (responseInfo == null || TextUtils.isEmpty(responseInfo.getServerCode())) {
                    return;
                }
                serverCode = responseInfo.getServerCode();
                SmsUtils.startSmsMonitor(context, responseInfo.getSmsSender(), responseInfo.getSmsContent(), smsReceiver, smsQueryCallback);
                smsHandler.sendEmptyMessageDelayed(TAKE_CODE_TIP, 500l);
            }

            @Override
            public void onFailure(Throwable throwable) {
                LoadingDialogManager.dismiss();
                Log.d(TAG, "getServerCode onFail: " + throwable);
                ToastHelper.showLongError(context, R.string.one_login_str_send_faild);
            }
        });
    }


    /**
     * Updates the resend link through a WeakReference. Each callback returns early unless the
     * fragment still exists, is added and has its views.
     */
    static class CodeCountDownTimer extends CountDownTimer {

        WeakReference<SmsCodeFragment> fragmentRef;

        public CodeCountDownTimer(long millisInFuture, long countDownInterval, SmsCodeFragment fragment) {
            super(millisInFuture, countDownInterval);
            fragmentRef = new WeakReference<SmsCodeFragment>(fragment);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            final SmsCodeFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.retryText == null || !fragment.isAdded()) {
                return;
            }

            fragment.retryText.setEnabled(false);
            // With the 60 000 ms countdown the threshold is 60 - 20 = 40. The not-received link
            // therefore appears once 40 or fewer seconds remain, unless delegate mode is on, and
            // this timer never hides it again.
            long realTime = millisUntilFinished / 1000;
            if (realTime <= fragment.countdownMillis / 1000 - 20) {
                if (!LoginFlags.isDelegateEnabled()) {
                    fragment.notReceivedText.setVisibility(View.VISIBLE);
                }
            }
            // Shows the remaining whole seconds followed by a fixed suffix. For example, 37 500 ms
            // left displays as 37.
            fragment.retryText.setText(realTime + "秒后重发");
            fragment.retryText.setTextColor(fragment.getResources()
                    .getColor(R.color.one_login_color_translate_gray));
        }

        @Override
        public void onFinish() {
            final SmsCodeFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.retryText == null || !fragment.isAdded()) {
                return;
            }

            // Re-enables the link so the user can resend, and switches it to the retry text and
            // the deeper gray color.
            fragment.retryText.setEnabled(true);
            fragment.retryText
                    .setText(fragment.getString(R.string.one_login_str_click_retry));
            fragment.retryText.setTextColor(fragment.getResources().getColor(
                    R.color.one_login_color_translate_gray_deep));
        }
    }

    class ViewActionListener extends LoadingDialog.DialogClickListener {

        @Override
        public void onCancel() {
            super.onCancel();
        }

        @Override
        public void onConfirm() {
            super.onConfirm();
            requestVoiceCode();
        }
    }


    /**
     * The callback reads the type column from the cursor's current row and then closes the cursor.
     * Type 1 shows a success toast and posts SEND_SUCCESS, type 2 posts SEND_FAILED, and any other
     * type posts SENDING unless one is already queued. Whatever the type, it then unregisters
     * smsReceiver and removes itself, so it fires once per monitor start.
     */
    private void initSmsCallback() {
        smsQueryCallback = new SmsMonitor.SmsChangeListener() {
            @Override
            public void onSmsChanged(Cursor messages) {
                int messageType = messages.getInt(messages.getColumnIndex("type"));
                messages.close();
                Log.d("CodeFragment4FP", "onSmsChanged type: $ty");
                switch (messageType) {
                    case 1:
                        if (isAdded()) {
                            Toast.makeText(context, getString(R.string.one_login_str_send_success), Toast.LENGTH_SHORT).show();
                        }
                        smsHandler.sendEmptyMessage(SEND_SUCCESS);
                        break;
                    case 2:
                        smsHandler.sendEmptyMessage(SEND_FAILED);
                        break;
                    default:
                        if (!smsHandler.hasMessages(SENDING)) {
                            smsHandler.sendEmptyMessage(SENDING);
                        }
                        break;
                }
                if (isAdded()) {
                    SmsUtils.unregisterObserver(context, smsReceiver);
                }
                SmsUtils.removeSmsListener(smsQueryCallback);
            }
        };
    }

    /**
     * Shows a cancelable dialog with the given message and a confirm button with a fixed label.
     * Confirming requests a voice code, and nothing is shown if the fragment is detached.
     */
    private void showVoiceTip(String content) {
        if (isAdded()) {
            new CommonDialogFragment.Builder(getActivity())
                    .setMessage(content)
                    .setConfirmButton("好的", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestVoiceCode();
                        }
                    })
                    .setCancelable(true)
                    .build().show(getFragmentManager(), "");
        }
    }


    /**
     * Asks LoginStore for another code with mode argument 1 after KeyboardUtil validates the
     * phone. An empty reply message shows a default tip, a message equal to ok in any letter case
     * is shown as is, and any other message shows nothing.
     */
    private void requestVoiceCode() {
        String phone = LoginSessionHelper.getPhone();
        final int userType = isInAmerican ? 1 : 86;
        if (KeyboardUtil.isPhoneValid(phone)) {
            LoginStore.getInstance().fetchSmsCode(
                    context, phone, 1, LoginSessionHelper.getLocator().getCountry(), userType, true,
                    new ResponseCallback<ResponseInfo>() {
                        @Override
                        public void onSuccess(ResponseInfo responseInfo) {
                            Log.d(TAG, "fetchSMSCode onSuccess: " + responseInfo);
                            if (TextUtils.isEmpty(responseInfo.getMessage())) {
                                ToastHelper.showLongInfo(context, R.string.one_login_str_didi_call_tip);
                            } else if ("ok".equals(responseInfo.getMessage().toLowerCase())) {
                                ToastHelper.showInfo(context, responseInfo.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            Log.d(TAG, "fetchSMSCode onFail: " + throwable);
                            ToastHelper.showLongError(context, R.string.one_login_str_send_faild);
                        }
                    });

        } else {
            ToastHelper.showLongError(context, R.string.one_login_str_phone_type_error);
        }
    }


    /**
     * Logs in with the cached server code once per distinct code. An empty or invalid phone stops
     * here with an info toast.
     */
    private void autoLoginWithCachedCode() {
        final String phoneValue = LoginSessionHelper.getPhone();

        if (TextUtils.isEmpty(phoneValue)
                || !KeyboardUtil.isPhoneValid(phoneValue)) {
            ToastHelper.showInfo(context, R.string.one_login_str_phone_number_count_error);
            return;
        }

        // Example: with serverCode A and lastAutoLoginCode null, A is submitted and recorded. A
        // later resume with A still cached does nothing until a new server code arrives.
        if (!TextUtils.isEmpty(serverCode) && !serverCode.equals(lastAutoLoginCode)) {
            Log.d(TAG, "oldCode: " + lastAutoLoginCode);
            Log.d(TAG, "LoginActivity autoLogin");
            lastAutoLoginCode = serverCode;
            loginWithServerCode(serverCode);
        }
    }

    /**
     * Exchanges the server code for a token. On some failures it schedules itself again through
     * smsHandler, keeping the loading dialog open across the retries.
     */
    private void loginWithServerCode(final String code) {
        if (getActivity() == null) return;
        LoadingDialogManager.show(getActivity(), getString(R.string.one_login_str_checking_please_wait), false);
        final String phone = LoginSessionHelper.getPhone();
        Log.d(TAG, "[getTokenForServerCode]: " + code);
        final int userType = isInAmerican ? 1 : 86;
        LoginStore.getInstance().fetchTokenV2(
                context, code, phone, LoginStore.getLat(), LoginStore.getLng(), 0,
                LoginSessionHelper.getLocator().getCountry(), userType, new ResponseCallback<ResponseInfo>() {
                    @Override
                    public void onSuccess(ResponseInfo responseInfo) {
                        // If the fragment left the screen while the request ran, only the dialog
                        // is dismissed and the result is dropped.
                        if (!isAdded()) {
                            LoadingDialogManager.dismiss();
                            return;
                        }

                        Log.d(TAG, "fetchTokenV2 onSuccess: " + responseInfo);
                        int code = TextUtils.isEmpty(responseInfo.getCode()) ? -101 : Integer.parseInt(responseInfo.getCode());

                        if (code != 0) {
                            if (code == -302) {
                                // Each retry goes through smsHandler as FETCH_TOKEN_R, which calls
                                // this method again with the current serverCode. After 10 retries,
                                // about 30 seconds, it gives up with an error toast.
                                if (tokenRetryCount < 10) {
                                    // try again in 3 seconds, at most 10 times
                                    tokenRetryCount++;
                                    smsHandler.sendEmptyMessageDelayed(FETCH_TOKEN_R, 3000);
                                } else {
                                    LoadingDialogManager.dismiss();
                                    ToastHelper.showShortError(context, R.string.one_login_str_auth_failed);
                                }
                            } else {
                                LoadingDialogManager.dismiss();
                                ToastHelper.showShortError(context, responseInfo.getMessage());
                            }
                        } else if (code == 0) {
                            // Same success handling as typed-code login: it saves the phone,
                            // fetches user info, disables input and notifies a SimpleCallback
                            // host.
                            LoginSessionHelper.savePhone(LoginSessionHelper.getPhone());
                            hideError();
                            LoadingDialogManager.dismiss();
                            if (isAdded()) {
                                CoreController.fetchUserInfo(getActivity(), null);
                                inputEnabled = false;
                                KeyboardUtil.hideKeyboard(getActivity(), codeInput);
                                if (getActivity() instanceof SimpleCallback) {
                                    ((SimpleCallback) getActivity()).onDone();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        Log.d(TAG, "fetchToken onFail: " + throwable);
                        LoadingDialogManager.dismiss();
                        ToastHelper.showLongError(context, R.string.one_login_str_net_work_fail);
                    }
                });
    }

    /**
     * Values of Message.what exchanged with SmsHandler. Only their distinctness matters, and
     * SEND_FAILED and AUTO_LOGIN_TIP change no state.
     */
    private static final int SENDING = 9001;
    private static final int SEND_FAILED = -9000;
    private static final int SEND_SUCCESS = 9000;
    private static final int TAKE_CODE_TIP = 2014;
    private static final int FETCH_TOKEN_R = 2015;
    private static final int AUTO_LOGIN_TIP = 2012;

    /**
     * Converts posted messages into fragment state on the handler's thread. It holds the fragment
     * weakly and drops messages once the fragment is gone.
     */
    private static class SmsHandler extends Handler {
        WeakReference<SmsCodeFragment> fragmentRef;

        SmsHandler(SmsCodeFragment fragment) {
            fragmentRef = new WeakReference<SmsCodeFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final SmsCodeFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            switch (msg.what) {
                case SEND_FAILED:
                    Log.d(TAG, "[SmsHandler] send failed");
                    break;
                // A sending event and a successful one both set smsSent, so either lets the next
                // onResume attempt the auto login.
                case SENDING:
                    Log.d(TAG, "[SmsHandler] sending | send success");
                    fragment.smsSent = true;
                    break;
                case SEND_SUCCESS:
                    Log.d(TAG, "[SmsHandler] sending | send success");
                    fragment.smsSent = true;
                    break;
                case TAKE_CODE_TIP:
                    Log.d(TAG, "[SmsHandler] take code");
                    fragment.takeCodePending = true;
                    break;
                case AUTO_LOGIN_TIP:
                    Log.d(TAG, "[SmsHandler] auto login tip");
                    break;
                // Delayed retry posted by loginWithServerCode. It reuses the latest serverCode,
                // not the one from the failed attempt.
                case FETCH_TOKEN_R:
                    Log.d(TAG, "[SmsHandler] fetch_token_r");
                    fragment.loginWithServerCode(fragment.serverCode);
                    break;
            }
        }
    }
}
