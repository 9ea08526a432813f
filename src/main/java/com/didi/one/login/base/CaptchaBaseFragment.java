/*
 * Drives an image captcha step of a login flow: subclasses call initViews to bind a captcha image,
 * a code input and a refresh link, and the image is loaded for the session phone number. A
 * completed code goes to LoginStore.verifyCaptcha, one request at a time, behind a loading dialog.
 * On success the onVerifySucceeded hook runs and a LoginStepListener activity gets nextState with
 * a bundle. On failure onVerifyFailed runs and a new image is loaded. Arguments are read in
 * onCreate, and initViews must run before onDestroyView, which uses captchaView.
 */
package com.didi.one.login.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.didi.one.login.LoginStepListener;
import com.didi.one.login.util.LoginSessionHelper;
import com.didi.one.login.globalization.CountryHelper;
import com.didi.one.login.globalization.ECountryCode;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.sduui.R;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResponseCallback;
import com.didi.one.login.utils.EventTracker;
import com.didi.one.login.view.CaptchaImageView;
import com.didi.one.login.view.CodeInputView;
import com.didi.one.login.view.LoadingDialogManager;
import com.didi.sdk.util.NetworkUtil;
import com.didi.sdk.util.ToastHelper;

import java.util.HashMap;
import java.util.Map;

public class CaptchaBaseFragment extends Fragment {
    /**
     * Each constant carries an int code (0, 1, 2), which is also reused as the "from" value in
     * driver tracking.
     */
    public enum CaptchaType {
        CARD(0),
        FULL_PAGE_GUIDE(1),
        FULL_PAGE_DRIVER(2);

        private int type;
        CaptchaType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    protected CaptchaImageView captchaView;
    protected CodeInputView codeInputView;
    protected TextView refreshView;

    /**
     * True while a verify request is in flight; every exit of startVerify and both callbacks reset
     * it, or later input would be ignored for good.
     */
    private boolean verifying = false;
    /**
     * Step passed back to the listener; 1 also requests an SMS during verification, and 3 adds the
     * auto-login-by-password flag.
     */
    private int nextState;
    private CaptchaType captchaType = CaptchaType.CARD;
    private CodeBaseFragment.VerificationType verificationType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the defaults stay (nextState 0, CARD, null type); a missing key gives
        // 0 for the int and null for either serializable.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            nextState = bundle.getInt("key_next_state");
            verificationType = (CodeBaseFragment.VerificationType) bundle.getSerializable("key_code_verification_type");
            captchaType = (CaptchaType) bundle.getSerializable("key_captcha_type");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        captchaView.recycleBitmap();
    }

