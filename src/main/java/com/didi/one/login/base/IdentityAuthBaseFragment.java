package com.didi.one.login.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.one.login.CoreController;
import com.didi.one.login.LoginStepListener;
import com.didi.one.login.globalization.CountryHelper;
import com.didi.one.login.helper.IdentityTicketCache;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.sduui.R;
import com.didi.one.login.util.LoginSessionHelper;
import com.didi.sdk.util.NetworkUtil;
import com.didi.sdk.util.ToastHelper;

/**
 * Base for identity-check screens: before an SMS code lets him in (after a forgotten password),
 * the user gives his ID-card number. A subclass calls bindViews and may override the hooks. On
 * submit the number is kept in IdentityTicketCache and a code that logs nobody in is sent; the
 * host activity (when it implements LoginStepListener) then goes to the code page (step 1), or to
 * the captcha first (step 5) when the server asks for one.
 */
public class IdentityAuthBaseFragment extends Fragment {

    /**
     * The int value is the type's number, returned by getType.
     */
    public enum IdentityAuthType {
        DRIVER(0);

        private int type;

        IdentityAuthType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    protected Context appContext;

    protected EditText identityInput;

    protected TextView submitButton;

    /**
     * Stays null when there are no arguments or the key is absent.
     */
    protected IdentityAuthType identityAuthType;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        appContext = context.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            identityAuthType = (IdentityAuthType) bundle.getSerializable("key_identity_auth_type");
        }
    }

    /**
     * Submit stays disabled until the input is an ID-card number.
     */
    protected void bindViews(View view, int identityInputId, int submitButtonId) {
        identityInput = (EditText) view.findViewById(identityInputId);
        submitButton = (TextView) view.findViewById(submitButtonId);
        submitButton.setEnabled(isIdentityNumber(identityInput.getText().toString().trim()));
        identityInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                submitButton.setEnabled(isIdentityNumber(s.toString().trim()));
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitIdentity(identityInput.getText().toString().trim());
            }
        });
    }

    /**
     * An ID-card number: 15 digits, or 17 digits and a check digit or X.
     */
    protected static boolean isIdentityNumber(String text) {
        return !TextUtils.isEmpty(text) && text.matches("\\d{15}|\\d{17}[0-9Xx]");
    }

    private void submitIdentity(String identity) {
        if (!isAdded()) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(appContext)) {
            ToastHelper.showInfo(appContext, R.string.one_login_str_net_work_fail);
            return;
        }
        IdentityTicketCache.saveTicket(identity.toUpperCase());
        onSubmitStart();
        CoreController.sendSmsCode(appContext, LoginSessionHelper.getLoginConfig().getRole(),
                CountryHelper.getInstance().getCountryId(), false, new CoreController.SmsCodeListener() {
                    @Override
                    public void onFailure() {
                        onSubmitEnd();
                        ToastHelper.showError(appContext, R.string.one_login_str_send_faild);
                    }

                    @Override
                    public void onSuccess(ResponseInfo result) {
                        onSubmitEnd();
                        if (!isAdded() || !(getActivity() instanceof LoginStepListener)) {
                            return;
                        }
                        LoginStepListener listener = (LoginStepListener) getActivity();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("key_code_verification_type",
                                CodeBaseFragment.VerificationType.VERITY_IDENTITY_FOR_DRIVER);
                        int errno = result.getErrno() == null ? -101 : Integer.valueOf(result.getErrno());
                        switch (errno) {
                            case 0:
                                listener.onStepResult(6, 1, bundle);
                                break;
                            case 1003:
                                bundle.putInt("key_next_state", 1);
                                listener.onStepResult(6, 5, bundle);
                                break;
                            default:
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

    /**
     * Called before the code request is sent.
     */
    protected void onSubmitStart() {
    }

    /**
     * Called when the code request has an answer, before the step changes.
     */
    protected void onSubmitEnd() {
    }
}
