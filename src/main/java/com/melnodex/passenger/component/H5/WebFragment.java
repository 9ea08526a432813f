/*
 * Shows a web page inside a fragment and connects it to native features. onViewCreated builds a
 * WebViewModel from the arguments. initViews then binds the views, sets up the title bar, loads
 * the page through loadPage and finally creates the WebPluginManager, which receives the
 * fragment's lifecycle, state and activity-result calls. loadPage installs InnerWebViewClient, a
 * chrome client and the JsBridge methods, and decides whether the URL gets common parameters and a
 * signature or has its token value emptied. The client callbacks drive the progress bar, the error
 * view, the title and the pageLatch that the setTitle bridge method waits on, while goBack and the
 * retry listener walk WebView history and skip about:blank entries.
 */
package com.melnodex.passenger.component.H5;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OneKeyShareModel;
import cn.sharesdk.onekeyshare.ShareApi;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.didi.map.LocationHelper;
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
import com.didi.sdk.log.Logger;
import com.didi.sdk.util.FileUtil;
import com.didi.sdk.util.NetworkUtil;
import com.didi.sdk.webview.BaseWebView;
import com.didi.sdk.webview.WebActivity;
import com.didi.sdk.webview.WebTitleBar;
import com.didi.sdk.webview.WebViewModel;
import com.didi.sdk.webview.jsbridge.handler.ClientInfoHandler;
import com.didi.sdk.webview.jsbridge.GetLocationInfoHandler;
import com.didi.sdk.webview.jsbridge.InitConfigHandler;
import com.didi.sdk.webview.jsbridge.InitEntranceHandler;
import com.didi.sdk.webview.jsbridge.NoOpHandler;
import com.didi.sdk.webview.jsbridge.OpenPageHandler;
import com.didi.sdk.webview.jsbridge.RefreshPageHandler;
import com.didi.sdk.webview.jsbridge.ShareHandler;
import com.didi.sdk.webview.jsbridge.SystemInfoHandler;
import com.didi.sdk.webview.jsbridge.UserInfoHandler;
import com.didi.sdk.webview.jsbridge.handler.widget.AvatarMenu;
import com.didi.sdk.webview.share.CommonParams;
import com.didi.sdk.webview.share.ShareActionListener;
import com.didi.sdk.webview.share.ShareMenu;
import com.didi.sdk.webview.share.ShareParams;
import com.didi.sdk.webview.whitelist.WebWhitelist;
import com.didi.sdk.webview_v5.SimpleWebChromeClient;
import com.didi.sdk.webview_v5.SimpleWebViewClient;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.base.BaseFragment;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Needs arguments carrying either a serialized model under __web_view_model or a URL under __url;
 * without them the host activity is finished before any view is set up.
 */
public class WebFragment extends BaseFragment {

    /**
     * Assigned only in onViewCreated within this class and read by setupTitleBar, loadPage,
     * updateTitle and the callNativeLogin handler.
     */
    protected WebViewModel webViewModel;

    private BaseWebView webView;

    protected JsBridge jsBridge;
    /**
     * Created at the end of initViews, which runs only when the arguments were valid, so every
     * lifecycle method checks it for null before forwarding.
     */
    private WebPluginManager webController;

    /**
     * Share channels delivered by the initEntrance bridge call through titleHandler; the More
     * button and share menu do nothing while this is null or empty.
     */
    private List<ShareParams> shareEntrances;

    /**
     * Photo target created when the user picks the camera; handleFileResult turns it into the
     * result Uri for request 1006 and then clears it together with fileCallback.
     */
    private File cameraImageFile;
    /**
     * Pending answer for the page's file input, stored by fileChooserListener and answered then
     * cleared in handleFileResult.
     */
    private ValueCallback<Uri> fileCallback;

    private View rootView;
    protected WebTitleBar titleBar;
    /**
     * Gate for the setTitle bridge method: a fresh one-count latch is made at each onPageStarted
     * and counted down at onPageFinished, at the next onPageStarted and in onDestroy, so a thread
     * waiting on it is released once its page finishes, is replaced or the fragment is destroyed.
     */
    private CountDownLatch pageLatch;
    private ImageView errorImage;
    private TextView errorText;
    private View errorView;
    private ProgressBar progressBar;
    /**
     * Argument key read with getBoolean, so the title bar stays hidden unless the caller puts true
     * under it.
     */
    public static final String SHOW_TITLE_BAR = "showTitleBar";

