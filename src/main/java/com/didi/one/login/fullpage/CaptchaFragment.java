/*
 * Shows a captcha image for the session's phone number, collects the typed code and sends it to
 * LoginStore.verifyCaptcha. On success it tells the hosting activity, through
 * LoginStepListener.onStepResult(5, nextState, bundle), which step to show next. The verifying
 * flag stops a second request while one is in flight, and every exit path of verify clears it
 * again. nextState and inAmerican are read from the arguments in onActivityCreated, which runs
 * after onCreateView, so they are only used later, once the user finishes typing.
 */
package com.didi.one.login.fullpage;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.one.login.LoginStepListener;
import com.didi.one.login.globalization.ECountryCode;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.sduui.R;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResponseCallback;
import com.didi.one.login.util.LoginSessionHelper;
import com.didi.one.login.view.CaptchaImageView;
import com.didi.one.login.view.CodeInputView;
import com.didi.one.login.view.LoadingDialogManager;
import com.didi.sdk.util.NetworkUtil;
import com.didi.sdk.util.ThreadHelper;
import com.didi.sdk.util.ToastHelper;

public class CaptchaFragment extends Fragment {
    public static final String TAG = "CaptchaFragment4FP";
    private CaptchaImageView captchaImage;
    private TextView errorText;
    private CodeInputView codeInput;
    private TextView refreshText;
    private Context context;

    /**
     * True from the moment a complete code is entered until verify returns early or its callback
     * clears it, so further input events cannot start a second request.
     */
    private boolean verifying = false;
    /**
     * Taken from the arguments; verify sends 1 when true and 86 otherwise.
     */
    private boolean inAmerican = false;

    /**
     * The step to go to after a successful check: 1 also marks the request as SMS-code-next, and 3
     * adds key_auto_login_by_pw to the result bundle.
     */
    private int nextState;
    /**
     * Set in onAttach and cleared by the first onCreateView, so the slide-in plays once per attach
     * and not when the view is rebuilt from the back stack.
     */
    private boolean firstShow=false;

