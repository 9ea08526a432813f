/*
 * Builds the inputs and buttons in code and routes both button clicks through onClick. "Get code"
 * sends a LOGIN_CMD_GET_CAPT message carrying the phone number to the shared LoginModel. The
 * model's replies arrive in update, which shows its result text or updates the countdown on the
 * button. "Sign in" posts phone and code as request type 2; on success it tells the model
 * LOGIN_CMD_LOGIN_OK, stores a new AccountInfo built from the phone and the parsed token, closes
 * the screen and posts event 21205.
 */
package com.melnodex.passenger.ui.container.usercenter.login;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.melnodex.passenger.R;
import com.melnodex.passenger.data.parsers.LoginParser;
import com.melnodex.passenger.data.parsers.ParserCommonRsp;
import com.melnodex.passenger.model.BusEvent;
import com.melnodex.passenger.model.account.AccountInfo;
import com.melnodex.passenger.model.account.LoginModel;
import com.melnodex.passenger.net.ApiRequest;
import com.melnodex.passenger.net.RequestCallback;
import com.melnodex.passenger.net.RequestError;
import com.melnodex.passenger.ui.base.SimpleScreenFragment;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import de.greenrobot.event.EventBus;

/**
 * Sign-in with the phone number and the code the server sends by SMS: "get code" asks the
 * sign-in model for it (/customer/captcha), whose countdown (90 s) holds the button until another
 * may be asked; "sign in" sends both to "/customer/login", whose answer (LoginParser: token,
 * secret) makes the passenger signed in; the model stops its countdown and the screens are told
 * (event 21205). Opened again after a sign-out ("restart"), it starts empty.
 */
public class LoginFragment extends SimpleScreenFragment implements Observer, RequestCallback {
    public static final String TAG = LoginFragment.class.getSimpleName();
    EditText phoneInput;
    EditText codeInput;
    Button getCode;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    public static LoginFragment newInstance(Bundle bundle) {
        LoginFragment f = new LoginFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        phoneInput = new EditText(getActivity());
        phoneInput.setId(R.id.dhf_login_phone);
        phoneInput.setHint(R.string.dhf_login_phone);
        codeInput = new EditText(getActivity());
        codeInput.setId(R.id.dhf_login_code);
        codeInput.setHint(R.string.dhf_login_code);
        getCode = new Button(getActivity());
        getCode.setId(R.id.dhf_login_get_code);
        getCode.setText(R.string.dhf_login_get_code);
        getCode.setOnClickListener(this);
        Button signIn = new Button(getActivity());
        signIn.setId(R.id.dhf_login_submit);
        signIn.setText(R.string.dhf_login_submit);
        signIn.setOnClickListener(this);
        body.addView(phoneInput);
        body.addView(getCode);
        body.addView(codeInput);
        body.addView(signIn);
        // The model is a single shared instance, so this observer must be removed in
        // onDestroyView; otherwise updates would keep reaching a fragment whose views are gone.
        LoginModel.getInstance().addObserver(this);
    }

    @Override
    public void onDestroyView() {
        LoginModel.getInstance().deleteObserver(this);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // The phone is read for every click, but only the two buttons below use it.
        String phone = phoneInput.getText().toString().trim();
        if (v.getId() == R.id.dhf_login_get_code) {
            // An empty phone number shows the phone hint text as a toast and sends nothing.
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(getActivity(), R.string.dhf_login_phone, Toast.LENGTH_SHORT).show();
                return;
            }
            Bundle b = new Bundle();
            b.putString("phone", phone);
            Message msg = Message.obtain();
            msg.what = LoginModel.LOGIN_CMD_GET_CAPT;
            msg.obj = b;
            LoginModel.getInstance().sendMessage(msg);
        } else if (v.getId() == R.id.dhf_login_submit) {
            HashMap<String, Object> p = new HashMap<String, Object>();
            p.put("phone", phone);
            p.put("captcha", codeInput.getText().toString().trim());
            // The loading indicator is hidden again in both notifyData and notifyError.
            showLoading();
            new ApiRequest().execute(p, 2, this, "/customer/login");
        } else {
            super.onClick(v);
        }
    }

    /** The sign-in model's results: the code sent (or why not), then each second of the wait. */
    @Override
    public void update(Observable observable, Object data) {
        // The data is always cast to a Bundle, even when the fragment is detached and the update
        // is ignored.
        Bundle b = (Bundle) data;
        if (!isAdded()) {
            return;
        }
        if (b.getInt("key_command_type") == LoginModel.LOGIN_CMD_GET_CAPT) {
            Toast.makeText(getActivity(), b.getString(LoginModel.KEY_RESULT_DESC), Toast.LENGTH_SHORT).show();
        } else if (b.getInt("key_command_type") == LoginModel.LOGIN_CMD_TIME_COUNT) {
            int left = b.getInt("key_command_result");
            // Remaining seconds above 0 keep the button disabled and show the wait text; e.g. 90
            // shows the wait with 90, and 0 re-enables the button with its "get code" label.
            getCode.setEnabled(left <= 0);
            getCode.setText(left > 0 ? getString(R.string.dhf_login_wait, left) : getString(R.string.dhf_login_get_code));
        }
    }

    @Override
    public void notifyData(int reqType, ParserCommonRsp parsedData, Object reqParams) {
        hideLoading();
        // A non-zero msgCode shows the server's own message and leaves the user unchanged.
        if (parsedData.rspStatus.msgCode != 0) {
            if (isAdded()) {
                Toast.makeText(getActivity(), parsedData.rspStatus.msgString, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        LoginParser login = new LoginParser();
        try {
            // An answer that cannot be parsed shows the failure toast, and nothing is sent to the
            // model or stored.
            login.parseData(new JSONObject(parsedData.getJsonDataString()));
        } catch (Exception e) {
            if (isAdded()) {
                Toast.makeText(getActivity(), R.string.dhf_login_failed, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // The model is told of the sign-in before the user is stored.
        Message done = Message.obtain();
        done.what = LoginModel.LOGIN_CMD_LOGIN_OK;
        LoginModel.getInstance().sendMessage(done);
        AccountInfo user = new AccountInfo();
        // The phone is read again from the input, so editing it while the request runs changes
        // what is stored; the id is the phone and the name is empty.
        user.user_phone = phoneInput.getText().toString().trim();
        user.user_id = user.user_phone;
        user.user_token = login.token;
        user.user_name = "";
        appFacade.setUser(user);
        // The screen is closed only if still attached, but the event is posted either way, so
        // other screens learn of the sign-in.
        if (isAdded()) {
            close();
        }
        EventBus.getDefault().post(new BusEvent(21205));
    }

    @Override
    public void notifyError(int reqType, RequestError error) {
        hideLoading();
        if (isAdded()) {
            Toast.makeText(getActivity(), R.string.dhf_login_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected int getTitleRes() {
        return R.string.dhf_title_login;
    }
}
