/*
 * Inflates the driver identity layout and hands its input and button to the base class, which
 * validates the number and sends the code. This class adds the phone line, the back arrow and a
 * loading dialog. The base calls onSubmitStart before the request and onSubmitEnd on both failure
 * and success, so the dialog is dismissed whichever way the request ends.
 */
package com.didi.one.login.fullpagedriver;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.one.login.base.IdentityAuthBaseFragment;
import com.didi.one.login.sduui.R;
import com.didi.one.login.util.LoginSessionHelper;
import com.didi.one.login.view.LoadingDialogManager;

/**
 * Identity page of the full-page driver flow: shows the phone the code will go to and takes the
 * driver's ID-card number.
 */
public class DriverIdentityAuthFragment extends IdentityAuthBaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.one_login_layout_f_identity_full_page_driver,
                container, false);
        // Gives the base class the views it needs to enable submit only for a valid ID-card number
        // and to send it on click.
        bindViews(view, R.id.et_identity, R.id.tv_next);
        TextView phoneText = (TextView) view.findViewById(R.id.tv_phone);
        // Shows the saved session phone, formatted, since the code goes to that number.
        phoneText.setText(LoginSessionHelper.formatPhone(LoginSessionHelper.getPhone()));
        ImageView back = (ImageView) view.findViewById(R.id.image_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without this guard, getActivity could be null once the fragment is detached.
                if (isAdded()) {
                    getActivity().onBackPressed();
                }
            }
        });
        return view;
    }

    @Override
    protected void onSubmitStart() {
        // Shown on the host activity while the code request runs.
        LoadingDialogManager.show(getActivity(), getString(R.string.one_login_str_code_sending), false);
    }

    @Override
    protected void onSubmitEnd() {
        LoadingDialogManager.dismiss();
    }
}
