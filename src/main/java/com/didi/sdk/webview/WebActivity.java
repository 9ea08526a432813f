/*
 * Hosts a web page in a WebView together with a native title bar, progress bar, error view and a
 * JavaScript bridge. onCreate builds a WebViewModel from the intent extras, then initViews wires
 * the title bar, the WebView clients and JS handlers, and finally a presenter that receives every
 * lifecycle callback forwarded afterwards. The page URL passes through common-parameter appending
 * or token blanking and then processUrl before loading, while scheme interceptors divert tel:,
 * sms: and similar links to other activities. Shared state links the callbacks: shareItems is
 * filled by a JS call and read by the share menu, pageLoadLatch is replaced on each page start and
 * awaited by setTitle, and filePathCallback plus cameraImageFile carry a file-chooser request
 * until onActivityResult.
 */
package com.didi.sdk.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OneKeyShareModel;
import cn.sharesdk.onekeyshare.ShareApi;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.didi.echo.base.R;
import com.didi.one.login.LoginFacade;
import com.didi.one.login.store.LoginCallbacks;
import com.didi.sdk.jsbridge_v5.BaseJsHandler;
import com.didi.sdk.jsbridge_v5.FileChooserListener;
import com.didi.sdk.jsbridge_v5.JsBridge;
import com.didi.sdk.jsbridge_v5.JsBridgeException;
import com.didi.sdk.jsbridge_v5.JsInterceptor;
import com.didi.sdk.jsbridge_v5.JsRequest;
import com.didi.sdk.jsbridge_v5.JsResponse;
import com.didi.sdk.jsbridge_v5.UrlInterceptor;
import com.didi.sdk.location.LocationManager;
import com.didi.sdk.log.Logger;
import com.didi.sdk.util.FileUtil;
import com.didi.sdk.util.NetworkUtils;
import com.didi.sdk.webview.jsbridge.handler.ExtraHandler;
import com.didi.sdk.webview.jsbridge.GetLocationInfoHandler;
import com.didi.sdk.webview.jsbridge.InitConfigHandler;
import com.didi.sdk.webview.jsbridge.InitEntranceHandler;
import com.didi.sdk.webview.jsbridge.NoOpHandler;
import com.didi.sdk.webview.jsbridge.OpenPageHandler;
import com.didi.sdk.webview.jsbridge.RefreshPageHandler;
import com.didi.sdk.webview.jsbridge.ShareHandler;
import com.didi.sdk.webview.jsbridge.SystemInfoHandler;
import com.didi.sdk.webview.jsbridge.UserInfoHandler;
import com.didi.sdk.webview.jsbridge.handler.menu.AvatarMenu;
import com.didi.sdk.webview.presenter.WebPresenter;
import com.didi.sdk.webview.presenter.impl.WebPresenterImpl;
import com.didi.sdk.webview.share.CommonParams;
import com.didi.sdk.webview.share.ShareActionListener;
import com.didi.sdk.webview.share.ShareMenu;
import com.didi.sdk.webview.share.ShareParams;
import com.didi.sdk.webview.whitelist.UrlWhitelist;
import com.didi.sdk.webview_v5.BaseWebViewClient;
import com.didi.sdk.webview_v5.SimpleWebChromeClient;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.tencent.map.geolocation.TencentLocation;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Activity whose pages can reach native features through the registered JS methods; subclasses may
 * override processUrl, the legacy hooks and the protected loading and share-entrance methods.
 */
public class WebActivity extends FragmentActivity {

    /**
     * Every live instance registers closeReceiver for this action in onCreate, so one broadcast
     * finishes all of them at once; the share menu's dismiss callback sends it.
     */
    public static final String ACTION_BROADCAST_CLOSE = "action_intent_broadcast_close";

    /**
     * A serialized model under EXTRA_WEB_VIEW_MODEL takes precedence; the title and product extras
     * are read only when the activity is started with EXTRA_URL instead.
     */
    public static final String EXTRA_WEB_VIEW_MODEL = "__web_view_model";
    public static final String EXTRA_URL = "__url";
    public static final String EXTRA_TITLE = "__title";
    public static final String EXTRA_PRODUCT = "__product";

    /**
     * Results with these codes reach handleFileChooserResult after the presenter has seen them;
     * results with any other code go only to the presenter.
     */
    public static final int REQUEST_CODE_GALLERY = 1005;
    public static final int REQUEST_CODE_CAMERA = 1006;

    /**
     * Posted with a 300 ms delay by setLoadingHidden(false) and removed again by any progress
     * value other than 100, so the bar only disappears once loading has settled.
     */
    private static final int MSG_HIDE_PROGRESS = 0x1000;

    protected WebTitleBar titleBar;

