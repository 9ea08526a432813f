/*
 * Runs the phone-number step of the full-page login: it checks the number as it is typed, and on
 * "next" asks LoginStore.fetchWay how to continue, which may lead to an SMS code request.
 * PhoneTextWatcher enables the next button or shows the error text on each edit. The click handler
 * trims, normalizes and saves the number before requestLogin sends it. A successful fetchWay,
 * depending on loginWay from the arguments, either calls sendVerifyCode or reports a step result
 * to the host activity, and sendVerifyCode maps errno values to step results. A loading animation
 * replaces the next button while requests run, and the button comes back when a request fails or
 * returns an unhandled errno.
 */
package com.didi.one.login.fullpage;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.didi.one.login.CoreController;
import com.didi.one.login.LoginStepListener;
import com.didi.one.login.globalization.ECountryCode;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.sduui.R;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResponseCallback;
import com.didi.one.login.util.KeyboardUtil;
import com.didi.one.login.util.LoginSessionHelper;
import com.didi.one.login.phoneformat.PhoneFormatTextWatcher;
import com.didi.one.login.view.PhoneAutoCompleteTextView;
import com.didi.sdk.util.NetworkUtil;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.omega.sdk.init.OmegaSDK;

public class FullPagePhoneFragment extends Fragment {
    public static final String logTag = "PhoneFragment4FP";
    private Context appContext;
    private ScrollView scrollView;
    private PhoneAutoCompleteTextView phoneEditText;
    private TextView nextButton;
    private TextView errorView;
    private View loadingView;
    private String lat;
    private String lng;
    /**
     * Read from key_in_american; when true, both fetchWay and sendSmsCode get codePrefix 1 instead
     * of 86.
     */
    private boolean inAmerican = false;
    /**
     * Overwritten from key_login_way (default 2) and checked after fetchWay succeeds: 2 looks at
     * the response data, while 0 sends the code directly.
     */
    private  int loginWay = 2;
    private AnimationDrawable loadingAnimation;
    /**
     * Created with the field so onAttach can set its country code before onCreateView adds it to
     * the input.
     */
    private PhoneFormatTextWatcher countryCodeWatcher = new PhoneFormatTextWatcher();
    /**
     * Set on every attach and cleared by the first onCreateView, so the slide-in runs once per
     * attach; a view rebuilt without a new attach only shows the keyboard.
     */
    private boolean needsEntryAnimation = false;

