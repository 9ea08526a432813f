/*
 * Base fragment for a set-password screen. Subclasses call bindViews; the submit button is enabled
 * or disabled as the password watcher reports valid or invalid input, and a click submits the
 * trimmed password. Submission fetches a public key, encrypts the password with it, then calls
 * setPassword with the encrypted value and the RSA key. Failures at any step show a toast or write
 * a log and call onSetPasswordFailed. Success shows a toast and calls onDone on the hosting
 * activity when it implements SimpleCallback. On FULL_PAGE_DRIVER pages, handling the key response
 * also fires a tracking event.
 */
package com.didi.one.login.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.one.login.SimpleCallback;
import com.didi.one.login.globalization.CountryHelper;
import com.didi.one.login.util.LoginSessionHelper;
import com.didi.one.login.util.PasswordEncrypter;
import com.didi.one.login.helper.PasswordTextWatcher;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.sduui.R;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResponseCallback;
import com.didi.one.login.utils.EventTracker;
import com.didi.sdk.util.NetworkUtil;
import com.didi.sdk.util.ToastHelper;

import java.util.HashMap;
import java.util.Map;

public class SetPasswordBaseFragment extends Fragment {

    private static final String TAG = "SetPasswordBaseFragment";

    /**
     * Application context from onAttach; every toast inside the asynchronous callbacks uses it
     * rather than getActivity().
     */
    protected Context appContext;

    protected EditText passwordInput;

    protected ImageView passwordToggle;

    protected TextView submitButton;

    /**
     * Starts false; only PasswordVisibilityToggle changes it, and its first click reveals the
     * text.
     */
    protected boolean passwordVisible;

