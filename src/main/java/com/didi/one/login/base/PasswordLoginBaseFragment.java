/*
 * Base fragment for password sign-in screens. Subclasses call bindViews with their layout ids,
 * then call either login method, and override the empty hooks to react. Each login first requests
 * a public key, encrypts the typed password with it, then sends the encrypted password together
 * with the RSA key from the same response. onLoginStart runs before the key request, and
 * onLoginEnd runs on every failure, rejection or detach path after it. A successful login while
 * attached calls only onLoginSuccess. The login type read from the arguments only decides whether
 * revealing the password fires a tracking event.
 */
package com.didi.one.login.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.one.login.globalization.CountryHelper;
import com.didi.one.login.helper.AccountTextWatcher;
import com.didi.one.login.util.KeyCache;
import com.didi.one.login.util.LoginSessionHelper;
import com.didi.one.login.util.PasswordEncrypter;
import com.didi.one.login.helper.PasswordTextWatcher;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.sduui.R;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResponseCallback;
import com.didi.one.login.utils.EventTracker;
import com.didi.one.login.view.LoadingDialogManager;
import com.didi.sdk.util.NetworkUtil;
import com.didi.sdk.util.ToastHelper;

public class PasswordLoginBaseFragment extends Fragment {

    /**
     * Application context taken in onAttach; it stays usable after detach, so most toasts and
     * requests in the asynchronous callbacks use it.
     */
    protected Context appContext;

    protected AutoCompleteTextView accountInput;

    protected EditText passwordInput;

    protected TextView switchLoginView;

    protected TextView forgotPasswordView;

    protected ImageView passwordToggle;

    /**
     * Starts false, so the first toggle click takes the reveal branch; only
     * PasswordVisibilityToggle changes it.
     */
    private boolean passwordVisible;

    protected PasswordLoginType loginType = PasswordLoginType.CARD;