    @Override
    public void onAttach(Context context) {
        Log.i(logTag, "onAttach");
        super.onAttach(context);
        appContext = context.getApplicationContext();
        // Only CHINA and UAS are passed to the watcher; any other country code leaves the watcher
        // as constructed.
        if(LoginSessionHelper.getCountryCode() == ECountryCode.CHINA){
            countryCodeWatcher.setCountryCode(ECountryCode.CHINA);

        } else if(LoginSessionHelper.getCountryCode() == ECountryCode.UAS) {
            countryCodeWatcher.setCountryCode(ECountryCode.UAS);
        }
        needsEntryAnimation = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(logTag, "onCreateView");
        // The cast assumes the host is a FullPageLoginActivity; any other host throws
        // ClassCastException here.
        if (isAdded()) {
            ((FullPageLoginActivity) getActivity()).setBackButtonVisible(false);
        }
        View root = inflater.inflate(R.layout.one_login_layout_f_phone, container, false);
        scrollView = root.findViewById(R.id.scroll_view);
        phoneEditText = root.findViewById(R.id.actv_phone_number);
        phoneEditText.addTextChangedListener(countryCodeWatcher);
        phoneEditText.addTextChangedListener(new PhoneTextWatcher());
        phoneEditText.requestFocus();
        // Posted so the text size and cursor changes run after the current message, once the view
        // is attached.
        phoneEditText.post(new Runnable() {
            @Override
            public void run() {
                String model= Build.MODEL;
                String manufactuer=Build.MANUFACTURER;
                Log.d(logTag, model);
                Log.d(logTag, manufactuer);
                // Both strings must match exactly; every other device keeps the text size from the
                // layout.
                if (model.equals("SM-G9280") && manufactuer.equals("samsung")) {
                    phoneEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
                }
                phoneEditText.setSelection(phoneEditText.length()); //将光标移至文字末尾
            }
        });
        nextButton = root.findViewById(R.id.tv_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed and normalized before saving, so the stored number is the same one sent
                // to fetchWay.
                String phoneNumber = phoneEditText.getText().toString().trim();
                phoneNumber = LoginSessionHelper.normalizePhone(phoneNumber);
                LoginSessionHelper.savePhone(phoneNumber);
                // showLoading hides the button so it can't be tapped again mid-request; the early
                // exits and error responses in requestLogin call restoreNextButton to bring it
                // back.
                showLoading();
                requestLogin(phoneNumber);
            }
        });
        errorView = root.findViewById(R.id.tv_error);
        loadingView = root.findViewById(R.id.dot_loading);
        loadingView.setVisibility(View.GONE);
        // The cast requires the loading view's background to be an AnimationDrawable.
        loadingAnimation = (AnimationDrawable) loadingView.getBackground();

        // Staggered entry: all four sections start invisible, then each becomes visible and slides
        // in at 10, 100, 300 and 500 ms.
        if (needsEntryAnimation) {
            needsEntryAnimation = false;
            final RelativeLayout section1 = root.findViewById(R.id.rl_section1);
            final RelativeLayout section2 = root.findViewById(R.id.rl_section2);
            final RelativeLayout section3 = root.findViewById(R.id.rl_section3);
            final RelativeLayout section4 = root.findViewById(R.id.rl_section4);

            section1.setVisibility(View.INVISIBLE);
            section2.setVisibility(View.INVISIBLE);
            section3.setVisibility(View.INVISIBLE);
            section4.setVisibility(View.INVISIBLE);

            // One instance per section, so each starts on its own schedule and only animation4
            // carries the listener.
            final Animation animation1 = AnimationUtils.loadAnimation(getContext(), R.anim.one_login_anim_right_slide_in);
            final Animation animation2 = AnimationUtils.loadAnimation(getContext(), R.anim.one_login_anim_right_slide_in);
            final Animation animation3 = AnimationUtils.loadAnimation(getContext(), R.anim.one_login_anim_right_slide_in);
            final Animation animation4 = AnimationUtils.loadAnimation(getContext(), R.anim.one_login_anim_right_slide_in);

            section1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    section1.setVisibility(View.VISIBLE);
                    section1.startAnimation(animation1);
                }
            }, 10);

            section2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    section2.setVisibility(View.VISIBLE);
                    section2.startAnimation(animation2);
                }
            }, 100);

            section3.postDelayed(new Runnable() {
                @Override
                public void run() {
                    section3.setVisibility(View.VISIBLE);
                    section3.startAnimation(animation3);
                }
            }, 300);

            section4.postDelayed(new Runnable() {
                @Override
                public void run() {
                    section4.setVisibility(View.VISIBLE);
                    section4.startAnimation(animation4);
                }
            }, 500);

            // The keyboard and scroll wait for the last section to finish, that is 500 ms plus
            // that animation's duration.
            animation4.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    section3.setVisibility(View.VISIBLE);
                    // The animation can end after the fragment is detached, and getActivity would
                    // then be null.
                    if (isAdded()) {
                        KeyboardUtil.showSoftInput(getActivity(), phoneEditText);

                        // Scrolls to the bottom 200 ms after the soft keyboard is requested.
                        scrollView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.fullScroll(View.FOCUS_DOWN);
                            }
                        }, 200);
                    }

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            // Without the entry animation, the keyboard is requested at once.
            if (isAdded()) {
                KeyboardUtil.showSoftInput(getActivity(), phoneEditText);
            }
        }

        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Log.i(logTag, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // Assumes arguments were set through newInstance; a missing key falls back to null for lat
        // and lng, false for key_in_american and 2 for key_login_way.
        Bundle bundle = getArguments();
        lat = bundle.getString("key_lat");
        lng = bundle.getString("key_lng");
        inAmerican = bundle.getBoolean("key_in_american", false);
        loginWay=bundle.getInt("key_login_way",2);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Log.i(logTag, "onCreate");
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        Log.i(logTag, "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        Log.i(logTag, "onDetach");
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        Log.i(logTag, "onDestroy");
        super.onDestroy();
        // Records this tracking event each time the fragment is destroyed.
        OmegaSDK.trackEvent("tone_p_x_wlogin_pback_ck");
    }

    /**
     * The bundle should hold the key_lat, key_lng, key_in_american and key_login_way values that
     * onActivityCreated reads.
     */
    public static FullPagePhoneFragment newInstance(Bundle bundle) {
        FullPagePhoneFragment fragmentLogin = new FullPagePhoneFragment();
        fragmentLogin.setArguments(bundle);
        return fragmentLogin;
    }
    
    private void showError(String errorMsg){
        errorView.setVisibility(View.VISIBLE);
        errorView.setText(errorMsg);
    }

    private void hideError(){
        // INVISIBLE, not GONE, keeps the error's space in the layout, so the fields don't shift as
        // the error toggles.
        errorView.setVisibility(View.INVISIBLE);
    }

    private void enableNextButton() {
        nextButton.setEnabled(true);
        nextButton.setTextColor(getResources().getColor(R.color.one_login_color_text_cursor));
    }

    private void disableNextButton() {
        nextButton.setEnabled(false);
        nextButton.setTextColor(getResources().getColor(R.color.one_login_color_transparent_gray2));
    }

    private void showLoading() {
        nextButton.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingAnimation.start();
    }

    /**
     * Unlike restoreNextButton, this leaves the next button gone; only the success branches use
     * it, where the host moves on to another step.
     */
    private void hideLoading() {
        loadingAnimation.stop();
        loadingView.setVisibility(View.GONE);
    }

    private void restoreNextButton() {
        loadingAnimation.stop();
        loadingView.setVisibility(View.GONE);
        nextButton.setVisibility(View.VISIBLE);
    }

    class PhoneTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the whole field and drops spaces, so formatting spaces don't count toward
            // length; for example "123 4567 8901" becomes 11 characters.
            String phoneNumber = phoneEditText.getText().toString();
            phoneNumber = phoneNumber.replaceAll(" ", "");
            hideError();
            if (TextUtils.isEmpty(phoneNumber)) {
                disableNextButton();
            } else {
                // For UAS the only rule is exactly 10 characters, so 9 or 11 characters keep the
                // button disabled and no error is shown.
                if (LoginSessionHelper.getCountryCode() == ECountryCode.UAS) {
                    if (phoneNumber.length() == 10) {
                        enableNextButton();
                    } else {
                        disableNextButton();
                    }
                } else {
                    // Other country codes need both KeyboardUtil.isValidPhone and exactly 11
                    // characters; a valid prefix of 10 characters stays disabled without an error.
                    if(KeyboardUtil.isValidPhone(phoneNumber)) {
                        if (phoneNumber.length() == 11) {
                            enableNextButton();
                        } else {
                            disableNextButton();
                        }
                    } else {
                        disableNextButton();
                        // No error while a number starting with 1 is still being typed
                        if(!phoneNumber.startsWith("1") || phoneNumber.length() == 11){
                            showError(getString(R.string.one_login_str_phone_number_count_error));
                        }

                    }
                }
            }
        }
    }

    private void requestLogin(final String phoneNumber) {
        // The tap is tracked before any check, so taps that go offline or lose the activity are
        // counted too.
        OmegaSDK.trackEvent("tone_p_x_wlogin_pnext_ck");
        if (getActivity() == null) {
            restoreNextButton();
            return;
        }


        // With no network, the button comes back and a toast is shown; no request is made.
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            restoreNextButton();
            ToastHelper.showInfo(appContext, R.string.one_login_str_net_work_fail);
            return;
        }

        // The same prefix rule is repeated in sendVerifyCode, so both requests always send
        // matching values.
        int codePrefix = 86;
        if (inAmerican) {
            codePrefix = 1;
        }
        LoginStore.getInstance().fetchWay(getActivity(), phoneNumber, lat, lng, 0, LoginSessionHelper.getCountryCode().getCode(),codePrefix, new ResponseCallback<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo info) {
                Log.d(logTag, "fetchWay onSuccess: " + info);
                // errno 0 goes on to the next step; any other value shows the server's error text
                // and restores the button.
                int errno = Integer.valueOf(info.getErrno());
                switch (errno) {
                    case 0:
                        if (loginWay == 2) {
                            // Data "1" leads to the SMS code request; any other data reports step
                            // (2, 3) to the host, provided it implements LoginStepListener.
                            if (info.getData().equals("1")) {
                                sendVerifyCode();
                            } else {
                                if (getActivity() == null || !(getActivity() instanceof LoginStepListener)) {
                                    return;
                                }
                                LoginStepListener loginStepListener = (LoginStepListener) getActivity();
                                loginStepListener.onStepResult(2, 3, null);
                            }
                        } else if (loginWay == 0) {//手机验证码
                            sendVerifyCode();
                        } else if (loginWay == 1) {
                        }
                        break;
                    default:
                        ToastHelper.showWarning(appContext, info.getError());
                        restoreNextButton();
                        break;
                }
            }

            @Override
            public void onFail(Throwable e) {
                Log.d(logTag, "fetchWay onFail: " + e);
                ToastHelper.showError(appContext, R.string.one_login_str_net_work_fail);
                restoreNextButton();
            }
        });
    }

    /**
     * Runs only from a successful fetchWay with errno 0; the phone number isn't passed in here.
     */
    private void sendVerifyCode() {
        if (getActivity() == null) {
            return;
        }

        int codePrefix = 86;
        if (inAmerican) {
            codePrefix = 1;
        }

        CoreController.sendSmsCode(getActivity(), LoginSessionHelper.getCountryCode().getCode(), codePrefix, true, new CoreController.SmsCodeListener() {
            @Override
            public void onSuccess(ResponseInfo info) {
                // A null errno becomes -101, which matches no case below and so takes the default
                // branch.
                int errno = info.getErrno() == null ? -101 : Integer.valueOf(info.getErrno());
                // The host may be gone by the time the response arrives; the button is restored
                // and no step is reported.
                if (getActivity() == null) {
                    restoreNextButton();
                    return;
                }

                if (!(getActivity() instanceof LoginStepListener)) {
                    restoreNextButton();
                    return;
                }

                LoginStepListener loginStepListener = (LoginStepListener) getActivity();

                // Errno 0 and -321 both report step (2, 1) with no extras; -321 also toasts the
                // server message when there is one.
                switch (errno) {
                    case 0:
                        hideLoading();
                        loginStepListener.onStepResult(2, 1, null);
                        break;
                    case -321:
                        hideLoading();
                        loginStepListener.onStepResult(2, 1, null);

                        if (!TextUtils.isEmpty(info.getError())) {
                            ToastHelper.showInfo(appContext, info.getError());
                        }
                        break;
                    // 1002 reports step (2, 1) with key_show_voice set, and key_voice_tip holds
                    // the server message or, if that is empty, the fallback string.
                    case 1002:
                        hideLoading();

                        if(TextUtils.isEmpty(info.getError())) {
                            info.setError(getString(R.string.one_login_str_didi_voice_check));
                        }
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("key_show_voice", true);
                        bundle.putString("key_voice_tip", info.getError());
                        loginStepListener.onStepResult(2, 1, bundle);
                        break;
                    // 1003 reports step (2, 5) with key_next_state set to 1.
                    case 1003:
                        hideLoading();
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("key_next_state", 1);
                        loginStepListener.onStepResult(2, 5, bundle1);
                        break;
                    // Unlisted errno values bring back the button and toast the server message, or
                    // the fallback string if the message is empty.
                    default:
                        restoreNextButton();
                        if (!TextUtils.isEmpty(info.getError())) {
                            ToastHelper.showInfo(appContext, info.getError());
                        } else {
                            ToastHelper.showInfo(appContext, R.string.one_login_str_setvice_wander_tip);
                        }
                        break;
                }
            }

            @Override
            public void onFailure() {
                restoreNextButton();
            }
        });
    }
}
