package com.melnodex.passenger.ui.container.usercenter.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melnodex.passenger.R;
import com.melnodex.passenger.core.ApiResponse;
import com.melnodex.passenger.model.BusEvent;
import com.melnodex.passenger.model.account.AccountInfo;
import com.melnodex.passenger.ui.base.SimpleScreenFragment;

import org.json.JSONObject;

import java.util.HashMap;

import de.greenrobot.event.EventBus;

/**
 * Sign-in with the phone number and the code the server sends by SMS: "get code" asks for it
 * (request 100), "sign in" sends both (request 101). Signed in, the passenger is stored and the
 * screens are told (event 21205). Opened again after a sign-out ("restart"), it starts empty.
 */
public class LoginFragment extends SimpleScreenFragment {
    public static final String TAG = LoginFragment.class.getSimpleName();
    EditText phoneInput;
    EditText codeInput;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    public static LoginFragment newInstance(Bundle bundle) {
        LoginFragment f = new LoginFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, parent, savedInstanceState);
        bodyText.setVisibility(View.GONE);
        LinearLayout l = new LinearLayout(getActivity());
        l.setOrientation(LinearLayout.VERTICAL);
        phoneInput = new EditText(getActivity());
        phoneInput.setId(R.id.dhf_login_phone);
        phoneInput.setHint(R.string.dhf_login_phone);
        codeInput = new EditText(getActivity());
        codeInput.setId(R.id.dhf_login_code);
        codeInput.setHint(R.string.dhf_login_code);
        Button getCode = new Button(getActivity());
        getCode.setId(R.id.dhf_login_get_code);
        getCode.setText(R.string.dhf_login_get_code);
        getCode.setOnClickListener(this);
        Button signIn = new Button(getActivity());
        signIn.setId(R.id.dhf_login_submit);
        signIn.setText(R.string.dhf_login_submit);
        signIn.setOnClickListener(this);
        l.addView(phoneInput);
        l.addView(getCode);
        l.addView(codeInput);
        l.addView(signIn);
        container.addView(l);
        return v;
    }

    @Override
    public void onClick(View v) {
        String phone = phoneInput.getText().toString().trim();
        if (v.getId() == R.id.dhf_login_get_code) {
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(getActivity(), R.string.dhf_login_phone, Toast.LENGTH_SHORT).show();
                return;
            }
            HashMap<String, String> p = new HashMap<String, String>();
            p.put("phone", phone);
            requestHelper.request(100, p);
        } else if (v.getId() == R.id.dhf_login_submit) {
            HashMap<String, String> p = new HashMap<String, String>();
            p.put("phone", phone);
            p.put("code", codeInput.getText().toString().trim());
            showLoading();
            requestHelper.request(101, p);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onEventMainThread(BusEvent event) {
        if (event.type == 101) {
            hideLoading();
            ApiResponse r = (ApiResponse) event.data;
            if (r.status.code != 0) {
                Toast.makeText(getActivity(), r.status.message, Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject data = r.dataJson();
            AccountInfo user = new AccountInfo();
            user.user_phone = data == null ? phoneInput.getText().toString().trim() : data.optString("phone");
            user.user_name = data == null ? null : data.optString("name");
            user.user_token = data == null ? null : data.optString("token");
            user.user_id = data == null ? null : data.optString("uid");
            appFacade.setUser(user);
            close();
            EventBus.getDefault().post(new BusEvent(21205));
        } else if (event.type == 100) {
            ApiResponse r = (ApiResponse) event.data;
            Toast.makeText(getActivity(), r.status.code == 0 ? getString(R.string.dhf_login_code_sent) : r.status.message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected int getTitleRes() {
        return R.string.dhf_title_login;
    }
}
