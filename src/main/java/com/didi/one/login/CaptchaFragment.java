/*
 * Shows an image captcha for the session's phone number and verifies the typed characters through
 * LoginStore, then sends the hosting LoginActivity back to the step it came from. onCreateView
 * builds the views and fetches the first image, and onActivityCreated then reads that return step
 * from the fragment arguments. The verifying flag is set when input completes and cleared on every
 * early return and in both callbacks, so at most one verification request is in flight at a time.
 * On success the return step decides the follow-up: step 1 asks the store to also send a
 * verification code, and step 3 turns on automatic password login.
 */
package com.didi.one.login;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.didi.sdk.util.ToastHelper;

public class CaptchaFragment extends Fragment {
    private static final String TAG = "CaptchaFragment";
    private Context context;
    private CodeInputView codeInput;
    private CaptchaImageView captchaImage;

    /**
     * Step number to return to after the captcha passes, with preScdStat as its sub-state; both
     * come from the arguments written by LoginActivity.createCaptchaFragment.
     */
    private int preMainStat;
    private int preScdStat;
    /**
     * True from a completed input until the request finishes or is rejected locally; later
     * completions are ignored while it is set.
     */
    private boolean verifying = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle argument = getArguments();
        // LoginActivity.createCaptchaFragment always sets these arguments, and getInt yields 0 for
        // a missing key.
        preMainStat = argument.getInt(LoginActivity.KEY_PRE_MAINSTAT);
        preScdStat = argument.getInt(LoginActivity.KEY_PRE_SCDSTAT);

        codeInput.setFocus(1);
    }

    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.one_login_layout_f_captcha, container, false);
        codeInput = (CodeInputView) view.findViewById(R.id.captcha_input);
        codeInput.setInputCompleteListener(new CodeInputView.InputCompleteListener() {
            @Override
            public void onInputComplete(String code) {
                if (!verifying) {
                    verifying = true;
                    verifyCode(code);
                }
            }
        });
        
		captchaImage = (CaptchaImageView) view.findViewById(R.id.captcha_image);
		String phoneWithCode;
		// Numbers outside China get their country code prefixed, e.g. country code 1 and phone
		// 2025550100 become 12025550100, while a Chinese number is passed bare.
		if (LoginSessionHelper.currentCountry() == ECountryCode.CHINA) {
			phoneWithCode = LoginSessionHelper.currentPhone();
		} else {
			phoneWithCode = LoginSessionHelper.currentCountry().getCountryCode() + LoginSessionHelper.currentPhone();
		}
		captchaImage.setPhone(phoneWithCode);
		captchaImage.showRefresh();
		// Loads the first captcha image as soon as the view exists, before the user can type.
		captchaImage.getCaptcha();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Frees the captcha bitmap together with the view; a new view fetches a fresh image.
        captchaImage.recycleBitmap();
    }

	private void verifyCode(String code) {
        // Every early return clears verifying, so the next completed input can start a new
        // attempt.
        if (!NetworkUtil.isConnected(context)) {
            ToastHelper.showInfo(context, R.string.one_login_str_net_work_fail);
            verifying = false;
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastHelper.showText(context, "请输入完整验证码");
            verifying = false;
            return;
        }
        // getActivity is null once the fragment is detached, and the response callbacks need the
        // activity.
        final LoginActivity activity = (LoginActivity) getActivity();
        if (activity == null) {
            verifying = false;
            return;
        }
        
        // Calling code passed to the store: 1 when the activity reports being in America,
        // otherwise 86.
        int countryCode = 86;
        boolean inAmerican = activity.isInAmerica();
        if (inAmerican) {
            countryCode = 1;
        }
        LoadingDialogManager.show(activity, getString(R.string.one_login_str_captcha_verifying), false);
        // Only a return to step 1, the code entry step, also asks the store to send a verification
        // code.
        boolean sendVerifyCode = preMainStat == 1;
        LoginStore.getInstance().verifyCaptcha(context, code, LoginSessionHelper.currentPhone(), LoginStore.getLat(), LoginStore.getLng(), sendVerifyCode, LoginSessionHelper.currentCountry().getCountryCode(), countryCode, 0, new ResponseCallback<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo o) {
                Log.d(TAG, "startVerify onSuccess: " + o);
                // getCode must hold a numeric string, and 0 means the captcha passed.
                int retCode = Integer.parseInt(o.getCode());
                // The input is cleared on both outcomes, so a retry starts from an empty field.
                codeInput.clearCode();
                verifying = false;
                if (retCode == 0) {
                    activity.hideError();
                    if (preMainStat == 1) {
                        ToastHelper.showInfo(activity, R.string.one_login_str_send_already);
                    } else if (preMainStat == 3) {
                        activity.setAutoLoginByPw(true);
                    }
                    // Replaces this fragment with the recorded earlier step in the activity's
                    // container.
                    activity.onStepChanged(preMainStat, preScdStat);
                } else {
                    activity.showError(o.getMessage());
                    // A rejected answer fetches a new image, so the user retries against a fresh
                    // captcha.
                    captchaImage.getCaptcha();
                }
                LoadingDialogManager.dismiss();
            }

            @Override
            public void onFail(Throwable e) {
                Log.d(TAG, "startVerify onFail: " + e);
                // A network failure clears the input but keeps the current image, unlike a
                // rejected answer.
                codeInput.clearCode();
                verifying = false;
                LoadingDialogManager.dismiss();
                ToastHelper.showError(activity, R.string.one_login_str_net_work_fail);
            }
        });
    }

}