    public static final String TAG = "PasswordLoginBaseFragment";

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
            // Overwrites the CARD default whenever arguments exist; if the bundle lacks this key,
            // getSerializable returns null and loginType becomes null.
            loginType = (PasswordLoginType) bundle.getSerializable("key_password_login_type");
        }
    }

    /**
     * Must run before either login method, since both read passwordInput. Each id has to resolve
     * under view to the cast type, otherwise the cast or the listener setup below throws. The
     * account watcher is built with the session's current country and forwards its three callbacks
     * to the overridable hooks.
     */
    protected void bindViews(View view, int accountInputId, int passwordInputId, int switchViewId
                , int forgotViewId, int passwordToggleId) {
        accountInput = (AutoCompleteTextView) view.findViewById(accountInputId);

        AccountTextWatcher accountTextWatcher = new AccountTextWatcher(
                LoginSessionHelper.getCountry(), accountInput);
        accountTextWatcher.setCallback(new AccountTextWatcher.Callback() {
            @Override
            public void onTextCleared() {
                onInputCleared();
            }

            @Override
            public void onValidityChanged(boolean inputValid) {
                PasswordLoginBaseFragment.this.onValidityChanged(inputValid);
            }

            @Override
            public void onTextInvalid() {
                onInputInvalid();
            }
        });
        accountInput.addTextChangedListener(accountTextWatcher);

        passwordInput = (EditText) view.findViewById(passwordInputId);

        PasswordTextWatcher passwordTextWatcher = new PasswordTextWatcher();
        // No-op callbacks: password edits trigger no hook in this class.
        passwordTextWatcher.setCallback(new PasswordTextWatcher.Callback() {
            @Override
            public void onTextCleared() {

            }

            @Override
            public void onValidityChanged(boolean inputValid) {

            }

            @Override
            public void onTextInvalid() {

            }
        });
        passwordInput.addTextChangedListener(passwordTextWatcher);

        switchLoginView = (TextView) view.findViewById(switchViewId);
        // Clicks go straight to the overridable hooks, which do nothing by default.
        switchLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSwitchLoginClick();
            }
        });

        forgotPasswordView = (TextView) view.findViewById(forgotViewId);
        forgotPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onForgotPasswordClick();
            }
        });

        passwordToggle = (ImageView) view.findViewById(passwordToggleId);
        // The toggle keeps its state in passwordVisible and swaps masking and icon on each click.
        passwordToggle.setOnClickListener(new PasswordVisibilityToggle());
    }

    /**
     * Login path that caches the RSA key and the encrypted password in KeyCache and sends them
     * through passwordLoginForDriver. It does nothing when detached, and when offline it only
     * shows a network toast without calling onLoginStart or onLoginEnd.
     */
    protected void loginWithEncryptedPassword() {
        if (isAdded()) {
            if (!NetworkUtil.isNetworkConnected(appContext)) {
                ToastHelper.showInfo(appContext, R.string.one_login_str_net_work_fail);
            } else {
                // Read once and captured as final before the async request, so edits made while
                // waiting do not change what gets encrypted.
                final String password = passwordInput.getText().toString();

                onLoginStart();

                LoginStore.getInstance().fetchPublicKey(appContext, LoginSessionHelper.getPhone(),
                        LoginStore.getLat(), LoginStore.getLng(),
                        0, LoginSessionHelper.getCountry().getCountryId(), CountryHelper.getInstance().getLanguage(),
                        new ResponseCallback<ResponseInfo>() {
                            @Override
                            public void onSuccess(ResponseInfo response) {
                                // The key response can arrive after the fragment is detached; then
                                // only onLoginEnd runs and no toast or login request follows.
                                if (!isAdded()) {
                                    onLoginEnd();
                                    return;
                                }

                                // errno arrives as text; 0 continues to encryption, while any
                                // other value ends the attempt and shows the server's error
                                // message.
                                int errno = Integer.valueOf(response.getErrno());
                                switch (errno) {
                                    case 0:
                                        final String pubKey = response.getPubKey();
                                        final String rsaKey = response.getRsaKey();
                                        // The RSA key is cached before encryption, so it stays
                                        // saved even if encryption then fails.
                                        KeyCache.saveRsaKey(rsaKey);
                                        String encryptedPassword;
                                        try {
                                            encryptedPassword = PasswordEncrypter.encrypt(pubKey,
                                                    password);
                                            KeyCache.saveEncryptedPassword(encryptedPassword);
                                        } catch (Exception e) {
                                            Log.d("loginbypw", e.getMessage(), e);
                                            onLoginEnd();
                                            ToastHelper.showError(appContext, R.string.one_login_str_send_faild);
                                            // break leaves the switch, so the login request below
                                            // is not sent after an encryption failure.
                                            break;
                                        }
                                        // Second request: the password encrypted with pubKey
                                        // travels together with the rsaKey from the same key
                                        // response.
                                        LoginStore.getInstance().passwordLoginForDriver(appContext, LoginSessionHelper.getPhone(),
                                                encryptedPassword, rsaKey, "",
                                                LoginStore.getLat(), LoginStore.getLng(),
                                                LoginSessionHelper.getCountry().getCountryId(),
                                                CountryHelper.getInstance().getLanguage(), new ResponseCallback<ResponseInfo>() {
                                                    @Override
                                                    public void onSuccess(ResponseInfo response) {
                                                        if (!isAdded()) {
                                                            onLoginEnd();
                                                            return;
                                                        }

                                                        // On this path onLoginEnd is not called;
                                                        // onLoginSuccess alone receives control.
                                                        onLoginSuccess(response);
                                                    }

                                                    @Override
                                                    public void onFailure(Throwable throwable) {
                                                        onLoginEnd();
                                                        ToastHelper.showError(getActivity(), R.string.one_login_str_send_faild);
                                                    }
                                                });
                                        break;
                                    default:
                                        onLoginEnd();
                                        // getActivity() is non-null here because isAdded was
                                        // checked at the top of this callback.
                                        ToastHelper.showErrorMessage(getActivity(), response.getError());
                                        break;
                                }
                            }

                            @Override
                            public void onFailure(Throwable throwable) {
                                onLoginEnd();
                                ToastHelper.showError(appContext, R.string.one_login_str_send_faild);
                            }
                        });
            }
        }
    }

    /**
     * Same key-then-login sequence as loginWithEncryptedPassword, but it persists pubkey and
     * rsakey through LoginStore.putAndSave, keeps the encrypted password only in memory and calls
     * passwordLogin. Offline, it shows the network toast and skips onLoginStart.
     */
    protected void submitPasswordLogin() {
        if (isAdded()) {
            if (!NetworkUtil.isNetworkConnected(getActivity().getApplicationContext())) {
                ToastHelper.showInfo(getActivity().getApplicationContext(), R.string.one_login_str_net_work_fail);
            } else {
                final String password = passwordInput.getText().toString();

                onLoginStart();

                LoginStore.getInstance().fetchPublicKey(appContext, LoginSessionHelper.getPhone(),
                        LoginStore.getLat(), LoginStore.getLng(),
                        0, LoginSessionHelper.getCountry().getCountryId(), CountryHelper.getInstance().getLanguage(),
                        new ResponseCallback<ResponseInfo>() {
                            @Override
                            public void onSuccess(ResponseInfo response) {
                                if (!isAdded()) {
                                    onLoginEnd();
                                    return;
                                }

                                int errno = Integer.valueOf(response.getErrno());
                                switch (errno) {
                                    case 0:
                                        final String pubKey = response.getPubKey();
                                        final String rsaKey = response.getRsaKey();
                                        // Both keys are saved before encryption, so they remain
                                        // stored when encryption fails and the attempt ends.
                                        LoginStore.getInstance().putAndSave(appContext, "pubkey", pubKey);
                                        LoginStore.getInstance().putAndSave(appContext, "rsakey", rsaKey);
                                        String encryptedPassword;
                                        try {
                                            encryptedPassword = PasswordEncrypter.encrypt(pubKey,
                                                    password);
                                        } catch (Exception e) {
                                            Log.d("loginbypw", e.getMessage(), e);
                                            onLoginEnd();
                                            ToastHelper.showError(appContext, R.string.one_login_str_send_faild);
                                            // Leaves the switch without sending passwordLogin.
                                            break;
                                        }
                                        LoginStore.getInstance().passwordLogin(appContext, LoginSessionHelper.getPhone(),
                                                encryptedPassword, rsaKey, LoginStore.getLat(), LoginStore.getLng(),
                                                0, LoginSessionHelper.getCountry().getCountryId(),
                                                CountryHelper.getInstance().getLanguage(), new ResponseCallback<ResponseInfo>() {
                                                    @Override
                                                    public void onSuccess(ResponseInfo response) {
                                                        // When detached, the loading dialog is
                                                        // dismissed and onLoginEnd runs.
                                                        if (!isAdded()) {
                                                            LoadingDialogManager.dismiss();
                                                            onLoginEnd();
                                                            return;
                                                        }

                                                        onLoginSuccess(response);
                                                    }

                                                    @Override
                                                    public void onFailure(Throwable throwable) {
                                                        onLoginEnd();
                                                        ToastHelper.showError(getActivity(), R.string.one_login_str_send_faild);
                                                    }
                                                });
                                        break;
                                    default:
                                        onLoginEnd();
                                        ToastHelper.showErrorMessage(getActivity(), response.getError());
                                        break;
                                }
                            }

                            @Override
                            public void onFailure(Throwable throwable) {
                                // The toast needs getActivity(), which is null once detached, so
                                // the detached branch returns right after onLoginEnd.
                                if (!isAdded()) {
                                    onLoginEnd();
                                    return;
                                }

                                onLoginEnd();
                                ToastHelper.showError(getActivity(), R.string.one_login_str_send_faild);
                            }
                        });
            }
        }
    }

    /**
     * Flips passwordVisible on each click. Revealing sets no transformation method so plain text
     * shows, and hiding installs a PasswordTransformationMethod. The selection end is saved and
     * restored around each swap, so the cursor stays put; a selected range collapses to its end.
     * Only the reveal direction fires a tracking event, and only on FULL_PAGE_DRIVER pages.
     */
    class PasswordVisibilityToggle implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (passwordVisible) {
                int selection = passwordInput.getSelectionEnd();
                passwordInput.setTransformationMethod(new PasswordTransformationMethod());
                passwordInput.setSelection(selection);
                // setBackgroundResource makes the icon the view's background rather than its
                // image.
                passwordToggle.setBackgroundResource(
                        R.drawable.one_login_img_pwd_hide);
                passwordVisible = false;
            } else {
                int selection = passwordInput.getSelectionEnd();
                passwordInput.setTransformationMethod(null);
                passwordInput.setSelection(selection);
                passwordToggle.setBackgroundResource(
                        R.drawable.one_login_img_pwd_show);
                passwordVisible = true;

                if (loginType == PasswordLoginType.FULL_PAGE_DRIVER) {
                    EventTracker.trackEvent("tone_d_x_fulllogin_clear_ck");
                }
            }
        }
    }

    /**
     * The empty hooks below are extension points for subclasses; the account watcher, the click
     * listeners and the login flows call them.
     */
    protected void onInputCleared() {

    }

    protected void onValidityChanged(boolean inputValid) {
    }

    protected void onInputInvalid() {
    }

    protected void onPageShown() {
    }

    protected void onPageHidden() {
    }

    protected void onLoadingChanged(boolean loading) {
    }

    protected void onSwitchLoginClick() {
    }

    protected void onForgotPasswordClick() {
    }

    /**
     * Called just before the public-key request in loginWithEncryptedPassword and
     * submitPasswordLogin.
     */
    protected void onLoginStart() {
    }

    /**
     * Runs once for each failed, rejected or detached attempt after onLoginStart, but not after an
     * attached success.
     */
    protected void onLoginEnd() {
    }

    /**
     * Receives the final login response, and only while the fragment is attached.
     */
    protected void onLoginSuccess(ResponseInfo response) {
    }

    /**
     * The constants carry 0, 1 and 2, equal to their ordinals, and getType returns that int. A
     * constant arrives in the arguments under key_password_login_type.
     */
    public enum PasswordLoginType {
        CARD(0),
        FULL_PAGE_GUIDE(1),
        FULL_PAGE_DRIVER(2);

        private int type;

        PasswordLoginType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