    @Override
    public void onAttach(Context activity) {
        Log.d(TAG, "onAttach");
        super.onAttach(activity);
        // Keeps the application context, which the network check and the toasts in the async
        // callbacks use, including onFail, which runs without an isAdded check.
        this.context = activity.getApplicationContext();
        firstShow=true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        // The host is cast to FullPageLoginActivity to show its back button, so this fragment
        // expects to live in that activity.
        if (isAdded()) {
            ((FullPageLoginActivity) getActivity()).setBackButtonVisible(true);
        }
        final View v = inflater.inflate(R.layout.one_login_layout_f_captcha_full_page, container, false);

        errorText = (TextView) v.findViewById(R.id.tv_error);
        captchaImage = (CaptchaImageView) v.findViewById(R.id.captcha_image);
        // China numbers are sent bare, and other countries get the country code prefixed by string
        // concatenation: for example, code 1 and phone 5551234567 become "15551234567".
        captchaImage.setPhone(LoginSessionHelper.getCountryCode() == ECountryCode.CHINA ? LoginSessionHelper.getPhone() : LoginSessionHelper.getCountryCode().getCode() + LoginSessionHelper.getPhone());
        // The first captcha is fetched as soon as the view exists; refresh and failed checks fetch
        // again later.
        captchaImage.getCaptcha();
        codeInput = (CodeInputView) v.findViewById(R.id.captcha_input);
        // onViewStateRestored sets the same focus again after a restore.
        codeInput.setFocus(1);
        codeInput.setInputCompleteListener(new CodeInputView.InputCompleteListener() {
            @Override
            public void onInputComplete(String code) {
                if (!verifying) {
                    verifying = true;
                    verify(code);
                }
            }
        });
        refreshText = (TextView) v.findViewById(R.id.tv_captcha_refresh);
        refreshText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches a new image but leaves any digits already typed.
                captchaImage.getCaptcha();
            }
        });
        // The four sections are hidden first so the delayed ones do not show before their slide
        // starts, then revealed at 0, 50, 100 and 150 ms, each with its own Animation instance.
        if(firstShow) {
            firstShow=false;
            final RelativeLayout section1 = (RelativeLayout) v.findViewById(R.id.rl_section1);
            final RelativeLayout section2 = (RelativeLayout) v.findViewById(R.id.rl_section2);
            final RelativeLayout section3 = (RelativeLayout) v.findViewById(R.id.rl_section3);
            final RelativeLayout section4 = (RelativeLayout) v.findViewById(R.id.rl_section4);
            section1.setVisibility(View.INVISIBLE);
            section2.setVisibility(View.INVISIBLE);
            section3.setVisibility(View.INVISIBLE);
            section4.setVisibility(View.INVISIBLE);
            final Animation animation1 = AnimationUtils.loadAnimation(getContext(), R.anim.one_login_anim_right_slide_in);
            final Animation animation2 = AnimationUtils.loadAnimation(getContext(), R.anim.one_login_anim_right_slide_in);
            final Animation animation3 = AnimationUtils.loadAnimation(getContext(), R.anim.one_login_anim_right_slide_in);
            final Animation animation4 = AnimationUtils.loadAnimation(getContext(), R.anim.one_login_anim_right_slide_in);
            section1.setVisibility(View.VISIBLE);
            section1.startAnimation(animation1);
            section2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    section2.setVisibility(View.VISIBLE);
                    section2.startAnimation(animation2);
                }
            }, 50);
            section3.postDelayed(new Runnable() {
                @Override
                public void run() {
                    section3.setVisibility(View.VISIBLE);
                    section3.startAnimation(animation3);
                }
            }, 100);
            section4.postDelayed(new Runnable() {
                @Override
                public void run() {
                    section4.setVisibility(View.VISIBLE);
                    section4.startAnimation(animation4);
                }
            }, 150);
        }
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments must be non-null, which newInstance ensures when given a bundle; a missing
        // key_next_state reads as 0.
        nextState = bundle.getInt("key_next_state");
        inAmerican = bundle.getBoolean(FullPageLoginActivity.KEY_IN_AMERICAN, false);
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView");
        super.onDestroyView();
        // Frees the captcha bitmap with the view; the next onCreateView makes a new image view and
        // fetches a fresh captcha.
        captchaImage.recycleBitmap();
    }

    /**
     * args should carry key_next_state and KEY_IN_AMERICAN;
     * FullPageLoginActivity.createCaptchaFragment builds them.
     */
    public static CaptchaFragment newInstance(Bundle args) {
        CaptchaFragment fragment = new CaptchaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Restoring view state can move focus, so focus is set again here.
        codeInput.setFocus(1);
    }

    private void showError(String message) {
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(message);
    }

    private void hideError() {
        // INVISIBLE, not GONE, keeps the error line's space so the layout does not jump when it
        // toggles.
        errorText.setVisibility(View.INVISIBLE);
    }

    private void verify(String code) {
        // Each early return clears verifying so that the next completed input can try again.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastHelper.showInfo(context,R.string.one_login_str_net_work_fail);
            verifying = false;
            return;
        }
        if (!isAdded()) {
            verifying = false;
            return;
        }
        // This value is sent next to the session country code taken from LoginSessionHelper.
        int countryCode = inAmerican ? 1 : 86;
        // Both callbacks dismiss this dialog first, whatever the outcome.
        LoadingDialogManager.show(getActivity(), getString(R.string.one_login_str_captcha_verifying), false);
        boolean isSmsCodeNext = nextState == 1;
        LoginStore.getInstance().verifyCaptcha(context, code, LoginSessionHelper.getPhone(), LoginStore.getLat(), LoginStore.getLng(), isSmsCodeNext, LoginSessionHelper.getCountryCode().getCode(), countryCode, 0, new ResponseCallback<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo data) {
                LoadingDialogManager.dismiss();
                // A reply that arrives after the fragment is detached only dismisses the dialog;
                // the rest is skipped.
                if (isAdded()) {
                    Log.d(TAG, "startVerify onSuccess: " + data);
                    // The error code arrives as a string; 0 means the captcha passed, and any
                    // other value shows the server's message.
                    int error = Integer.parseInt(data.getErrorCode());
                    verifying = false;
                    if (error == 0) {
                        hideError();
                        // If the activity does not implement LoginStepListener, success only hides
                        // the error line.
                        if (getActivity() instanceof LoginStepListener) {
                            // The step change is posted to the UI thread because it touches views
                            // and starts a fragment transaction.
                            ThreadHelper.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    codeInput.clear();
                                    LoginStepListener listener = ((LoginStepListener) getActivity());
                                    Bundle bundle = new Bundle();
                                    // In FullPageLoginActivity, nextState 1 opens the SMS code
                                    // fragment with this bundle, so the toast confirms the code
                                    // was sent.
                                    if (nextState == 1) {
                                        ToastHelper.showInfo(context, R.string.one_login_str_send_already);
                                    } else if (nextState == 3) {
                                        bundle.putBoolean("key_auto_login_by_pw", true);
                                    }
                                    listener.onStepResult(5, nextState, bundle);
                                }
                            });
                        }
                    } else {
                        // After a wrong code the input is cleared and a new captcha is fetched, so
                        // the next try is against a fresh image.
                        codeInput.clear();
                        showError(data.getErrorMessage());
                        captchaImage.getCaptcha();
                    }
                }
            }

            @Override
            public void onFail(Throwable e) {
                LoadingDialogManager.dismiss();
                Log.d(TAG, "startVerify onFail: " + e);
                verifying = false;
                codeInput.clear();
                ToastHelper.showError(context,R.string.one_login_str_net_work_fail);
            }
        });
    }
}
