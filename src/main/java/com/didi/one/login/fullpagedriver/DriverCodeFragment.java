/*
 * SMS-code page for driver login. It shows the session phone number and, once the code input is
 * complete, picks a verify request by verification type. onVerifyResult handles the server answer:
 * on errno 0 it runs the store's further-auth listener if one is registered, toasts success, then
 * either moves the host activity to step 4 or finishes it through SimpleCallback.onDone; any other
 * errno clears the input and shows the server message. Driver password and identity results are
 * also logged as a tracking event, while server-code results follow the same auth path without
 * logging.
 */
package com.didi.one.login.fullpagedriver;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.one.login.LoginStepListener;
import com.didi.one.login.SimpleCallback;
import com.didi.one.login.base.CodeBaseFragment;
import com.didi.one.login.helper.IdentityTicketCache;
import com.didi.one.login.util.KeyCache;
import com.didi.one.login.util.KeyboardUtil;
import com.didi.one.login.util.LoginSessionHelper;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.param.DriverLoginParam;
import com.didi.one.login.sduui.R;
import com.didi.one.login.store.FurtherAuthListener;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResultCallback;
import com.didi.one.login.utils.EventTracker;
import com.didi.one.login.view.LoadingDialogManager;
import com.didi.sdk.util.ToastHelper;

import java.util.HashMap;
import java.util.Map;

public class DriverCodeFragment extends CodeBaseFragment {
    /**
     * Read from the fragment arguments in onCreate; stays null when the arguments or the key are
     * absent.
     */
    private DriverLoginParam driverLoginParam;

