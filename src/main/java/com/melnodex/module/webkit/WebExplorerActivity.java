/*
 * Shows a web page in a WebView for the HelpPageInfo passed in the launching intent. initView
 * inflates the layout, finds the WebView and progress bar, reads the model and builds a
 * WebLoadHandler that WebViewSetup attaches to the WebView. loadData then opens the model's URL
 * through loadPage. The static helpers stop loading, hide both progress indicators and show an
 * alert whose dismiss listener gets the activity.
 */
package com.melnodex.module.webkit;

import android.app.AlertDialog;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.melnodex.base.AbsBaseActivity;
import com.melnodex.global.MelnodexApp;
import com.melnodex.model.HelpPageInfo;
import com.melnodex.module.webkit.browser.WebViewSetup;
import com.melnodex.passenger.R;
import com.melnodex.utils.DialogUtils;
import com.melnodex.view.titlebar.PageType;

/**
 * 显示网页
 */
public class WebExplorerActivity extends AbsBaseActivity {

    protected WebView webView;

    protected Handler handler2;

    protected ProgressBar progressBar;

    protected HelpPageInfo model;

    /** 网络连接超时：停止加载并弹出提示 */
    static void showTimeoutDialog(WebExplorerActivity activity) {
        activity.progressBar.setVisibility(View.GONE);
        activity.webView.stopLoading();
        activity.dismissLoading();
        // The dialog is built on MelnodexApp.currentActivity, not on the activity argument.
        AlertDialog dialog = DialogUtils.createAlertDialog(MelnodexApp.currentActivity, "网络连接超时...", "提示", "确定");
        dialog.setOnDismissListener(new TimeoutDismissListener(activity));
        dialog.show();
    }

    /** 网络加载失败：停止加载并弹出可重新加载的提示 */
    static void showLoadFailedDialog(WebExplorerActivity activity) {
        activity.progressBar.setVisibility(View.GONE);
        activity.webView.stopLoading();
        activity.dismissLoading();
        AlertDialog dialog = DialogUtils.createAlertDialog(MelnodexApp.currentActivity, "网络加载失败...", "提示",
                "重新加载");
        dialog.setOnDismissListener(new ReloadDismissListener(activity));
        dialog.show();
    }

    @Override
    protected void initTitleBar(){
        super.initTitleBar();
        titleBar.setPageType(PageType.WEB_PAGE);
        // This reads model, so model must be set before the title bar is initialised.
        titleBar.setTitle(model.getTitle());
        titleBar.setRightClickListener(null);
    }
    @Override
    public void handleResult(Object... objs) {

    }

    public final void loadPage(String url) {
        // Message 0 goes to the handler before the load starts.
        handler2.sendEmptyMessage(0);
        webView.loadUrl(url);
    }

    protected boolean shouldReadModelFromIntent() {
        return false;
    }

    @Override
    public void initView() {

        setContentView(R.layout.web_explorer_activity);

        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The model is read from the ModelKey extra only when this returns false, as the default
        // does; a subclass returning true must set model itself.
        if (!shouldReadModelFromIntent()) {
            model = (HelpPageInfo) getIntent().getSerializableExtra("ModelKey");
        }
        handler2 = new WebLoadHandler(this);
        WebViewSetup.configure(webView, handler2);

    }

    @Override
    public void loadData() {
        // Nothing is loaded when the model or its URL is null.
        if (model != null && model.getUrl() != null) {
            loadPage(model.getUrl());
        }
    }

}
