/*
 * Makes the web fragment's close handler hide this fragment rather than close it: a bridge call
 * routed to the returned handler runs the interceptor, which hides the fragment through the host
 * activity's support fragment manager.
 */
package com.melnodex.passenger.component.H5;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.webkit.WebView;

import com.didi.sdk.jsbridge_v5.JsBridge;
import com.didi.sdk.jsbridge_v5.JsInterceptor;
import com.didi.sdk.jsbridge_v5.JsRequest;
import com.didi.sdk.jsbridge_v5.JsResponse;
import com.didi.sdk.webview.jsbridge.NoOpHandler;

public class HideWebFragmentPlugin extends WebFragment {

    @NonNull
    @Override
    protected NoOpHandler createCloseHandler() {
        NoOpHandler noOpHandler = new NoOpHandler();
        noOpHandler.setInterceptor(new JsInterceptor() {
            @Override
            public void intercept(WebView webView, JsBridge jsBridge, JsRequest jsRequest, JsResponse jsResponse) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // commitAllowingStateLoss lets the hide run even after the activity has saved its
                // state, though the hide may then be lost on restore; getActivity() must be
                // non-null when the call arrives.
                ft.hide(HideWebFragmentPlugin.this).commitAllowingStateLoss();
            }
        });
        return noOpHandler;
    }
}