    protected void initViews(View rootView, int captchaId, int captchaInputId, int refreshId){
        captchaView = (CaptchaImageView)rootView.findViewById(captchaId);
        // Chinese numbers are sent bare, others prefixed with the country code, e.g. code "1" and
        // phone "5550100" become "15550100".
        captchaView.setPhone(LoginSessionHelper.getCountryCode() == ECountryCode.CHINA ? LoginSessionHelper.getPhone() : LoginSessionHelper.getCountryCode().getCode() + LoginSessionHelper.getPhone());
        captchaView.getCaptcha();
        codeInputView = (CodeInputView)rootView.findViewById(captchaInputId);
        codeInputView.setInputCompleteListener(new CodeInputView.InputCompleteListener() {
            @Override
            public void onInputComplete(String code) {
                // Drops repeated completion events until the pending request finishes.
                if (!verifying) {
                    verifying = true;
                    startVerify(code);
                }
            }
        });

        refreshView = (TextView) rootView.findViewById(refreshId);
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                captchaView.getCaptcha();

                if (captchaType == CaptchaType.FULL_PAGE_DRIVER) {
                    EventTracker.trackEvent("tone_d_x_fullcode_refresh_ck");
                }
            }
        });
    }

    private void startVerify(String code){
        // The fragment may be detached by now, so the flag is released and nothing is sent.
        if(!isAdded()){
            verifying = false;
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(getActivity().getApplicationContext())) {
            ToastHelper
                    .showInfo(getActivity().getApplicationContext(), R.string.one_login_str_net_work_fail);
            verifying = false;
            return;
        }
        LoadingDialogManager.show(getActivity(), getString(R.string.one_login_str_captcha_verifying), false);
        boolean sendMsg = false;
        // An SMS is requested only when the next step is 1.
        if(nextState == 1){
            sendMsg = true;
        }

        // The scene is 2 only for the driver full page; CARD and FULL_PAGE_GUIDE both send 0.
        int accSence = captchaType == CaptchaType.FULL_PAGE_DRIVER ? 2 : 0;
        LoginStore.getInstance().verifyCaptcha(
                getActivity().getApplicationContext(),
            code,
            LoginSessionHelper.getPhone(),
            LoginStore.getLat(),
            LoginStore.getLng(),
            sendMsg,
            LoginSessionHelper.getCountryCode().getCode(),
            CountryHelper.getInstance().getCountryId(),
            accSence,
            new ResponseCallback<ResponseInfo>() {
                @Override public void onSuccess(ResponseInfo responseInfo) {
                    Log.d("startVerify", "startVerify onSuccess: " + responseInfo);
                    LoadingDialogManager.dismiss();
                    codeInputView.clearInput();
                    // Input and flag are reset before the isAdded check, so they are restored even
                    // when the fragment has been detached.
                    verifying = false;
                    if (isAdded()) {
                        // errno arrives as a string; "0" means success and any other value is a
                        // failure.
                        int iErrno = Integer.parseInt(responseInfo.getErrno());
                        if (iErrno == 0) {

                            onVerifySucceeded();

                            if (getActivity() instanceof LoginStepListener) {
                                LoginStepListener listener = (LoginStepListener) getActivity();
                                Bundle bundle = new Bundle();
                                 if (nextState == 1) {
                                    if (verificationType != null) {
                                        bundle.putSerializable("key_code_verification_type",
                                                verificationType);
                                    }
                                     ToastHelper.showInfo(getActivity().getApplicationContext(),
                                             R.string.one_login_str_send_already);
                                } else if (nextState == 3) {
                                    bundle.putBoolean("key_auto_login_by_pw", true);
                                }
                                 // The bundle is empty unless nextState is 1 (with a non-null
                                 // verification type) or 3.
                                 listener.onStepResult(5, nextState, bundle);
                             }
                         } else {
                            onVerifyFailed(responseInfo.getErrmsg());
                            // Loads a fresh image after a wrong code so the next attempt uses a
                            // new captcha.
                            captchaView.getCaptcha();
                        }

                        if (captchaType == CaptchaType.FULL_PAGE_DRIVER) {
                            // Status is 1 on success and 2 on failure; from is 1 when nextState is
                            // 3, 2 when it is 1, else -1, e.g. a failed check with nextState 1
                            // logs status 2, from 2.
                            int status = iErrno == 0 ? 1 : 2;
                            int from = -1;
                            if (nextState == 3) {
                                from = CaptchaType.FULL_PAGE_GUIDE.getType();
                            } else if (nextState == 1) {
                                from = CaptchaType.FULL_PAGE_DRIVER.getType();
                            }

                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("status", status);
                            map.put("from", from);
                            EventTracker.trackEvent("tone_d_x_fullcode_callback_ck", map);
                        }
                    }
                 }

                @Override public void onFailure(Throwable reason) {
                    // Transport failure: dialog, flag and input are reset whether or not the
                    // fragment is attached; the toast needs a context, so it waits on isAdded.
                    LoadingDialogManager.dismiss();
                    Log.d("startVerify", "startVerify onFail: " + reason);
                    verifying = false;
                    codeInputView.clearInput();
                    if (isAdded()) {
                        ToastHelper.showError(getActivity().getApplicationContext(),
                                R.string.one_login_str_net_work_fail);
                    }
                 }
             });
    }

    /**
     * Empty hook for subclasses; it runs before the listener is notified and only when errno is 0.
     */
    protected void onVerifySucceeded() {
    }

    /**
     * Empty hook receiving the server's error message; a new image is requested right after it
     * returns.
     */
    protected void onVerifyFailed(String msg) {
    }
 }
