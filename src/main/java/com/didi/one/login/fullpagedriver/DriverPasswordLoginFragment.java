/*
 * The driver types a phone and a password. login saves the normalized phone and hands off to the
 * base class's encrypted-password login, which calls onLoginStart and then onLoginSuccess with the
 * server's answer. The errno in that answer picks the next step. With errno 0, an optional host
 * check runs through the further-auth listener before done. The captcha and SMS-code branches
 * report a step change to the host through stepTo. onValidityChanged keeps the login button in
 * step with the account field.
 */
package com.didi.one.login.fullpagedriver;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.one.login.CoreController;
import com.didi.one.login.LoginStepListener;
import com.didi.one.login.SimpleCallback;
import com.didi.one.login.base.CodeBaseFragment;
import com.didi.one.login.base.PasswordLoginBaseFragment;
import com.didi.one.login.globalization.CountryHelper;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.sduui.R;
import com.didi.one.login.store.FurtherAuthListener;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResultCallback;
import com.didi.one.login.util.LoginSessionHelper;
import com.didi.one.login.view.LoadingDialogManager;
import com.didi.sdk.util.ToastHelper;

/**
 * Password page of the full-page driver flow, its first page. The driver logs in with phone and
 * password; the server may ask for a captcha first (1003, step 5, then this page logs in again) or
 * for an SMS code (-418, step 1 with the password verification). "Forgot password" leads to the
 * identity check (step 6).
 */
public class DriverPasswordLoginFragment extends PasswordLoginBaseFragment {