    private ProgressBar progressBar;
    private BaseWebView webView;

    private View errorView;
    private ImageView errorImage;
    private TextView errorText;

    private WebPresenter presenter;

    /**
     * Bound to the main looper, so the delayed hide always runs on the UI thread that owns the
     * progress bar.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_HIDE_PROGRESS:
                setLoadingHidden(true);
                break;
            }
        }
    };

    protected WebViewModel viewModel;
    protected JsBridge jsBridge;

    /**
     * Null until the page calls the init-entrance JS method, and while it is null or empty both
     * showMoreButton and showShareMenu return without doing anything.
     */
    private List<ShareParams> shareItems;

    private View rootView;

    /**
     * Set when the camera option is chosen and turned into the result URI in
     * handleFileChooserResult, which then clears it.
     */
    private File cameraImageFile;
    /**
     * Held from openFileChooser until handleFileChooserResult delivers a URI or null to it and
     * drops the reference.
     */
    private ValueCallback<Uri> filePathCallback;

    /**
     * Null before the first page starts, so an early setTitle does not wait; afterwards it is
     * replaced on every page start and counted down on the next start, on finish, or in onDestroy.
     */
    private CountDownLatch pageLoadLatch;

    BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs for the close broadcast no matter which instance sent it, including this one.
            WebActivity.this.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver is registered before the intent checks below, so the unconditional
        // unregister in onDestroy also holds when onCreate finishes early.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_BROADCAST_CLOSE);
        registerReceiver(closeReceiver, intentFilter);

        if (getIntent() == null) {
            finish();
            return;
        }
        // Three cases: a full model, a bare URL with optional title and product, or neither, which
        // logs and finishes.
        if (getIntent().hasExtra(EXTRA_WEB_VIEW_MODEL)) {
            viewModel = (WebViewModel) getIntent().getSerializableExtra(EXTRA_WEB_VIEW_MODEL);
        } else if (getIntent().hasExtra(EXTRA_URL)) {
            viewModel = new WebViewModel();
            viewModel.url = getIntent().getStringExtra(EXTRA_URL);
            if (getIntent().hasExtra(EXTRA_TITLE)) {
                viewModel.title = getIntent().getStringExtra(EXTRA_TITLE);
                // An explicit title locks the bar, so updateTitle later ignores the page's own
                // title.
                viewModel.canChangeWebViewTitle = false;
            }
            if (getIntent().hasExtra(EXTRA_PRODUCT)) {
                viewModel.product = getIntent().getStringExtra(EXTRA_PRODUCT);
            }
        } else {
            Logger.logMessage("WebActivity can not get WebViewModel from extra data, exit.", new Object[0]);
            finish();
            return;
        }

