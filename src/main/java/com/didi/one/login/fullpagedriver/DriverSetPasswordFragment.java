package com.didi.one.login.fullpagedriver;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.one.login.base.SetPasswordBaseFragment;
import com.didi.one.login.sduui.R;

/**
 * Set-password page of the full-page driver flow, shown after an identity check when the server
 * says so (pop "1"). The driver is already logged in here: Back skips it (see the host).
 */
public class DriverSetPasswordFragment extends SetPasswordBaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.one_login_layout_f_set_password_full_page_driver,
                container, false);
        bindViews(view, R.id.et_password, R.id.iv_password_toggle, R.id.tv_submit);
        submitButton.setEnabled(false);
        return view;
    }

    /**
     * The submit button stays disabled while the password is sent.
     */
    @Override
    protected void onSetPasswordStart() {
        submitButton.setEnabled(false);
    }

    @Override
    protected void onSetPasswordFailed() {
        submitButton.setEnabled(true);
    }
}
