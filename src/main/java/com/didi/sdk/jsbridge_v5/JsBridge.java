/*
 * Routes JSON messages sent from a WebView page through a JS prompt to Java handlers keyed by
 * command. Each result goes back by loading a javascript: URL that calls the request's callback
 * function. handlePrompt parses the message into a JsRequest, looks up the handler in the map
 * filled by addMethod, turns its response or exception into a JsResponse, and confirms the prompt.
 * Responses with an attach action are delivered later through a completion listener. The class
 * also pushes events to a handler function the page registers, and adds a user-agent suffix with
 * the app version.
 */
package com.didi.sdk.jsbridge_v5;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {

    /**
     * Shared by every JsRequest that arrives without params, so handlers must not modify it.
     */
    static final JSONObject EMPTY_PARAMS;

    static {
        try {
            EMPTY_PARAMS = new JSONObject("{}");
        } catch (JSONException e) {
            throw new RuntimeException("Empty JSON object init error.");
        }
    }

    /**
     * Plain HashMap without locking; adding the same cmd twice keeps only the last handler.
     */
    private Map<String, JsHandler> handlers = new HashMap<String, JsHandler>();
    private String eventHandler;

    public void addMethod(String cmd, JsHandler handler) {
        JsLog.debug(JsLog.TAG, "[BRIDGE ADD METHOD] [" + cmd + "] -> " + handler);
        handlers.put(cmd, handler);
    }

    /** Same as {@link #addMethod(String, JsHandler)}. */
    public void registerHandler(String cmd, JsHandler handler) {
        addMethod(cmd, handler);
    }

    public JsHandler removeMethod(String cmd) {
        JsLog.debug(JsLog.TAG, "[BRIDGE DELETE METHOD] [" + cmd + "]");
        return handlers.remove(cmd);
    }

    public JsHandler getMethod(String cmd) {
        return handlers.get(cmd);
    }

    public void clearMethods() {
        JsLog.debug(JsLog.TAG, "[BRIDGE CLEAR METHODS]");
        if (handlers != null && handlers.size() > 0) {
            handlers.clear();
        }
    }

    /** 处理请求 @return true 表示请求已被消费 */
    public boolean handlePrompt(WebView webView, String url, String msg, String defaultVal, final JsPromptResult result) {
        JsRequest request = null;
        JsResponse response = null;
        try {
            // A missing id or cmd makes the JsRequest constructor throw, which lands in the outer
            // catch and returns false.
            request = new JsRequest(new JSONObject(msg));
            final String cmd = request.getCmd();
            JsHandler handler = getMethod(cmd);
            if (handler != null) {

                // 执行命令
                try {
                    response = handler.invoke(webView, this, request);
                    if (response == null) {
                        response = new JsResponse(request.getId());
                    }
                } catch (JsBridgeException e) {
                    // Both exception kinds map to errno 2001; a null message becomes the text null
                    // through the string concatenation.
                    response = new JsResponse(request.getId(), 2001, "" + e.getMessage());
                } catch (RuntimeException e) {
                    JsLog.error(JsLog.TAG, "[BRIDGE ERROR] '" + cmd + "' method failed", e);
                    response = new JsResponse(request.getId(), 2001, "" + e.getMessage());
                } finally {
                    // Keeps response non-null for the code below, whatever path led here.
                    if (response == null) {
                        response = new JsResponse(request.getId());
                    }
                }

                // 提供结果
                final String callback = request.getCallback();
                if (response.hasAttachAction()) {
                    // The view is held weakly so a pending response does not keep it alive; if it
                    // is collected before completion, the result is dropped.
                    final WeakReference<WebView> viewRef = new WeakReference<WebView>(webView);
                    final JsRequest finalRequest = request;
                    response.attach(new JsResponse.CompletionListener() {
                        @Override
                        public void onComplete(JsResponse response) {
                            WebView view = viewRef.get();
                            if (view != null) {
                                String js = buildCallbackJs(response, callback);
                                logExchange(finalRequest, response, js);
                                view.loadUrl(js);
                            }
                        }
                    });
                } else {
                    String js = buildCallbackJs(response, callback);
                    logExchange(request, response, js);
                    webView.loadUrl(js);
                }
                // The prompt is confirmed right away even for deferred responses, whose callback
                // runs later from onComplete.
                result.confirm();
                return true;
            } else {
                // An unknown cmd leaves the prompt unconfirmed and returns false.
                JsLog.debug(JsLog.TAG, "[BRIDGE ERROR] '" + cmd + "' method not found!");
            }
        } catch (Throwable e) {
            JsLog.error(JsLog.TAG, "", e);
        }
        return false;
    }

    private void logExchange(JsRequest request, JsResponse response, String js) {
        final String callback = request.getCallback();
        JsLog.debug(JsLog.TAG, String.format("[BRIDGE IN PARAMS]\n  cmd: %s\n  id: %s\n  callback: %s\n  params: %s",
                request.getCmd(), request.getId(), callback, request.getParams()));
        JsLog.debug(JsLog.TAG, String.format("[BRIDGE OUT PARAMS]\n  id: %s\n  errno: %d\n  errmsg: %s\n  result: %s",
                response.getCallbackId(), response.getErrno(), response.getErrmsg(), response.getResult()));
        JsLog.debug(JsLog.TAG, "[BRIDGE JS CODE]\n" + "  " + js);
    }

    private String buildCallbackJs(JsResponse response, String callback) {
        // Example: callback cb and response text {...} give javascript:try { cb({...}); } catch(e)
        // { cb({errno: 1002, errmsg: e.message}); }, so a throw inside the callback calls it again
        // with errno 1002.
        return String.format("javascript:try { %s(%s); } catch(e) { %s({errno: 1002, errmsg: e.message}); }",
                callback, response.toString(), callback);
    }

    public void setEventHandler(String eventHandler) {
        JsLog.debug(JsLog.TAG, "[BRIDGE EVENT HANDLER SET] " + eventHandler);
        this.eventHandler = eventHandler;
    }

    public void clearEventHandler() {
        setEventHandler(null);
    }

    /** The page is navigating away: the event handler it set belongs to the old page. */
    public void onUrlLoading() {
        clearEventHandler();
    }

    /** 分发事件 @return true 表示事件被消费 */
    public boolean dispatchEvent(WebView webView, JsEvent event) {
        // Read once into a local so one dispatch uses a single handler value even if the field is
        // cleared meanwhile.
        String handler = this.eventHandler;
        JsLog.debug(JsLog.TAG, String.format("[BRIDGE EVENT HANDLER]\n  eventname: %s\n  id: %s\n  errno: %d\n  errmsg: %s\n  result: %s",
                event.getEventName(), event.getCallbackId(), event.getErrno(), event.getErrmsg(), event.getResult()));
        boolean consumed = false;
        // With no handler set, as after onUrlLoading, the event is reported as not consumed.
        if (TextUtils.isEmpty(handler)) {
            JsLog.debug(JsLog.TAG, "[BRIDGE EVENT HANDLER] no handler to process!");
        } else {
            callJavascript(webView, handler, event.toString());
            consumed = true;
        }
        return consumed;
    }

    //universal method for call web js
    public static void callJavascript(WebView webView, String funcName, String paramString) {
        if (webView != null) {
            String js;
            if (TextUtils.isEmpty(paramString)) {
                // The call is wrapped in an empty catch so a page-side error never surfaces; an
                // empty paramString calls the function with no arguments.
                js = "javascript: try {" + funcName + "(); } catch(e) {}";
            } else {
                js = "javascript: try {" + funcName + "(" + paramString + "); } catch(e) {}";
            }
            JsLog.debug(JsLog.TAG, "[BRIDGE JS CODE]\n" + "  " + js);
            webView.loadUrl(js);
            return;
        }
        JsLog.error(JsLog.TAG,"webView is null when callJavascriptFunc funcName=" + funcName + ",json=" + paramString);
    }

    public static void appendUserAgent(Context context, WebSettings settings, String modularName) {
        String agent = settings.getUserAgentString();
        // The contains check stops repeated calls from appending the suffix twice; for example,
        // modularName pay and version 5.1.2 append didi.pay/5.1.2.
        if (!agent.contains("didi." + modularName)) {
            agent += " didi." + modularName + "/" + getAppVersion(context);
            settings.setUserAgentString(agent);
            JsLog.debug(JsLog.TAG, "[BRIDGE UA] " + agent);
        }
    }

    private static volatile String cachedAppVersion = "";
    private static final Pattern VERSION_PATTERN = Pattern.compile("(\\d+\\.\\d+\\.\\d+)\\-*.*");
    private static final Object versionLock = new Object();

    private static String getAppVersion(Context context) {
        String version;
        synchronized (versionLock) {
            version = cachedAppVersion;
        }
        // Two threads can both miss the cache on first use; each computes and stores the same
        // value.
        if (TextUtils.isEmpty(version)) {
            try {
                String packageName = context.getApplicationInfo().packageName;
                version = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
                // Only a versionName that matches the pattern is cached; a non-matching one is
                // returned as is and looked up again on the next call. If the lookup throws,
                // whatever was read from the cache is returned.
                if (version != null && version.length() > 0) {
                    Matcher matcher = VERSION_PATTERN.matcher(version);
                    if (matcher.matches()) {
                        version = matcher.group(1);
                        synchronized (versionLock) {
                            cachedAppVersion = version;
                        }
                    }
                }
            } catch (Exception ignored) {

            }
        }
        return version;
    }
}