        // The inflated root is kept as the anchor view for the file-chooser menu.
        rootView = LayoutInflater.from(this).inflate(R.layout.a_webview_main, null);
        setContentView(rootView);
        initViews(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The presenter stays null when onCreate finished early, hence the checks in this and the
        // other lifecycle forwarders.
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            // Lets the WebView resume the work it paused in onPause.
            webView.onResume();
        }
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (presenter != null) {
            presenter.onRestart();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            presenter.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
        // Both file-chooser codes end up here, including the synthetic camera/cancel call made
        // when the chooser menu is dismissed unused.
        if (requestCode == REQUEST_CODE_GALLERY || requestCode == REQUEST_CODE_CAMERA) {
            handleFileChooserResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed; goBack walks the page history and finishes the activity
        // when no usable entry remains.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the bar immediately so no delayed hide is left relevant after teardown.
        setLoadingHidden(true);
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
        if (presenter != null) {
            presenter.onDestroy();
            presenter.release();
        }
        unregisterReceiver(closeReceiver);
        // Releases any thread blocked in setTitle, so it does not wait forever once the page will
        // never finish.
        if (pageLoadLatch != null) {
            pageLoadLatch.countDown();
        }
        // Drops every registered JS method so later bridge calls find nothing.
        if (jsBridge != null) {
            jsBridge.clearMethods();
        }
    }

    public WebView getWebView() {
        return webView;
    }

    protected void addUrlInterceptor(UrlInterceptor interceptor) {
        webView.addUrlInterceptor(interceptor);
    }

    /**
     * Reads the bridge from the WebView each time, and returns null when the layout has not been
     * set up.
     */
    public JsBridge getJsBridge2() {
        return webView == null ? null : webView.getJsBridge();
    }

    /**
     * Empty hook kept for subclasses; nothing in this class calls it.
     */
    @Deprecated
    protected void onTitleChangedLegacy(String title) {
    }

    /**
     * Empty hook kept for subclasses; nothing in this class calls it.
     */
    @Deprecated
    protected void onLoadFinishedLegacy() {
    }

    /**
     * 页面加载进度
     */
    protected void setLoadingProgress(int progress) {
        // Called from the chrome client's onProgressChanged; shows the bar on the first update of
        // a load.
        if (progressBar != null) {
            if (progressBar.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            // Values are normalized into 0..100: -40 becomes 40, 150 becomes 50, and 200 becomes
            // 0.
            if (progress < 0) {
                progress = -progress;
            }
            if (progress > 100) {
                progress = progress % 100;
            }

            // Any value below 100 cancels a pending hide, so a new load starting within 300 ms
            // keeps the bar; exactly 100 schedules the delayed hide.
            if (progress != 100) {
                mUIHandler.removeMessages(MSG_HIDE_PROGRESS);
            } else {
                setLoadingHidden(false);
            }

            progressBar.setProgress(progress);
        }
    }

    /**
     * 隐藏进度条，当html加载完毕的时候调用
     */
    protected void setLoadingHidden(boolean immediately) {
        // true hides at once; false removes a pending hide and posts a new one, so repeated calls
        // restart the 300 ms window.
        if (immediately) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        } else {
            mUIHandler.removeMessages(MSG_HIDE_PROGRESS);
            mUIHandler.sendEmptyMessageDelayed(MSG_HIDE_PROGRESS, 300); // delay to hide
        }
    }

    protected void showShareMenu() {
        Logger.getLogger("WebActivity").d("invokeEntrance");
        ShareMenu menu = new ShareMenu();
        // The menu object is built before this check, but nothing is shown without share items.
        if (shareItems == null || shareItems.isEmpty()) {
            return;
        }
        menu.show(this, shareItems, new ShareActionListener() {
            @Override
            public void onChannelClick(ShareParams params) {

            }

            @Override
            public void onShareModelReady(OneKeyShareModel shareModel) {
                // The share model prepared by the menu is handed straight to the share SDK.
                ShareApi.show(WebActivity.this, shareModel, null);
            }

            @Override
            public void onDismiss() {
                // Dismissing the menu broadcasts the close action, which finishes this activity
                // and every other open WebActivity.
                Intent intent = new Intent();
                intent.setAction(ACTION_BROADCAST_CLOSE);
                sendBroadcast(intent);
            }

            @Override
            public void onShareComplete() {
                // After a completed share the current page is reloaded.
                webView.reload();
            }
        });
    }

    protected void showMoreButton() {
        Logger.getLogger("WebActivity").d("showEntrance");
        // The more button only appears once the page has supplied non-empty share items through
        // init-entrance.
        if (shareItems == null || shareItems.isEmpty()) {
            return;
        }
        titleBar.setMoreBtnVisibility(View.VISIBLE);
        titleBar.setOnMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareMenu();
            }
        });
    }

    protected void hideMoreButton() {
        Logger.getLogger("WebActivity").d("hideEntrance");
        // Also called on every page start and on every back navigation, because the share entrance
        // belongs to one page.
        titleBar.setMoreBtnVisibility(View.GONE);
    }

    private void initViews(Bundle savedInstanceState) {
        titleBar = (WebTitleBar) findViewById(R.id.web_title_bar);
        progressBar = (ProgressBar) findViewById(R.id.webview_loading_progress);
        webView = (BaseWebView) findViewById(R.id.web_view);

        errorView = findViewById(R.id.web_error_view);
        errorImage = (ImageView) findViewById(R.id.web_error_image);
        errorText = (TextView) findViewById(R.id.web_error_text);

        // Order matters: initWebView may finish the activity for an empty URL, but the presenter
        // is still created afterwards.
        initTitleBar();
        initWebView();
        initPresenter(savedInstanceState);
    }

    private void initTitleBar() {
        if (!TextUtils.isEmpty(viewModel.title)) {
            titleBar.setTitleName(viewModel.title);
        }
        // The close button stays hidden until onPageFinished finds back history.
        titleBar.setCloseBtnVisibility(View.GONE);
        titleBar.setMoreBtnVisibility(View.GONE);
        titleBar.setOnBackClickListener(backClickListener);
        titleBar.setOnCloseClickListener(closeClickListener);
    }

    private void updateTitle(WebView webView, String title) {
        // False when the title came from EXTRA_TITLE, so the caller's title wins over the page's.
        if (!viewModel.canChangeWebViewTitle) {
            return;
        }
        String urlDisplayPart = getUrlDisplayPart(webView.getUrl());
        String titleDisplayPart = getUrlDisplayPart(title);

        if (!TextUtils.isEmpty(title) &&
                !"about:blank".equals(title) &&
                !TextUtils.isEmpty(titleDisplayPart) &&
                !urlDisplayPart.startsWith(titleDisplayPart)) {
            titleBar.setTitleName(title);
        } else {
            titleBar.setTitleName("");
        }
    }

    private String getUrlDisplayPart(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        final int n0 = url.length();
        int n1 = 0;
        if (url.startsWith("http")) {
            n1 = url.indexOf("//");
            // An http-prefixed string without // keeps everything from index 0.
            if (n1 < 0) {
                n1 = 0;
            } else {
                n1 += 2;
            }
        }
        final boolean notHasQuery = !url.contains("?");
        int n2 = notHasQuery ? n0 : url.indexOf('?');
        return url.substring(n1, n2);
    }

    private void initWebView() {
        // Without a URL the activity finishes and the rest is skipped, leaving jsBridge null.
        if (TextUtils.isEmpty(viewModel.url)) {
            finish();
            return;
        }

        // cache
        webView.setCacheMode(viewModel.isSupportCache ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);

        // webview client
        InnerWebViewClient webViewClient = new InnerWebViewClient();
        // Scheme interceptors are added before the client is installed so the first navigation
        // already sees them.
        registerUrlSchemeHandlers(webViewClient);
        webView.setBaseWebViewClient(webViewClient);

        // webview chrome client
        final SimpleWebChromeClient defaultChromeClient = webView.getSimpleWebChromeClient();
        // The replacement chrome client shares the WebView's bridge, passes alerts and confirms to
        // the default client and feeds progress into the progress bar.
        SimpleWebChromeClient webChromeClient = new SimpleWebChromeClient(webView.getJsBridge()) {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return defaultChromeClient.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return defaultChromeClient.onJsConfirm(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                setLoadingProgress(newProgress);
            }
        };
        webView.setBaseWebChromeClient(webChromeClient);

        // Handlers are registered before the whitelist and common-parameter steps, because both of
        // those may remove methods again.
        jsBridge = webView.getJsBridge();
        webView.setFileChooserListener(fileChooserHandler);
        registerJsHandlers(jsBridge);

        // When the remote toggle is on, non-whitelisted pages lose the sensitive bridge methods.
        if (ApolloSdk.getToggle("webview_jsbridge_whitelist_trigger").isAllowed()) {
            registerJsWhitelist(jsBridge);
        }

        // url params
        String loadUrl = viewModel.url;
        // Any of the three model flags or a whitelisted URL adds the common parameters; otherwise
        // every token= value is blanked, e.g. a?token=abc&x=1 becomes a?token=&x=1.
        if (viewModel.isPostBaseParams || viewModel.isCommonModel || viewModel.isAddCommonParam ||
                UrlWhitelist.getInstance().isWhitelisted(loadUrl, this)) {
            loadUrl = appendCommonParams(loadUrl);
        } else {
            if (loadUrl.contains("token")) {
                loadUrl = loadUrl.replaceAll("(token=[^&]*)", "token=");
            }
        }

        if (!TextUtils.isEmpty(viewModel.product)) {
            // The product name goes into the WebView's user agent only when one was supplied.
            JsBridge.appendUserAgent(this, webView.getSettings(), viewModel.product);
        }

        // the token value is masked in the log
        Logger.logWithTag("WebActivity", "loadUrl: " + loadUrl.replaceAll("(token=[^&]*)", "token=***"));
        // processUrl runs last, so a subclass sees the URL with parameters already applied.
        String processUrl = processUrl(loadUrl);
        webView.loadUrl(processUrl);
    }

    // 允许子类修改url
    protected String processUrl(String url) {
        // Also applied to the URL chosen by the retry handler on the error view.
        return url;
    }

    private void registerJsWhitelist(JsBridge jsBridge) {
        // Checks the original model URL, not the URL after parameters were appended.
        if (!UrlWhitelist.getInstance().isWhitelisted(viewModel.url, this)) {
            jsBridge.removeMethod("getSystemInfo");
            jsBridge.removeMethod("getUserInfo");
            jsBridge.removeMethod("getLocationInfo");
            jsBridge.removeMethod("getContacts");
            jsBridge.removeMethod("callNativeLoginWithCallback");
            jsBridge.removeMethod("traceLog");
            jsBridge.removeMethod("apolloGetToggle");
            jsBridge.removeMethod("callNativeLogin");
            jsBridge.removeMethod("payByWX");
            jsBridge.removeMethod("payByAl");
        }
    }

    private String appendCommonParams(String loadUrl) {
        Uri.Builder urlWithCommonParams = Uri.parse(loadUrl).buildUpon();
        // When JS support is off every bridge method is removed here, which is why this step
        // follows handler registration.
        if (!viewModel.isSuportJs) {
            jsBridge.clearMethods();
        }
        CommonParams.append(this, urlWithCommonParams);
        // CommonParams appends to the builder first and then post-processes the built URI.
        Uri finalUrl = CommonParams.process(urlWithCommonParams.build());
        loadUrl = finalUrl.toString();
        Logger.logWithTag("WebActivity", "loadUrl: " + loadUrl);
        return loadUrl;
    }

    private void initPresenter(Bundle savedInstanceState) {
        // The delegate receives the bridge, this activity, the launch intent and the saved state;
        // onCreate runs right away so the later forwarded callbacks follow it.
        presenter = new WebPresenter();
        presenter.setDelegate(new WebPresenterImpl(webView.getJsBridge(), this, getIntent(), savedInstanceState));
        presenter.onCreate();
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Same path as the hardware back key.
            goBack(true);
        }

    };

    /**
     * Finishes the activity outright, skipping the history walk.
     */
    private View.OnClickListener closeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }

    };

    private JsInterceptor shareHandler = new JsInterceptor() {
        @Override
        public void intercept(WebView webView, JsBridge jsBridge, JsRequest request, JsResponse response) {
            // Only an Object[] tag is used, read as {share items, QR image URL}; any other tag
            // leaves shareItems unchanged.
            if (response.tag instanceof Object[]) {
                Object[] tagArray = (Object[]) response.tag;
                List<ShareParams> items = (List<ShareParams>) tagArray[0];
                String qrCodeUrl = (String) tagArray[1];
                setShareItems(items, qrCodeUrl);
            }
        }

        private void setShareItems(List<ShareParams> items, String qrCodeUrl) {
            shareItems = items;
            if (!TextUtils.isEmpty(qrCodeUrl)) {
                // The QR image is loaded into the title bar's right image only when a URL is
                // present.
                Glide.with(WebActivity.this).load(qrCodeUrl).into(titleBar.getRightImage());
            }
        }
    };

    protected class InnerWebViewClient extends BaseWebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Releasing the previous latch lets any setTitle still waiting on the old page proceed
            // before the new latch is created.
            if (pageLoadLatch != null) {
                pageLoadLatch.countDown();
            }
            pageLoadLatch = new CountDownLatch(1);
            super.onPageStarted(view, url, favicon);
            // A new page starts without a share entrance until it asks for one.
            hideMoreButton();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Close is offered only when the WebView has back history.
            if (webView.canGoBack()) {
                titleBar.setCloseBtnVisibility(View.VISIBLE);
            } else {
                titleBar.setCloseBtnVisibility(View.GONE);
            }
            // The delayed hide covers pages whose progress never reported exactly 100.
            setLoadingHidden(false);
            updateTitle(view, view.getTitle());
            // Counts down only if it is still open, since onPageStarted or onDestroy may have
            // released it already.
            if (pageLoadLatch != null && pageLoadLatch.getCount() != 0) {
                pageLoadLatch.countDown();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load; this method shows no error view.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            Logger.logWithTag("WebActivity", "InnerWebViewClient#onReceivedError: " + errorCode + '|' + description + '|' + failingUrl);
            setLoadingHidden(true);
            // The default error page is cleared below API 18 and replaced by about:blank from 18
            // on; that blank entry is what retry and goBack later skip over.
            if (Build.VERSION.SDK_INT < 18) {
                view.clearView();
            } else {
                view.loadUrl("about:blank");// 避免出现默认的错误界面
            }
            showErrorView(errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.logWithTag("WebActivity", "InnerWebViewClient#shouldOverrideUrlLoading: " + url);
            // The bridge is told about the navigation before BaseWebViewClient decides whether to
            // override it.
            if (view instanceof BaseWebView) {
                ((BaseWebView) view).getJsBridge().onUrlLoading();
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        // Shared by every click on this listener, giving a 3 second debounce.
        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            long curTime = System.currentTimeMillis();
            if (curTime - lastClickTime < 3000) {
                return;
            }
            lastClickTime = curTime;
            String url = webView.getUrl();
            // While the error placeholder is shown, history is walked back from -1 to the nearest
            // entry that is not about:blank; with history [A, about:blank] at index 1, offset -1
            // yields A and A is reloaded.
            if (TextUtils.equals(url, "about:blank")) {
                final WebBackForwardList history = webView.copyBackForwardList();
                int offset = -1;
                while (true) {
                    if (!webView.canGoBackOrForward(offset)) {
                        // No usable entry remains, so the empty URL leaves the error view visible.
                        url = "";
                        break;
                    }
                    WebHistoryItem item = history.getItemAtIndex(history.getCurrentIndex() + offset);
                    url = item == null ? null : item.getUrl();
                    if (url != null && !url.equals("about:blank")) {
                        break;
                    }
                    offset--;
                }
            }

            // The error view is hidden only when a URL was actually reloaded.
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(processUrl(url));
                errorView.setVisibility(View.GONE);
            }
        }
    };

    private void registerUrlSchemeHandlers(BaseWebViewClient webViewClient) {
        // Each interceptor returns true after starting an activity so the WebView does not load
        // that URL; false passes the URL on.
        webViewClient.addUrlInterceptor(new UrlInterceptor() {
            @Override
            public boolean shouldOverrideUrl(WebView view, String url) {
                // Matches .apk anywhere in the URL, including the query, and hands it to
                // ACTION_VIEW.
                if (url.contains(".apk")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });
        webViewClient.addUrlInterceptor(new UrlInterceptor() {
            @Override
            public boolean shouldOverrideUrl(WebView view, String url) {
                // Opens the dialer prefilled with the number rather than placing the call.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });
        webViewClient.addUrlInterceptor(new UrlInterceptor() {
            @Override
            public boolean shouldOverrideUrl(WebView view, String url) {
                // Opens a messaging app through ACTION_SENDTO with the sms: URI.
                if (url.startsWith("sms:")) {
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                    startActivity(it);
                    return true;
                }
                return false;
            }
        });
        webViewClient.addUrlInterceptor(new UrlInterceptor() {
            @Override
            public boolean shouldOverrideUrl(WebView view, String url) {
                // Hands the weixin: URI to whatever app handles that scheme.
                if (url.startsWith("weixin:")) {
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                    return true;
                }
                return false;
            }
        });
        webViewClient.addUrlInterceptor(new UrlInterceptor() {
            @Override
            public boolean shouldOverrideUrl(WebView view, String url) {
                // Hands the alipays: URI to whatever app handles that scheme.
                if (url.startsWith("alipays:")) {
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                    return true;
                }
                return false;
            }
        });
    }

    private void registerJsHandlers(JsBridge jsBridge) {
        new InitConfigHandler().registerTo(jsBridge);
        new SystemInfoHandler().registerTo(jsBridge);
        new UserInfoHandler().registerTo(jsBridge);
        new GetLocationInfoHandler().registerTo(jsBridge);
        new RefreshPageHandler().registerTo(jsBridge);
        new ExtraHandler().registerTo(jsBridge);
        new OpenPageHandler().registerTo(jsBridge);

        // share api
        ShareHandler shareWxTimeline = new ShareHandler(WechatMoments.NAME);
        // Each share platform is registered under both a snake_case and a camelCase name pointing
        // to the same handler.
        jsBridge.addMethod("share_weixin_timeline", shareWxTimeline);
        jsBridge.addMethod("shareWeixinTimeline", shareWxTimeline);

        ShareHandler shareWx = new ShareHandler(Wechat.NAME);
        jsBridge.addMethod("share_weixin_appmsg", shareWx);
        jsBridge.addMethod("shareWeixinAppmsg", shareWx);

        ShareHandler shareWeibo = new ShareHandler(SinaWeibo.NAME);
        jsBridge.addMethod("share_sina_weibo", shareWeibo);
        jsBridge.addMethod("shareSinaWeibo", shareWeibo);

        ShareHandler shareQQ = new ShareHandler(QQ.NAME);
        jsBridge.addMethod("share_qq_appmsg", shareQQ);
        jsBridge.addMethod("shareQqAppmsg", shareQQ);

        ShareHandler shareQZone = new ShareHandler(QZone.NAME);
        jsBridge.addMethod("share_qzone", shareQZone);
        jsBridge.addMethod("shareQzone", shareQZone);

        BaseJsHandler callNativeLogin = new NoOpHandler().setInterceptor(new JsInterceptor() {
            @Override
            public void intercept(final WebView webView, JsBridge jsBridge, final JsRequest request, JsResponse response) {

                // The listener removes itself on success or failure, so it fires at most once;
                // success opens a new WebActivity on the current page URL with the same product.
                LoginFacade.addLoginListener(new LoginCallbacks.LoginCallback() {
                    @Override
                    public void onSucc() {
                        LoginFacade.removeLoginListener(this);
                        Intent intent = new Intent(WebActivity.this, WebActivity.class);
                        WebViewModel viewModel = new WebViewModel();
                        viewModel.url = webView.getUrl();
                        viewModel.product = WebActivity.this.viewModel.product;
                        intent.putExtra(EXTRA_WEB_VIEW_MODEL, viewModel);
                        startActivity(intent);
                    }

                    @Override
                    public void onFail() {
                        LoginFacade.removeLoginListener(this);
                    }
                });

                // The last known location, if any, is passed to the login screen as string
                // latitude and longitude.
                TencentLocation location = LocationManager.getInstance().getLastLocation(getApplicationContext());

                Bundle bundle = new Bundle();
                if (location != null) {
                    bundle.putString("key_lat", String.valueOf(location.getLatitude()));
                    bundle.putString("key_lng", String.valueOf(location.getLongitude()));
                }
                LoginFacade.go2LoginActivity(WebActivity.this, getPackageName(), bundle);
                // This activity finishes immediately, so after login the new instance replaces it
                // instead of returning here.
                WebActivity.this.finish();
            }
        });
        jsBridge.addMethod("callNativeLogin", callNativeLogin);

        NoOpHandler closePageHandler = new NoOpHandler();
        closePageHandler.setInterceptor(new JsInterceptor() {
            @Override
            public void intercept(WebView webView, JsBridge jsBridge, JsRequest request, JsResponse response) {
                WebActivity.this.finish();
            }
        });
        // Three aliases all finish the activity.
        jsBridge.addMethod("web_page_close", closePageHandler);
        jsBridge.addMethod("page_close", closePageHandler);
        jsBridge.addMethod("closePage", closePageHandler);

        // share menu
        InitEntranceHandler initEntranceHandler = new InitEntranceHandler();
        // The interceptor is what stores the share items from the init-entrance response.
        initEntranceHandler.setInterceptor(shareHandler);
        initEntranceHandler.registerTo(jsBridge);

        BaseJsHandler showEntranceHandler = new NoOpHandler().setInterceptor(new JsInterceptor() {
            @Override
            public void intercept(WebView webView, JsBridge jsBridge, JsRequest request, JsResponse response) {
                showMoreButton();
            }
        });
        jsBridge.addMethod("show_entrance", showEntranceHandler);
        jsBridge.addMethod("showEntrance", showEntranceHandler);

        BaseJsHandler hideEntranceHandler = new NoOpHandler().setInterceptor(new JsInterceptor() {
            @Override
            public void intercept(WebView webView, JsBridge jsBridge, JsRequest request, JsResponse response) {
                hideMoreButton();
            }
        });
        jsBridge.addMethod("hide_entrance", hideEntranceHandler);
        jsBridge.addMethod("hideEntrance", hideEntranceHandler);

        BaseJsHandler invokeEntranceHandler = new NoOpHandler().setInterceptor(new JsInterceptor() {
            @Override
            public void intercept(WebView webView, JsBridge jsBridge, JsRequest request, JsResponse response) {
                showShareMenu();
            }
        });
        jsBridge.addMethod("invoke_entrance", invokeEntranceHandler);
        jsBridge.addMethod("invokeEntrance", invokeEntranceHandler);

        (new BaseJsHandler() {

            @Override
            protected String[] getCommands() {
                return new String[] {"setTitle"};
            }

            @Override
            protected JsResponse execute(final WebView webView, JsBridge javascriptBridge, final JsRequest request) throws JsBridgeException {
                // The title is applied from a background thread that waits for the current page to
                // finish, so updateTitle in onPageFinished cannot overwrite it; an interrupt just
                // proceeds.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // wait until the current page has finished loading
                            if (pageLoadLatch != null) {
                                // Awaits whichever latch is in the field when the thread runs;
                                // onPageStarted and onDestroy also release it.
                                pageLoadLatch.await();
                            }
                        } catch (InterruptedException ignored) {
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // An empty or missing title leaves the bar unchanged.
                                String title = request.getParams().optString("title", null);
                                if (!TextUtils.isEmpty(title)) {
                                    titleBar.setTitleName(title);
                                }
                            }
                        });
                    }
                }.start();
                // The bridge call gets its empty response at once, before the title is applied.
                return new JsResponse(request.getId());
            }
        }).registerTo(jsBridge);

    }

    private void showErrorView(int errorCode, String description, String failingUrl) {
        // The mapping decides whether tapping the view retries: file-not-found and timeout clear
        // the listener, while connect, proxy-auth and host-lookup failures and every other code
        // attach the debounced retry.
        errorView.setVisibility(View.VISIBLE);
        if (errorCode == WebViewClient.ERROR_FILE_NOT_FOUND) {
            errorImage.setImageResource(R.drawable.icon_webview_error_notfound);
            errorText.setText(R.string.webview_error_notfound);
            // 不可重试错误
            errorView.setOnClickListener(null);
        } else if (errorCode == WebViewClient.ERROR_CONNECT || errorCode == WebViewClient.ERROR_PROXY_AUTHENTICATION
                || errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
            // 连接不上服务器/代理认证失败/服务器找不到host
            errorImage.setImageResource(R.drawable.icon_webview_error_connectfail);
            errorText.setText(R.string.webview_error_connectfail);
            errorView.setOnClickListener(retryClickListener);
        } else if (errorCode == WebViewClient.ERROR_TIMEOUT) {
            // 服务器连接超时, 不可重试错误
            errorImage.setImageResource(R.drawable.icon_webview_error_busy);
            errorText.setText(R.string.webview_error_busy);
            errorView.setOnClickListener(null);

        } else {
            // 其他错误, 提示给用户，可重试错误
            errorImage.setImageResource(R.drawable.icon_webview_error_connectfail);
            errorText.setText(R.string.webview_error_connectfail);
            errorView.setOnClickListener(retryClickListener);

        }
    }

    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        Uri results = null;
        // A gallery result uses the returned data string; a camera result uses the file created
        // before launch; a cancel or failure leaves null.
        if (requestCode == REQUEST_CODE_GALLERY && resultCode == RESULT_OK) {
            String path = data.getDataString();
            if (path != null) {
                results = Uri.parse(path);
            }
        }
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            if (cameraImageFile != null) {
                results = Uri.fromFile(cameraImageFile);
            }
        }
        if (filePathCallback != null) {
            // A null value tells the WebView the selection was cancelled; both fields are cleared
            // afterwards so the next chooser starts clean.
            filePathCallback.onReceiveValue(results);
        }
        filePathCallback = null;
        cameraImageFile = null;
    }

    private FileChooserListener fileChooserHandler = new FileChooserListener() {

        @Override
        public void openFileChooser(ValueCallback<Uri> filePathCallback) {
            // The callback is stored before the menu opens so any path, including cancel, can
            // answer it.
            WebActivity.this.filePathCallback = filePathCallback;
            AvatarMenu avatarMenu = new AvatarMenu(WebActivity.this, rootView, getResources()
                    .getStringArray(R.array.avatar_menu));
            // One-element array so the anonymous listeners can set the flag; it stays false when
            // no item started a request.
            final boolean[] requestStarted = new boolean[1];
            avatarMenu.setOnItemClickListener(new AvatarMenu.ItemClickListener() {
                @Override
                public void onItemClick(int which, String btnText) {
                    if (which == 0) {
                        // take photo
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes to a file created up front, and its URI becomes the
                        // result on RESULT_OK.
                        cameraImageFile = FileUtil.createCameraFile();
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraImageFile));
                        // A failed launch is swallowed and leaves the flag false, so dismissal
                        // still answers the callback.
                        try {
                            startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
                            requestStarted[0] = true;
                        } catch (Exception e) {
                        }
                    } else if (which == 1) {
                        // choose from gallery
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        try {
                            startActivityForResult(intent, REQUEST_CODE_GALLERY);
                            requestStarted[0] = true;
                        } catch (Exception e) {
                        }
                    }
                }
            });
            avatarMenu.setOnDismissListener(new AvatarMenu.DismissListener() {
                @Override
                public void onDismiss() {
                    // 关闭时，保证filePathCallback回调，否则file input将无法再次工作
                    if (!requestStarted[0]) {
                        // Routes a camera cancel through onActivityResult, which passes it to the
                        // presenter and then delivers null to the callback.
                        onActivityResult(REQUEST_CODE_CAMERA, RESULT_CANCELED, null);
                    }
                }
            });
            avatarMenu.show();
        }

    };

    /**
     * Returns true when it navigated, or when it finished because the page is blank with no
     * network; otherwise it returns false, finishing first if finishIfNoHistory is set.
     */
    public boolean goBack(boolean finishIfNoHistory) {
        boolean result = false;
        hideMoreButton();
        WebBackForwardList history = webView.copyBackForwardList();
        int offset = -1;
        String currentUrl = webView.getUrl();

        // The network check sits inside the loop, so it only applies when at least one back entry
        // exists.
        while (webView.canGoBackOrForward(offset)) {
            if (TextUtils.equals(currentUrl, "about:blank") && !NetworkUtils.isNetworkAvailable(this)) {
                // 没有网络连接, 并且当前的页面已经退不回去了(显示的是空白白页)
                finish();
                result = true;
                break;
            }

            // Entries equal to the current URL or about:blank are skipped; with history [A, B, B]
            // at index 2, offset -1 is B and is skipped, and offset -2 reaches A, so
            // goBackOrForward(-2) runs.
            WebHistoryItem item = history.getItemAtIndex(history.getCurrentIndex() + offset);
            String url = item == null ? null : item.getUrl();
            if (url != null &&
                    !TextUtils.equals(url, currentUrl) &&
                    !TextUtils.equals(url, "about:blank")) {
                // 只有拿到不为空并且与当前要退回去的页面不是同一个页面的URL时, 才退回去
                webView.goBackOrForward(offset);
                result = true;
                break;
            }
            offset--;
        }

        if (!result && finishIfNoHistory) {
            finish();
        }
        return result;
    }

}
