/*
 * Help screen for signed-out users: a web page whose host depends on AppState2.debug, plus a
 * register link that opens registration. Unlike the no-order screen, initViews binds every view,
 * including the title bar. initTitleBar only configures the WebView and loads phone_help.htm. Both
 * listeners therefore rely on initViews having run first.
 */
package com.melnodex.module.help;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.melnodex.base.AbsBaseActivity;
import com.melnodex.global.AppState;
import com.melnodex.global.AppState2;
import com.melnodex.passenger.R;
import com.melnodex.view.titlebar.PageType;
import com.melnodex.view.titlebar.TitleBar;

/**
 * @Description: 帮助页面:未登录的界面
 */
public class UnLoginHelpActivity extends AbsBaseActivity {

    private WebView webView;
    private TextView registerView;
    public TitleBar titleBar;

    /**
     * source is cast to Activity, so a non-Activity Context throws ClassCastException.
     */
    public static void start(Context source) {
        Intent intent = new Intent(source, UnLoginHelpActivity.class);
        ((Activity)source).startActivity(intent);
    }

    @Override
    public final void initViews() {
        setContentView(R.layout.unlogin_help_activity);
        webView = (WebView) this.findViewById(R.id.web_help);
        registerView = (TextView) this.findViewById(R.id.register_iv);
        titleBar = (TitleBar) this.findViewById(R.id.titleBar);
        titleBar.setPageType(PageType.HELPER_PAGE);
    }

    @Override
    public final void onResult(Object... params) {

    }

    @Override
    public final void initListeners() {
        titleBar.setLeftClickListener(new UnLoginCloseListener(this));
        // The register link hands this activity to UnLoginRegisterClickListener, which launches
        // RegisterActivity.
        registerView.setOnClickListener(new UnLoginRegisterClickListener(this));
    }

    @Override
    protected final void initTitleBar() {
        webView.getSettings().setJavaScriptEnabled(true);
        String url;
        // Only the host differs between the two branches: the alpha host when debug is set,
        // otherwise the production host.
        if (AppState2.debug) {
            url = "http://api.east.vip.alpha.service.example/vipjava/vipapp_html/1.0.1/phone_help.htm";
        } else {
            url = "http://api.east.vip.service.example/vipjava/vipapp_html/1.0.1/phone_help.htm";
        }
        webView.loadUrl(url);
    }
    @Override
    protected final boolean isPersistent() {
        return false;
    }

}