    /**
     * Main-looper handler used only for the delayed progress-bar hide; message 4096 is posted by
     * hideProgress(false) and removed by updateProgress while loading continues.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4096:
                    hideProgress(true);
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment attaches the returned view itself.
        rootView = inflater.inflate(R.layout.a_webview_main, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments there is nothing to load, so the whole host activity is closed rather
        // than showing an empty page.
        if (getArguments() == null) {
            getActivity().finish();
            return;
        }

        // A serialized model takes priority; the separate __url, __title and __product extras are
        // read only when it is absent.
        if (getArguments().getSerializable("__web_view_model") != null) {
            webViewModel = (WebViewModel) getArguments().getSerializable("__web_view_model");
        } else if (getArguments().getString("__url") == null) {
            Logger.warn("WebActivity can not get WebViewModel from extra data, exit.");
            getActivity().finish();
            return;
        } else {
            webViewModel = new WebViewModel();
            webViewModel.url = getArguments().getString("__url");
            // An explicit title pins the title bar: canChangeWebViewTitle false makes updateTitle
            // return early, although the setTitle bridge method can still replace it.
            if (getArguments().getString("__title") != null) {
                webViewModel.title = getArguments().getString("__title");
                webViewModel.canChangeWebViewTitle = false;
            }
            if (getArguments().getString("__product") != null) {
                webViewModel.product = getArguments().getString("__product");
            }
        }

        // Runs only after webViewModel is set, since every step of initViews reads it.
        initViews(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Skipped when onViewCreated finished the activity early and initController never ran.
        if (webController != null) {
            webController.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the WebView suspend and resume its page processing along with the fragment; the
        // plugins follow right after.
        if (webView != null) {
            webView.onResume();
        }
        if (webController != null) {
            webController.resume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Plugin state goes into the saved bundle, while initController restores state from the
        // fragment arguments, not from this bundle.
        if (webController != null) {
            webController.saveState(outState);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The plugin manager sees every result first, including the 1005 and 1006 file results
        // handled below.
        if (webController != null) {
            webController.onActivityResult(requestCode, resultCode, data);
        }

        // 1005 is the gallery pick and 1006 the camera capture started by fileChooserListener;
        // other codes are left to the plugin manager.
        switch (requestCode) {
            case 1005:
            case 1006:
                handleFileResult(requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
        if (webController != null) {
            webController.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (webController != null) {
            webController.stop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always reported as consumed, even when goBack finds no history and finishes the
        // activity; other keys fall to the base class.
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack(true);
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        hideProgress(true);

        // The WebView is removed from its parent and its children before destroy, so the view tree
        // no longer holds it during teardown.
        if (webView != null) {
            ViewGroup viewGroup = (ViewGroup) webView.getParent();
            viewGroup.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
        // The plugin manager gets destroy, release and unregister in that order.
        if (webController != null) {
            webController.destroy();
            webController.release();
            webController.unregister();
        }

        // Releases any setTitle worker thread still waiting on the current page; after waking, it
        // checks getActivity before touching the title bar.
        if (pageLatch != null) {
            pageLatch.countDown();
        }
        if (jsBridge != null) {
            jsBridge.clearMethods();
        }
    }

    /**
     * 获取WebView实例
     */
    public WebView getWebView() {
        return webView;
    }

    /**
     * add custom url interceptor
     */
    protected void addUrlInterceptor(UrlInterceptor interceptor) {
        // Requires initViews to have run, because webView is null before that; setupUrlHandlers
        // instead adds its interceptors to the InnerWebViewClient.
        webView.addUrlInterceptor(interceptor);
    }

    /**
     * 获取JsBridge3实例, 用于直接响应web端消息或向web端发送消息
     */
    public JsBridge getJsBridge3() {
        // Returns null before initViews binds the WebView; once bound, this is the same bridge
        // that loadPage stores in jsBridge.
        return webView == null ? null : webView.getJsBridge();
    }

    /**
     * Empty hook, not called anywhere in this class.
     */
    @Deprecated
    protected void onTitleChanged(String title) {
    }

    /**
     * Empty hook, not called anywhere in this class.
     */
    @Deprecated
    protected void onPageReady() {
    }

    /**
     * 更新进度
     */
    protected void updateProgress(int progress) {
        // Calls that arrive before initViews has bound the bar are ignored.
        if (progressBar != null) {
            if (progressBar.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }

            // Values are folded into 0 to 100: a negative value is negated and anything above 100
            // keeps only its remainder, so -30 becomes 30, 150 becomes 50 and 200 becomes 0.
            if (progress < 0) {
                progress = -progress;
            }
            if (progress > 100) {
                progress %= 100;
            }

            // Any value other than 100 cancels a pending hide, so a new load keeps the bar
            // visible; exactly 100 schedules the hide 300 ms later while the bar shows full.
            if (progress != 100) {
                handler.removeMessages(4096);
            } else {
                hideProgress(false);
            }
            progressBar.setProgress(progress);
        }
    }