    @Override
    public void onCreate(Bundle arguments) {
        super.onCreate(arguments);
        // Reads getArguments(), not the bundle passed to onCreate, because the activity puts the
        // param into the fragment arguments.
        Bundle args = getArguments();
        if (args != null) {
            driverLoginParam = (DriverLoginParam) args.getSerializable(
                    "key_driver_login_param");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.one_login_layout_f_code_full_page_driver,
                container, false);
        // The base class receives the code input, retry and not-received views by id.
        bindViews(view, R.id.code_input, R.id.login_retry, R.id.login_code_not_received);
        TextView phoneText = (TextView) view.findViewById(R.id.tv_phone);
        // The number comes from LoginSessionHelper, which the activity fills from LoginStore at
        // startup; formatPhone only changes how it is displayed.
        phoneText.setText(
                LoginSessionHelper.formatPhone(LoginSessionHelper.getPhone()));
        ImageView back = (ImageView) view.findViewById(R.id.image_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isAdded guards against a click after detach, when getActivity would be null.
                if (isAdded()) {
                    getActivity().onBackPressed();
                    EventTracker.trackEvent("tone_d_x_fulltext_back_ck");
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posting defers the focus call to a later message on the UI thread, after the input view
        // has been attached.
        codeInputView.post(new Runnable() {
            @Override
            public void run() {
                codeInputView.setFocus(1);
            }
        });
    }

    @Override
    protected void onCodeComplete(String code, VerificationType verificationType) {
        // Password verification sends the account and password cached in KeyCache together with
        // the typed code.
        if (verificationType == VerificationType.VERIFY_PASSWORD_FOR_DRIVER) {
            verifyPasswordForDriver(KeyCache.getAccount(),
                    KeyCache.getPassword(), code);
        } else if (verificationType == VerificationType.VERITY_IDENTITY_FOR_DRIVER) {
            // Identity verification needs the ticket saved by the identity step; with an empty or
            // null ticket the completed code is ignored and no request goes out.
            String ticket = IdentityTicketCache.getTicket();
            if (!TextUtils.isEmpty(ticket)) {
                verifyCaptchaForDriver(ticket, code);
            }
        }
    }

    @Override
    protected void onVerifyResult(ResponseInfo responseInfo, VerificationType verificationType) {
        // The base handling runs first, before any dialog dismissal or navigation here.
        super.onVerifyResult(responseInfo, verificationType);
        if (verificationType == VerificationType.VERIFY_PASSWORD_FOR_DRIVER ||
                verificationType == VerificationType.VERITY_IDENTITY_FOR_DRIVER) {
            // errno arrives as a string; Integer.valueOf throws NumberFormatException if it is
            // null or not numeric.
            switch (Integer.valueOf(responseInfo.getErrno())) {
                case 0:
                    // The server has accepted the login; the listener, if set, gets the new token
                    // for a further check before the page is left.
                    FurtherAuthListener listener = LoginStore.getInstance()
                            .getFurtherAuthListener();
                    if (listener != null) {
                        listener.authenticate(
                                LoginStore.getToken(), new ResultCallback() {
                                    @Override
                                    public void onSuccess() {
                                        LoadingDialogManager.dismiss();
                                        ToastHelper.showSuccess(appContext, "登录成功");
                                        if (isAdded()) {
                                            // Identity verification with pop equal to "1" sends
                                            // result 1 for step 4, the set-password page; every
                                            // other success finishes the activity through onDone.
                                            if (verificationType ==
                                                    VerificationType.VERITY_IDENTITY_FOR_DRIVER
                                                    && "1".equals(LoginStore.getPop())) {
                                                if (getActivity() instanceof LoginStepListener) {
                                                    ((LoginStepListener) getActivity())
                                                            .onStepResult(1, 4, null);
                                                }
                                            } else if (getActivity() instanceof SimpleCallback) {
                                                ((SimpleCallback) getActivity()).onDone();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(int errorCode, String msg) {
                                        LoadingDialogManager.dismiss();
                                        // When further auth fails, the fresh login is undone by
                                        // clearing tokens and user ids, and the user stays on this
                                        // page.
                                        LoginStore.getInstance().clearTokens();
                                        LoginStore.getInstance().clearUserIds();
                                        if (!TextUtils.isEmpty(msg)) {
                                            ToastHelper.showError(appContext, msg);
                                        } else {
                                            // A fixed failure text stands in when the listener
                                            // gives no message.
                                            ToastHelper.showError(appContext, "登录失败");
                                        }
                                    }
                                });
                    } else {
                        // With no listener registered, the success path from onSuccess runs
                        // immediately.
                        LoadingDialogManager.dismiss();
                        ToastHelper.showSuccess(appContext, "登录成功");
                        if (isAdded()) {
                            if (verificationType ==
                                    VerificationType.VERITY_IDENTITY_FOR_DRIVER
                                    && "1".equals(LoginStore.getPop())) {
                                if (getActivity() instanceof LoginStepListener) {
                                    ((LoginStepListener) getActivity())
                                            .onStepResult(1, 4, null);
                                }
                            } else if (getActivity() instanceof SimpleCallback) {
                                ((SimpleCallback) getActivity()).onDone();
                            }
                        }
                    }
                    break;
                default:
                    // Any non-zero errno dismisses the dialog, clears the input for another try
                    // and shows the server's error message.
                    LoadingDialogManager.dismiss();
                    codeInputView.clear();
                    ToastHelper.showError(appContext, responseInfo.getErrorMsg());
                    break;
            }
            // Status is 1 for errno 0 and 2 otherwise. It is logged right after the verify
            // response, before any further-auth outcome. "from" comes from
            // the page's own verificationType field, not the parameter: 1 password, 2 identity, -1
            // otherwise.
            int result = Integer.valueOf(responseInfo.getErrno()) == 0 ? 1 : 2;
            int from = this.verificationType == VerificationType.VERIFY_PASSWORD_FOR_DRIVER ? 1
                    : this.verificationType == VerificationType.VERITY_IDENTITY_FOR_DRIVER ? 2 : -1;
            Map<String, Object> tracker = new HashMap<>();
            tracker.put("status", result);
            tracker.put("from", from);
            EventTracker.trackEvent("tone_d_x_fulltext_callback_ck", tracker);
        } else if (verificationType == VerificationType.VERIFY_SERVER_CODE) {
            // Server-code verification uses the same further-auth handling. It hides the keyboard
            // before onDone, never routes to set password, and logs no tracking event.
            final FurtherAuthListener listener = LoginStore.getInstance().getFurtherAuthListener();
            if (listener != null) {
                listener.authenticate(
                        LoginStore.getToken(), new ResultCallback() {
                            @Override
                            public void onSuccess() {
                                LoadingDialogManager.dismiss();
                                ToastHelper.showSuccess(appContext, "登录成功");
                                if (isAdded()) {
                                    // The keyboard is hidden while the activity is still attached,
                                    // before onDone finishes it.
                                    KeyboardUtil.hideKeyboard(getActivity(), codeInputView);
                                    if (getActivity() instanceof SimpleCallback) {
                                        ((SimpleCallback) getActivity()).onDone();
                                    }
                                }
                            }

                            @Override
                            public void onError(int errorCode, String msg) {
                                LoadingDialogManager.dismiss();
                                LoginStore.getInstance().clearTokens();
                                LoginStore.getInstance().clearUserIds();
                                if (!TextUtils.isEmpty(msg)) {
                                    ToastHelper.showError(appContext, msg);
                                } else {
                                    ToastHelper.showError(appContext, "登录失败");
                                }
                            }
                        });
            } else {
                LoadingDialogManager.dismiss();
                ToastHelper.showSuccess(appContext, "登录成功");
                if (isAdded()) {
                    KeyboardUtil.hideKeyboard(getActivity(), codeInputView);
                    if (getActivity() instanceof SimpleCallback) {
                        ((SimpleCallback) getActivity()).onDone();
                    }
                }
            }
        }
    }
}