    /**
     * Null unless the arguments carry key_set_password_type; it is only compared with
     * FULL_PAGE_DRIVER to decide tracking.
     */
    protected SetPasswordType setPasswordType;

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
            setPasswordType = (SetPasswordType) bundle.getSerializable("key_set_password_type");
        }
    }

    /**
     * Must run before the user can submit, since the click handler and the watcher use these
     * fields. The watcher callback reads submitButton when the text changes, after bindViews has
     * assigned it further down.
     */
    protected void bindViews(View view, int passwordInputId, int passwordToggleId, int submitButtonId) {
        passwordInput = (EditText) view.findViewById(passwordInputId);

        PasswordTextWatcher passwordTextWatcher = new PasswordTextWatcher();
        passwordTextWatcher.setCallback(new PasswordTextWatcher.Callback() {
            @Override
            public void onTextCleared() {

            }

            @Override
            public void onValidityChanged(boolean inputValid) {
                // Button state follows the watcher's verdict directly: valid enables it, invalid
                // disables it.
                if (inputValid) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }

            @Override
            public void onTextInvalid() {

            }
        });
        passwordInput.addTextChangedListener(passwordTextWatcher);

        passwordToggle = (ImageView) view.findViewById(passwordToggleId);
        passwordToggle.setOnClickListener(new PasswordVisibilityToggle());

        submitButton = (TextView) view.findViewById(submitButtonId);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed before sending, so " abc " is encrypted as "abc".
                submitPassword(passwordInput.getText().toString().trim());
            }
        });
    }

    /**
     * Same reveal and hide logic as the login screen's toggle, but the icon is set with
     * setImageResource, as the image rather than the background. A reveal click on
     * FULL_PAGE_DRIVER pages fires its own tracking event.
     */
    class PasswordVisibilityToggle implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (passwordVisible) {
                int selection = passwordInput.getSelectionEnd();
                passwordInput.setTransformationMethod(new PasswordTransformationMethod());
                passwordInput.setSelection(selection);
                passwordToggle.setImageResource(
                        R.drawable.one_login_img_pwd_hide);
                passwordVisible = false;
            } else {
                int selection = passwordInput.getSelectionEnd();
                passwordInput.setTransformationMethod(null);
                passwordInput.setSelection(selection);
                passwordToggle.setImageResource(
                        R.drawable.one_login_img_pwd_show);
                passwordVisible = true;

                if (setPasswordType == SetPasswordType.FULL_PAGE_DRIVER) {
                    EventTracker.trackEvent("tone_d_x_setpspt_clear_ck");
                }
            }
        }
    }

    /**
     * Called before the key request, once for each submission that passes the network check.
     */
    protected void onSetPasswordStart() {
    }

    /**
     * Called once on each failed path: key request failure or rejection, encryption error, or
     * setPassword failure or rejection.
     */
    protected void onSetPasswordFailed() {
    }

    /**
     * When offline, only the info toast shows and onSetPasswordStart is not called. getActivity()
     * is read directly, so the fragment must be attached when the button is clicked.
     */
    private void submitPassword(final String password) {
        if (!NetworkUtil.isNetworkConnected(getActivity().getApplicationContext())) {
            ToastHelper.showInfo(getActivity().getApplicationContext(), R.string.one_login_str_net_work_fail);
        } else {
            onSetPasswordStart();

            LoginStore.getInstance().fetchPublicKey(appContext, LoginSessionHelper.getPhone(),
                    LoginStore.getLat(), LoginStore.getLng(),
                    0, LoginSessionHelper.getCountry().getCountryId(), CountryHelper.getInstance().getLanguage(),
                    new ResponseCallback<ResponseInfo>() {
                        @Override
                        public void onSuccess(ResponseInfo response) {
                            // errno 0 leads to encryption and setPassword; any other value shows
                            // the server error and fails.
                            int errno = Integer.valueOf(response.getErrno());
                            switch (errno) {
                                case 0:
                                    final String pubKey = response.getPubKey();
                                    final String rsaKey = response.getRsaKey();
                                    String encryptedPassword;
                                    try {
                                        encryptedPassword = PasswordEncrypter.encrypt(pubKey, password);
                                    } catch (Exception e) {
                                        Log.d(TAG, e.getMessage(), e);

                                        onSetPasswordFailed();
                                        // Unlike the breaks, return also skips the tracking block
                                        // after the switch, so an encryption failure is not
                                        // tracked.
                                        return;
                                    }
                                    LoginStore.getInstance().setPassword(
                                            appContext,
                                            LoginSessionHelper.getPhone(),
                                            encryptedPassword, rsaKey,
                                            LoginStore.getLat(), LoginStore.getLng(),
                                            0, LoginSessionHelper.getCountry().getCountryId(),
                                            CountryHelper.getInstance().getLanguage(),
                                            new ResponseCallback<ResponseInfo>() {
                                                @Override
                                                public void onSuccess(ResponseInfo response) {
                                                    int errno = Integer.valueOf(response.getErrno());
                                                    switch (errno) {
                                                        case 0:
                                                            ToastHelper.showSuccess(appContext, appContext.getString(R.string.one_login_str_setpw_suc));

                                                            // The success toast shows even when detached; onDone
                                                            // is reached only while attached and when the
                                                            // activity implements SimpleCallback.
                                                            if (!isAdded() || !(getActivity() instanceof SimpleCallback)) {
                                                                return;
                                                            }

                                                            ((SimpleCallback) getActivity()).onDone();

                                                            break;
                                                        default:
                                                            ToastHelper.showErrorMessage(appContext, response.getError());

                                                            onSetPasswordFailed();

                                                            break;
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Throwable throwable) {
                                                    ToastHelper.showError(appContext, R.string.one_login_str_send_faild);

                                                    onSetPasswordFailed();
                                                }
                                            });
                                    break;
                                default:
                                    ToastHelper.showErrorMessage(appContext, response.getError());

                                    onSetPasswordFailed();

                                    break;
                            }

                            // Runs when the key response is handled, independent of setPassword's
                            // outcome, so it reports the key step's errno. errno 0 gives status 1
                            // and reason 0, while any nonzero errno n gives status 0 and reason n.
                            if (setPasswordType == SetPasswordType.FULL_PAGE_DRIVER) {
                                int status = 0;
                                int reason = errno;

                                if (errno == 0) {
                                    status = 1;
                                }

                                Map<String, Object> params = new HashMap<String, Object>();
                                params.put("status", status);
                                params.put("reason", reason);
                                EventTracker.trackEventWithAttrs("tone_d_x_setpspt_ok_ck", params);
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            ToastHelper.showError(appContext, R.string.one_login_str_send_faild);

                            onSetPasswordFailed();
                        }
                    });
        }
    }

    /**
     * The constants carry 0, 1 and 2, matching their ordinals, and getType returns that int. A
     * constant is passed in under key_set_password_type.
     */
    public enum SetPasswordType {
        CARD(0),
        FULL_PAGE_GUIDE(1),
        FULL_PAGE_DRIVER(2);

        private int type;

        SetPasswordType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