    /**
     * 隐藏进度条
     */
    protected void hideProgress(boolean force) {
        // force hides at once; otherwise the hide is queued on handler, so repeated calls within
        // 300 ms collapse into one delayed hide.
        if (force) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        } else {
            handler.removeMessages(4096);
            handler.sendEmptyMessageDelayed(4096, 300);
        }
    }

    /**
     * 显示分享菜单
     */
    protected void showShareMenu() {
        Logger.tagged("WebActivity").d("invokeEntrance");
        final ShareMenu shareMenu = new ShareMenu();
        // With no entrances from initEntrance, no menu is built at all.
        if (shareEntrances != null && !shareEntrances.isEmpty()) {
            shareMenu.show(getActivity(), shareEntrances, new ShareActionListener() {
                @Override
                public void onShareModelReady(OneKeyShareModel model) {
                    // The chosen channel's model is passed straight to ShareApi with no result
                    // listener.
                    ShareApi.show(getActivity(), model, (PlatformActionListener) null);
                }

                @Override
                public void onShareComplete() {
                    // A finished share reloads the current page.
                    webView.reload();
                }

                @Override
                public void onDismiss() {
                    // Closing the menu sends the action_intent_broadcast_close broadcast through
                    // the host activity.
                    Intent intent = new Intent();
                    intent.setAction("action_intent_broadcast_close");
                    getActivity().sendBroadcast(intent);
                }

                @Override
                public void onChannelClick(ShareParams data) {
                }
            });
        }
    }

    /**
     * 显示更多按钮
     */
    protected void showMoreButton() {
        Logger.tagged("WebActivity").d("showEntrance");
        // The button is revealed only when entrances exist, and its click opens the same menu as
        // the invokeEntrance bridge call; calling this again just replaces the listener.
        if (shareEntrances != null && !shareEntrances.isEmpty()) {
            titleBar.setMoreBtnVisibility(View.VISIBLE);
            titleBar.setOnMoreClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShareMenu();
                }
            });
        }
    }

    /**
     * 隐藏更多按钮
     */
    protected void hideMoreButton() {
        Logger.tagged("WebActivity").d("hideEntrance");
        titleBar.setMoreBtnVisibility(View.GONE);
    }

    private void initViews(View rootView, Bundle savedInstanceState) {
        titleBar = (WebTitleBar) rootView.findViewById(R.id.web_title_bar);
        progressBar = (ProgressBar) rootView.findViewById(R.id.webview_loading_progress);
        webView = (BaseWebView) rootView.findViewById(R.id.web_view);
        errorView = rootView.findViewById(R.id.web_error_view);
        errorImage = (ImageView) rootView.findViewById(R.id.web_error_image);
        errorText = (TextView) rootView.findViewById(R.id.web_error_text);

        setupTitleBar();

        loadPage();

        initController();
    }

    private void setupTitleBar() {
        // An empty model title leaves the bar as the layout set it; the close button starts hidden
        // until onPageFinished sees back history.
        if (!TextUtils.isEmpty(webViewModel.title)) {
            titleBar.setTitleName(webViewModel.title);
        }
        titleBar.setCloseBtnVisibility(View.GONE);

        titleBar.setMoreBtnVisibility(View.GONE);
        titleBar.setOnBackClickListener(backClickListener);
        titleBar.setOnCloseClickListener(closeClickListener);

        boolean showTitleBar = getArguments().getBoolean(SHOW_TITLE_BAR);
        titleBar.setVisibility((showTitleBar) ? View.VISIBLE : View.GONE);

    }

    private void updateTitle(WebView view, String url) {
        // Pages opened with an explicit __title never have it changed here.
        if (!webViewModel.canChangeWebViewTitle) {
            return;
        }
        // onPageFinished passes the page title as url, not an address; an empty title clears the
        // bar.
        if (TextUtils.isEmpty(url)) {
            titleBar.setTitleName("");
            return;
        }
        String hostPath = getHostPath(view.getUrl());
        String urlHostPath = getHostPath(url);
        if (!TextUtils.isEmpty(url) && !"about:blank".equals(url) &&
                !hostPath.startsWith(urlHostPath)) {
            titleBar.setTitleName(url);
        } else {
            titleBar.setTitleName("");
        }
    }

    private String getHostPath(String url) {
        int start = 0;
        int end = url.length();
        if (url.startsWith("http")) {
            start = url.indexOf("//");
            if (start < 0) {
                start = 0;
            } else {
                start += 2;
            }
        }

        if (url.contains("?")) {
            end = url.indexOf('?');
        }

        url = url.substring(start, end);
        return url;
    }

    private void loadPage() {
        // An empty URL closes the host activity before any client or bridge is installed.
        if (TextUtils.isEmpty(webViewModel.url)) {
            getActivity().finish();
            return;
        }

        // isSupportCache chooses normal caching; otherwise every load bypasses the cache.
        webView.setCacheMode(webViewModel.isSupportCache ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);

        // Interceptors are attached before the client is set and before loadUrl runs.
        InnerWebViewClient webViewClient = new InnerWebViewClient();
        setupUrlHandlers(webViewClient);
        webView.setBaseWebViewClient(webViewClient);

        // The existing chrome client is kept so alerts and confirms still use its handling, while
        // the replacement, built on the same bridge, sends progress to updateProgress.
        final SimpleWebChromeClient chromeClient = webView.getSimpleWebChromeClient();
        webView.setBaseWebChromeClient(new SimpleWebChromeClient(webView.getJsBridge()) {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return chromeClient.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return chromeClient.onJsConfirm(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                updateProgress(newProgress);
            }
        });

        // buildUrl runs after registration, so its clearMethods call for a model with isSuportJs
        // false removes everything registered here.
        jsBridge = webView.getJsBridge();
        webView.setFileChooserListener(fileChooserListener);

        registerJsHandlers(jsBridge);
        // The whitelist restriction applies only while the webview_jsbridge_whitelist_trigger
        // toggle allows it; otherwise every page keeps the full method set.
        if (ApolloSdk.getToggle("webview_jsbridge_whitelist_trigger").isAllow()) {
            registerWhitelistHandlers(jsBridge);
        }

        // Common parameters and a signature are added when any of the three model flags is set or
        // the URL is whitelisted; otherwise a token value already in the URL is emptied, e.g.
        // a?token=abc&x=1 becomes a?token=&x=1.
        String url = webViewModel.url;
        if (webViewModel.isPostBaseParams || webViewModel.isCommonModel || webViewModel.isAddCommonParam ||
                WebWhitelist.getInstance().isInWhitelist(url, getActivity())) {
            url = buildUrl(url);
        } else if (url.contains("token")) {
            url = url.replaceAll("(token=[^&]*)", "token=");
        }

        // A product name is appended to the user agent before the first load.
        if (!TextUtils.isEmpty(webViewModel.product)) {
            JsBridge.appendUserAgent(getActivity(), webView.getSettings(),
                    webViewModel.product);
        }

        // 日志中隐藏 token
        Logger.info("WebActivity", "loadUrl: " + url.replaceAll("(token=[^&]*)", "token=***"));
        // Subclasses may rewrite the final URL in decorateUrl; the retry listener also passes
        // reloaded URLs through it.
        webView.loadUrl(decorateUrl(url));
    }

    /**
     * The default leaves the URL unchanged; it is applied to the first load and to error retries,
     * but not to goBack.
     */
    protected String decorateUrl(String url) {
        return url;
    }

    private void registerWhitelistHandlers(final JsBridge bridge) {
        // Pages outside the whitelist lose the listed methods, while whitelisted pages keep
        // everything that registerJsHandlers added.
        if (!WebWhitelist.getInstance().isInWhitelist(webViewModel.url, getActivity())) {
            bridge.removeMethod("getSystemInfo");
            bridge.removeMethod("getUserInfo");
            bridge.removeMethod("getLocationInfo");
            bridge.removeMethod("getContacts");
            bridge.removeMethod("callNativeLoginWithCallback");
            bridge.removeMethod("traceLog");
            bridge.removeMethod("apolloGetToggle");
            bridge.removeMethod("callNativeLogin");
            bridge.removeMethod("payByWX");
            bridge.removeMethod("payByAl");
            // Reached only for pages outside the whitelist while the toggle is on, after the
            // removals, so an override can add methods for such pages.
            onRegisterJsHandlers(bridge);
        }
    }

    protected void onRegisterJsHandlers(JsBridge bridge) {
    }

    private String buildUrl(String url) {

        Uri.Builder builder = Uri.parse(url).buildUpon();

        // With script support off, the whole bridge is emptied, including the methods loadPage
        // registered just before.
        if (!webViewModel.isSuportJs) {
            jsBridge.clearMethods();
        }

        // CommonParams adds the shared query parameters, then sign produces the final Uri from the
        // built one; its string form is what gets loaded.
        CommonParams.append(getActivity(), builder);

        Uri result = builder.build();
        result = CommonParams.sign(result);
        String resultStr = result.toString();

        // 日志中隐藏 token
        Logger.info("WebActivity", "loadUrl: " + resultStr.replaceAll("(token=[^&]*)", "token=***"));
        return resultStr;
    }

    private void initController() {
        // Runs after the first loadUrl has been issued; plugin state comes from the fragment
        // arguments before the plugins are loaded.
        webController = new WebPluginManager();
        webController.restoreState(getArguments());
        webController.loadPlugins();
    }

    private void setupUrlHandlers(SimpleWebViewClient webViewClient) {
        // Each interceptor returns true only when it has launched an external activity, which
        // keeps the WebView from loading that URL; otherwise the URL passes on.
        webViewClient.addUrlInterceptor(new UrlInterceptor() {
            @Override
            public boolean shouldIntercept(WebView view, String url) {
                boolean result = false;
                // The test uses contains, so .apk anywhere in the URL, query included, opens it
                // with ACTION_VIEW.
                if (url.contains(".apk")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    getActivity().startActivity(intent);
                    result = true;
                }
                return result;
            }
        });
        webViewClient.addUrlInterceptor(new UrlInterceptor() {
            @Override
            public boolean shouldIntercept(WebView view, String url) {
                boolean result = false;
                // ACTION_DIAL opens the dialer with the number filled in, without placing the
                // call.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(url));
                    getActivity().startActivity(intent);
                    result = true;
                }
                return result;
            }
        });
        webViewClient.addUrlInterceptor(new UrlInterceptor() {
            @Override
            public boolean shouldIntercept(WebView view, String url) {
                boolean result = false;
                // ACTION_SENDTO with the sms: URI hands the message to a messaging app.
                if (url.startsWith("sms:")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    getActivity().startActivity(intent);
                    result = true;
                }
                return result;
            }
        });
        // The weixin: scheme here and the alipays: scheme below are handed to whichever installed
        // app handles them.
        webViewClient.addUrlInterceptor(new UrlInterceptor() {
            @Override
            public boolean shouldIntercept(WebView view, String url) {
                boolean result = false;
                if (url.startsWith("weixin:")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    getActivity().startActivity(intent);
                    result = true;
                }
                return result;
            }
        });
        webViewClient.addUrlInterceptor(new UrlInterceptor() {
            @Override
            public boolean shouldIntercept(WebView view, String url) {
                boolean result = false;
                if (url.startsWith("alipays:")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    getActivity().startActivity(intent);
                    result = true;
                }
                return result;
            }
        });
    }

    /**
     * Registers the default method set; the whitelist removals in registerWhitelistHandlers run
     * after it, so they also apply to methods an override adds here.
     */
    protected void registerJsHandlers(JsBridge bridge) {
        new InitConfigHandler().registerTo(bridge);
        new SystemInfoHandler().registerTo(bridge);
        new UserInfoHandler().registerTo(bridge);
        new GetLocationInfoHandler().registerTo(bridge);
        new RefreshPageHandler().registerTo(bridge);
        new ClientInfoHandler().registerTo(bridge);
        new OpenPageHandler().registerTo(bridge);

        // Each share platform is exposed under a snake_case and a camelCase name that share one
        // handler instance.
        ShareHandler shareWeixinTimeline = new ShareHandler(WechatMoments.NAME);
        bridge.addMethod("share_weixin_timeline", shareWeixinTimeline);
        bridge.addMethod("shareWeixinTimeline", shareWeixinTimeline);

        ShareHandler shareWeixinAppmsg = new ShareHandler(Wechat.NAME);
        bridge.addMethod("share_weixin_appmsg", shareWeixinAppmsg);
        bridge.addMethod("shareWeixinAppmsg", shareWeixinAppmsg);

        ShareHandler shareSinaWeibo = new ShareHandler(SinaWeibo.NAME);
        bridge.addMethod("share_sina_weibo", shareSinaWeibo);
        bridge.addMethod("shareSinaWeibo", shareSinaWeibo);

        ShareHandler shareQqAppmsg = new ShareHandler(QQ.NAME);
        bridge.addMethod("share_qq_appmsg", shareQqAppmsg);
        bridge.addMethod("shareQqAppmsg", shareQqAppmsg);

        ShareHandler shareQzone = new ShareHandler(QZone.NAME);
        bridge.addMethod("share_qzone", shareQzone);
        bridge.addMethod("shareQzone", shareQzone);

        // Opens native login with the last known coordinates as key_lat and key_lng strings, then
        // finishes this activity at once; the login listener reopens the page later.
        BaseJsHandler callNativeLoginHandler = new NoOpHandler().setInterceptor(new JsInterceptor() {
            @Override
            public void intercept(WebView webView, JsBridge jsBridge, JsRequest jsRequest, JsResponse jsResponse) {
                final Activity activity = getActivity();
                LoginCallbacks.LoginCallback callback = new LoginCallbacks.LoginCallback() {
                    @Override
                    public void onSucc() {
                        LoginFacade.removeLoginFinishListener(this);
                        // On success a new WebActivity opens the WebView's current URL with the
                        // same product; the listener removes itself on both success and failure,
                        // so it fires once.
                        Intent intent = new Intent(activity, WebActivity.class);
                        WebViewModel webModel = new WebViewModel();
                        webModel.url = webView.getUrl();
                        webModel.product = webViewModel.product;
                        intent.putExtra("__web_view_model", webModel);
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onFail() {
                        LoginFacade.removeLoginFinishListener(this);
                    }
                };
                LoginFacade.addLoginFinishListener(callback);
                // Location may be null, in which case the bundle is sent empty.
                LocationHelper.LocationData location = LocationHelper.getInstance(App.getInstance()).getLocation();
                Bundle bundle = new Bundle();
                if (location != null) {
                    bundle.putString("key_lat", String.valueOf(location.getLatitude2()));
                    bundle.putString("key_lng", String.valueOf(location.getLongitude2()));
                }
                LoginFacade.go2LoginActivity(getActivity(), getActivity().getPackageName(), bundle);

                getActivity().finish();
            }
        });
        bridge.addMethod("callNativeLogin", callNativeLoginHandler);

        // Three aliases share one close handler; createCloseHandler is the override point for
        // changing how a page close behaves.
        NoOpHandler closeHandler = createCloseHandler();
        bridge.addMethod("web_page_close", closeHandler);
        bridge.addMethod("page_close", closeHandler);
        bridge.addMethod("closePage", closeHandler);

        // initEntrance results pass through titleHandler, which stores the share entrances and an
        // optional image.
        new InitEntranceHandler().setInterceptor(titleHandler).registerTo(bridge);

        BaseJsHandler showEntranceHandler = new NoOpHandler().setInterceptor(new JsInterceptor() {
            @Override
            public void intercept(WebView webView, JsBridge jsBridge, JsRequest jsRequest, JsResponse jsResponse) {
                showMoreButton();
            }
        });
        bridge.addMethod("show_entrance", showEntranceHandler);
        bridge.addMethod("showEntrance", showEntranceHandler);

        BaseJsHandler hideEntranceHandler = new NoOpHandler().setInterceptor(new JsInterceptor() {
            @Override
            public void intercept(WebView webView, JsBridge jsBridge, JsRequest jsRequest, JsResponse jsResponse) {
                hideMoreButton();
            }
        });
        bridge.addMethod("hide_entrance", hideEntranceHandler);
        bridge.addMethod("hideEntrance", hideEntranceHandler);

        BaseJsHandler invokeEntranceHandler = new NoOpHandler().setInterceptor(new JsInterceptor() {
            @Override
            public void intercept(WebView webView, JsBridge jsBridge, JsRequest jsRequest, JsResponse jsResponse) {
                showShareMenu();
            }
        });
        bridge.addMethod("invoke_entrance", invokeEntranceHandler);
        bridge.addMethod("invokeEntrance", invokeEntranceHandler);

        // setTitle answers the page at once with an empty response carrying the request id, then
        // applies the title later on the UI thread.
        new BaseJsHandler() {
            @Override
            protected String[] getCommands() {
                return new String[]{"setTitle"};
            }

            @Override
            protected JsResponse execute(WebView webView, JsBridge
                    jsBridge, final JsRequest jsRequest) throws JsBridgeException {
                // A background thread waits on the current page latch, so a title set while
                // loading is applied after onPageFinished has run its own updateTitle and is not
                // overwritten by it.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // With no latch yet, or after an interruption, the thread goes on at
                            // once.
                            if (pageLatch != null) {
                                pageLatch.await();
                            }
                        } catch (InterruptedException e) {
                        }
                        // The fragment may have lost its activity while waiting; in that case the
                        // title is dropped.
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // An empty or missing title leaves the bar unchanged.
                                String title = jsRequest.getParams().optString("title", null);
                                if (!TextUtils.isEmpty(title)) {
                                    titleBar.setTitleName(title);
                                }
                            }
                        });
                    }
                }.start();
                return new JsResponse(jsRequest.getId());
            }
        }.registerTo(bridge);
    }

    /**
     * The returned handler finishes the host activity when the page calls it.
     */
    protected
    @NonNull
    NoOpHandler createCloseHandler() {
        NoOpHandler closeHandler = new NoOpHandler();
        closeHandler.setInterceptor(new JsInterceptor() {
            @Override
            public void intercept(WebView webView, JsBridge jsBridge, JsRequest jsRequest, JsResponse jsResponse) {
                getActivity().finish();
            }
        });
        return closeHandler;
    }

    private void showErrorView(int errorCode, String description, String failingUrl) {
        errorView.setVisibility(View.VISIBLE);

        // Connection failures and unknown codes offer a retry by tapping the error view; not-found
        // and timeout show their own picture and text but clear the tap action.
        switch (errorCode) {
            case WebViewClient.ERROR_HOST_LOOKUP:
            case WebViewClient.ERROR_CONNECT:
            case WebViewClient.ERROR_PROXY_AUTHENTICATION:
                errorImage.setImageResource(R.drawable.icon_webview_error_connectfail);
                errorText.setText(R.string.webview_error_connectfail);
                errorView.setOnClickListener(errorRetryListener);
                break;
            case WebViewClient.ERROR_FILE_NOT_FOUND:
                errorImage.setImageResource(R.drawable.icon_webview_error_notfound);
                errorText.setText(R.string.webview_error_notfound);
                errorView.setOnClickListener(null);
                break;
            case WebViewClient.ERROR_TIMEOUT:
                errorImage.setImageResource(R.drawable.icon_webview_error_busy);
                errorText.setText(R.string.webview_error_busy);
                errorView.setOnClickListener(null);
                break;
            default:
                errorImage.setImageResource(R.drawable.icon_webview_error_connectfail);
                errorText.setText(R.string.webview_error_connectfail);
                errorView.setOnClickListener(errorRetryListener);
                break;
        }
    }

    /**
     * Retry listener that allows at most one attempt per 3000 ms.
     */
    private View.OnClickListener errorRetryListener = new View.OnClickListener() {
        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            long current = System.currentTimeMillis();
            if (current - lastClickTime >= 3000) {
                String url = webView.getUrl();
                // After onReceivedError on newer devices the WebView shows about:blank, so the
                // nearest earlier entry that is not blank is used instead; for history [A,
                // about:blank] at index 1, i = -1 reads A.
                if (TextUtils.equals(url, "about:blank")) {
                    url = "";
                    int i = -1;
                    WebBackForwardList list = webView.copyBackForwardList();
                    while (webView.canGoBackOrForward(i)) {
                        WebHistoryItem item = list.getItemAtIndex(list.getCurrentIndex() + i);
                        String rl = item == null ? null : item.getUrl();
                        if (rl != null && !rl.equals("about:blank")) {
                            url = rl;
                            break;
                        }
                        i--;
                    }
                }
                // When no usable URL is found, the error view stays visible, but the click still
                // counts toward the 3000 ms limit.
                if (!TextUtils.isEmpty(url)) {
                    webView.loadUrl(decorateUrl(url));
                    errorView.setVisibility(View.GONE);
                }
                lastClickTime = current;
            }
        }
    };

    private FileChooserListener fileChooserListener = new FileChooserListener() {
        @Override
        public void onFileChooser(ValueCallback<Uri> callback) {
            // The callback is kept until a result arrives; in the menu built from the avatar_menu
            // array, position 0 starts the camera and position 1 the gallery.
            fileCallback = callback;
            AvatarMenu avatarMenu = new AvatarMenu(getActivity(), rootView,
                    getActivity().getResources().getStringArray(R.array.avatar_menu));
            avatarMenu.setItemClickListener(new AvatarMenu.ItemClickListener() {
                @Override
                public void onItemClick(int position, String name) {
                    if (position == 0) { //take photo
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes into a file from FileUtil, which handleFileResult
                        // reads back for request 1006.
                        cameraImageFile = FileUtil.createImageFile();
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraImageFile));
                        try {
                            getActivity().startActivityForResult(intent, 1006);
                        } catch (Exception e) {
                            // If the launch throws, a cancelled result goes through
                            // onActivityResult at once, so the plugins see it, the page receives
                            // null and the pending state is cleared.
                            onActivityResult(1006, Activity.RESULT_CANCELED, null);
                        }
                    } else if (position == 1) { //choose file
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        try {
                            getActivity().startActivityForResult(intent, 1005);
                        } catch (Exception e) {
                            onActivityResult(1005, Activity.RESULT_CANCELED, null);
                        }
                    }
                }
            });
            avatarMenu.setCancelListener(new AvatarMenu.CancelListener() {
                @Override
                public void onCancel() {
                    // Dismissing the menu is routed as a 1006 result so the pending callback is
                    // answered and cleared; with no camera file pending, that answer is null.
                    onActivityResult(1006, Activity.RESULT_OK, null);
                }
            });
            avatarMenu.show();
        }
    };

    /**
     * The callback is answered even when no Uri was produced, and both pending fields are cleared
     * so the next chooser starts clean.
     */
    private void handleFileResult(int requestCode, int resultCode, Intent intent) {
        Uri resultUri = null;
        if (requestCode == 1005 && resultCode == Activity.RESULT_OK) {
            String result = intent.getDataString();
            if (result != null) {
                resultUri = Uri.parse(result);
            }
        }

        // The camera result gives no data of its own, so the file prepared before launch becomes
        // the result.
        if (requestCode == 1006 && resultCode == Activity.RESULT_OK && cameraImageFile != null) {
            resultUri = Uri.fromFile(cameraImageFile);
        }

        if (fileCallback != null) {
            fileCallback.onReceiveValue(resultUri);
        }

        fileCallback = null;
        cameraImageFile = null;
    }

    protected class InnerWebViewClient extends SimpleWebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Releases any setTitle thread still waiting on the previous page before its latch is
            // replaced.
            if (pageLatch != null) {
                pageLatch.countDown();
            }
            pageLatch = new CountDownLatch(1);
            super.onPageStarted(view, url, favicon);

            // Entrances belong to one page, so the More button is hidden at each new load until
            // that page calls showEntrance again.
            hideMoreButton();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // The close button appears only when there is history that the back button could step
            // through.
            if (webView.canGoBack()) {
                titleBar.setCloseBtnVisibility(View.VISIBLE);
            } else {
                titleBar.setCloseBtnVisibility(View.GONE);
            }

            // The delayed hide lets the bar show full progress briefly before it disappears.
            hideProgress(false);

            // view.getTitle() is passed as the url parameter, so the page title is checked against
            // the address.
            updateTitle(view, view.getTitle());
            if (pageLatch != null) {
                pageLatch.countDown();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the request instead of proceeding.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.info("WebActivity", "InnerWebViewClient#onReceivedError: " + errorCode + "|" + description + "|" + failingUrl);
            hideProgress(true);

            // Older API levels clear the view; newer ones load about:blank, which is why goBack
            // and the retry listener skip about:blank entries.
            if (Build.VERSION.SDK_INT < 18) {
                view.clearView();
            } else {
                view.loadUrl("about:blank");
            }
            showErrorView(errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.info("WebActivity", "InnerWebViewClient#shouldOverrideUrlLoading: " + url);
            // Bridge event handlers are cleared on each navigation seen here, before the base
            // class decides whether to override it.
            if (view instanceof BaseWebView) {
                ((BaseWebView) view).getJsBridge().clearEventHandler();
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Expects tag to be an Object[] holding the entrance list first and the custom image URL
     * second; any other tag is ignored.
     */
    private JsInterceptor titleHandler = new JsInterceptor() {
        @Override
        public void intercept(WebView webView, JsBridge jsBridge, JsRequest jsRequest, JsResponse jsResponse) {
            if (jsResponse.tag instanceof Object[]) {
                Object[] params = (Object[]) jsResponse.tag;
                applyShareConfig((List<ShareParams>) params[0], (String) params[1]);
            }
        }

        private void applyShareConfig(List<ShareParams> entrances, String customImageUrl) {
            shareEntrances = entrances;
            if (!TextUtils.isEmpty(customImageUrl)) {
                // Glide loads the custom image into the title bar's right-hand image.
                Glide.with(getActivity()).load(customImageUrl).into(titleBar.getRightImage());
            }
        }
    };

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goBack(true);
        }
    };

    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().finish();
        }
    };

    /**
     * 退到上一页
     *
     * @param finishIfNoHistory 如果没有可退后页面的时候，是否关闭 Activity
     */
    public boolean goBack(boolean finishIfNoHistory) {
        // Walks back from one step (i = -1), skips entries equal to the current URL or to
        // about:blank, and jumps straight to the first other entry; for history [A, B, B] at index
        // 2 with B current, i = -1 is skipped and i = -2 reaches A, so goBackOrForward(-2).
        hideMoreButton();
        boolean historyReplaced = false;
        String url, currentUrl;
        int i = -1;
        WebBackForwardList list = webView.copyBackForwardList();
        currentUrl = webView.getUrl();
        while (webView.canGoBackOrForward(i)) {
            // When the current page is the about:blank error page and the network is down, the
            // activity is closed instead; this check runs only if at least one back step exists,
            // and returns true.
            if (TextUtils.equals(currentUrl, "about:blank") && !NetworkUtil.isNetworkAvailable(getActivity())) {
                getActivity().finish();
                return true;
            }
            WebHistoryItem item = list.getItemAtIndex(list.getCurrentIndex() + i);
            url = item == null ? null : item.getUrl();
            if (url != null && !TextUtils.equals(url, currentUrl) && !TextUtils.equals(url, "about:blank")) {
                webView.goBackOrForward(i);
                historyReplaced = true;
                break;
            }
            i--;
        }
        // With no usable entry, the activity closes only when the caller asked for it.
        if (!historyReplaced && finishIfNoHistory) {
            getActivity().finish();
        }

        // true means the WebView moved back in history; false means nothing was navigated.
        return historyReplaced;
    }
}
