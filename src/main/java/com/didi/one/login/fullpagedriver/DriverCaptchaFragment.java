/*
 * Full-page captcha screen for the driver login flow. It inflates its own layout, passes the
 * image, input and refresh view ids to the base class, and adds a back button; the base class does
 * the verifying. This subclass only sets the input focus and shows an error toast when
 * verification fails.
 */
package com.didi.one.login.fullpagedriver;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.didi.one.login.base.CaptchaBaseFragment;
import com.didi.one.login.sduui.R;
import com.didi.one.login.utils.EventTracker;
import com.didi.sdk.util.ToastHelper;

public class DriverCaptchaFragment extends CaptchaBaseFragment {
    @Override
    public void onCreate(Bundle arguments) {
        super.onCreate(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.one_login_layout_f_captcha_full_page_driver, container, false);
        // The base class receives the captcha image, the input and the refresh control by id.
        initViews(view, R.id.captcha_image, R.id.captcha_input, R.id.tv_captcha_refresh);
        ImageView back = (ImageView) view.findViewById(R.id.image_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isAdded guards against a click that arrives after the fragment is detached, when
                // getActivity would return null.
                if (isAdded()) {
                    getActivity().onBackPressed();
                    EventTracker.trackEvent("tone_d_x_fullcode_back_ck");
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The focus call runs at once here, while DriverCodeFragment posts the same call to the
        // view's queue.
        codeInputView.setFocus(1);
    }

    @Override
    protected void onVerifyFailed(String msg) {
        super.onVerifyFailed(msg);
        // The toast uses the application context so that it does not keep a reference to the
        // activity.
        ToastHelper.showError(getActivity().getApplicationContext(), msg);
    }

    @Override
    protected void onVerifySucceeded() {
        super.onVerifySucceeded();
    }
}