    /**
     * Enabled only while the account is valid and no login is running.
     */
    private TextView loginButton;
    /**
     * Last validity reported for the account. onLoginEnd restores the button to this value rather
     * than to true, so an account that turned invalid during the request leaves the button
     * disabled.
     */
    private boolean accountValid;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.one_login_layout_f_password_full_page_driver,
                container, false);
        // The base class wires the account, password, switch, forgot-password and show-password
        // views and reports account validity through onValidityChanged.
        bindViews(view, R.id.actv_account, R.id.et_password, R.id.tv_switch_login,
                R.id.tv_forget_password, R.id.iv_password_toggle);
        loginButton = (TextView) view.findViewById(R.id.tv_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        String phone = LoginSessionHelper.getPhone();
        // Disabled before the saved phone is filled in; it becomes enabled only through
        // onValidityChanged.
        loginButton.setEnabled(false);
        if (!TextUtils.isEmpty(phone)) {
            accountInput.setText(phone);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set by the host when a captcha asked for by this page's login has passed.
        Bundle args = getArguments();
        // The flag is read on every resume, so the repeated login starts as soon as this page is
        // back in front.
        if (args != null && args.getBoolean("key_auto_login_by_pw", false)) {
            // Removed first, so a later resume does not log in a second time.
            args.remove("key_auto_login_by_pw");
            login();
        }
    }

    private void login() {
        // The typed number is saved in normalized form before the request, so the later steps read
        // this number through getPhone, for example saveLastLoginPhone and the code page.
        LoginSessionHelper.savePhone(LoginSessionHelper.normalizePhone(accountInput.getText().toString()));
        loginWithEncryptedPassword();
    }

    @Override
    protected void onValidityChanged(boolean inputValid) {
        accountValid = inputValid;
        loginButton.setEnabled(inputValid);
    }

    @Override
    protected void onForgotPasswordClick() {
        if (getActivity() instanceof LoginStepListener) {
            ((LoginStepListener) getActivity()).onStepResult(3, 6, null);
        }
    }

    @Override
    protected void onLoginStart() {
        // Disabled here so a second tap cannot start another login while one is in flight.
        loginButton.setEnabled(false);
        LoadingDialogManager.show(getActivity(), getString(R.string.one_login_str_logining), false);
    }

    @Override
    protected void onLoginEnd() {
        LoadingDialogManager.dismiss();
        if (loginButton != null) {
            loginButton.setEnabled(accountValid);
        }
    }

    @Override
    protected void onLoginSuccess(ResponseInfo response) {
        // Called first, so the dialog is dismissed and the button restored on every outcome,
        // including those that move to another step.
        onLoginEnd();
        // An empty errno becomes -1 and falls to the default branch.
        int errno = TextUtils.isEmpty(response.getErrno()) ? -1 : Integer.valueOf(response.getErrno());
        switch (errno) {
            case 0:
                LoginSessionHelper.saveLastLoginPhone(LoginSessionHelper.getPhone());
                finishLogin();
                break;
            case 1003:
                Bundle captcha = new Bundle();
                // The captcha is told to return to step 3, this page, whose onResume then repeats
                // the login.
                captcha.putInt("key_next_state", 3);
                stepTo(5, captcha);
                break;
            case -418:
                sendVerificationCode();
                break;
            default:
                // On a refused login the password is cleared and the server's message shown.
                passwordInput.setText("");
                ToastHelper.showErrorMessage(appContext, response.getError());
                break;
        }
    }

    /**
     * With a further-auth listener the host checks the account first; a refusal clears the login.
     */
    private void finishLogin() {
        // With no listener the login is finished at once.
        FurtherAuthListener listener = LoginStore.getInstance().getFurtherAuthListener();
        if (listener == null) {
            done();
            return;
        }
        // The dialog shows again while the host checks the new token.
        LoadingDialogManager.show(getActivity(), getString(R.string.one_login_str_logining), false);
        listener.authenticate(LoginStore.getToken(), new ResultCallback() {
            @Override
            public void onSuccess() {
                LoadingDialogManager.dismiss();
                done();
            }

            @Override
            public void onError(int errorCode, String msg) {
                LoadingDialogManager.dismiss();
                // A refusal removes the stored tokens and ids, so the driver is not left logged in
                // and stays on this page.
                LoginStore.getInstance().clearTokens();
                LoginStore.getInstance().clearUserIds();
                ToastHelper.showError(appContext, TextUtils.isEmpty(msg) ? "登录失败" : msg);
            }
        });
    }

    private void done() {
        ToastHelper.showSuccess(appContext, "登录成功");
        // Only a host implementing SimpleCallback is told to close; otherwise only the toast
        // appears.
        if (isAdded() && getActivity() instanceof SimpleCallback) {
            ((SimpleCallback) getActivity()).onDone();
        }
    }

    /**
     * The password was right but the server wants an SMS code too: one that logs nobody in is
     * sent, and the code page repeats the login with it.
     */
    private void sendVerificationCode() {
        LoadingDialogManager.show(getActivity(), getString(R.string.one_login_str_code_sending), false);
        CoreController.sendSmsCode(appContext, LoginSessionHelper.getLoginConfig().getRole(),
                CountryHelper.getInstance().getCountryId(), false, new CoreController.SmsCodeListener() {
                    @Override
                    public void onFailure() {
                        LoadingDialogManager.dismiss();
                        ToastHelper.showError(appContext, R.string.one_login_str_send_faild);
                    }

                    @Override
                    public void onSuccess(ResponseInfo result) {
                        LoadingDialogManager.dismiss();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("key_code_verification_type",
                                CodeBaseFragment.VerificationType.VERIFY_PASSWORD_FOR_DRIVER);
                        // A missing errno becomes -101, which ends in the error message branches.
                        int errno = result.getErrno() == null ? -101 : Integer.valueOf(result.getErrno());
                        if (errno == 0) {
                            // Errno 0 means the code was sent; the code page uses the password
                            // verification type to repeat the login with it.
                            stepTo(1, bundle);
                        } else if (errno == 1003) {
                            // The captcha comes first, and key_next_state 1 names the code page as
                            // the step after it.
                            bundle.putInt("key_next_state", 1);
                            stepTo(5, bundle);
                        } else if (!TextUtils.isEmpty(result.getError())) {
                            ToastHelper.showInfoMessage(appContext, result.getError());
                        } else {
                            ToastHelper.showInfo(appContext, R.string.one_login_str_setvice_wander_tip);
                        }
                    }
                });
    }

    private void stepTo(int step, Bundle data) {
        // The callbacks arrive after the request returns, when the fragment may already be
        // detached or the host may not listen for steps.
        if (isAdded() && getActivity() instanceof LoginStepListener) {
            ((LoginStepListener) getActivity()).onStepResult(3, step, data);
        }
    }
}
