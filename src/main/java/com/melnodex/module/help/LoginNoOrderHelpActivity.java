/*
 * Help screen for a signed-in passenger with no order, showing a web page whose host depends on
 * AppState2.debug. initTitleBar both binds the title bar and loads the page. It therefore needs
 * initViews to have found the WebView first. initListeners in turn needs initTitleBar to have
 * assigned titleBar. The back key finishes the screen directly.
 */
package com.melnodex.module.help;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.melnodex.base.AbsBaseActivity;
import com.melnodex.global.AppState;
import com.melnodex.global.AppState2;
import com.melnodex.passenger.R;
import com.melnodex.view.titlebar.PageType;
import com.melnodex.view.titlebar.TitleBar;

/**
 * @Description: 帮助页面:登录后,无订单状态
 */
public class LoginNoOrderHelpActivity extends AbsBaseActivity {

    public TitleBar titleBar;
    private WebView webView;

    /**
     * source is cast to Activity, so a non-Activity Context throws ClassCastException.
     */
    public static void start(Context source){
        Intent intent = new Intent(source, LoginNoOrderHelpActivity.class);
        ((Activity)source).startActivity(intent);
    }

    @Override
    public final void initViews() {
        setContentView(R.layout.login_no_order_help_activity);
        webView = (WebView) this.findViewById(R.id.web_help);
    }

    @Override
    public final void onResult(Object... params) {

    }

    @Override
    public final void initListeners() {
        titleBar.setLeftClickListener(new LoginNoOrderCloseListener(this));
    }

    @Override
    protected final void initTitleBar() {
        titleBar = (TitleBar) this.findViewById(R.id.titleBar);
        titleBar.setPageType(PageType.HELPER_PAGE);
        // JavaScript is enabled before loadUrl so that scripts on the page run on the first load.
        webView.getSettings().setJavaScriptEnabled(true);
        String url;
        // Both branches load the same path, phone_help1.htm; the debug flag only switches between
        // the alpha host and the production host.
        if (AppState2.debug) {
            url = "http://api.east.vip.alpha.service.example/vipjava/vipapp_html/1.0.1/phone_help1.htm";
        } else {
            url = "http://api.east.vip.service.example/vipjava/vipapp_html/1.0.1/phone_help1.htm";
        }
        webView.loadUrl(url);
    }

    @Override
    protected final boolean isPersistent() {
        return false;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the back press as handled, so super.onKeyDown never sees it; all
        // other keys fall through to the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
