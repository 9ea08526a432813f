/*
 * Handles two commands. "openNativeWebPage" always opens the request's url and title in a new
 * WebActivity. "openPage" routes by "target": "self" loads the URL in the current WebView, "blank"
 * opens a WebActivity, and "native" fires a browsable VIEW intent. Every path, including an
 * unknown target that opens nothing, returns an empty response with the request id.
 */
package com.didi.sdk.webview.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.didi.sdk.jsbridge_v5.BaseJsHandler;
import com.didi.sdk.jsbridge_v5.JsBridge;
import com.didi.sdk.jsbridge_v5.JsBridgeException;
import com.didi.sdk.jsbridge_v5.JsRequest;
import com.didi.sdk.jsbridge_v5.JsResponse;
import com.didi.sdk.webview.WebActivity;
import com.didi.sdk.webview.WebViewModel;

import org.json.JSONObject;

public class OpenPageHandler extends BaseJsHandler {

    @Override
    protected String[] getCommands() {
        return new String[]{"openNativeWebPage", "openPage"};
    }

    @Override
    protected JsResponse execute(WebView webView, JsBridge jsBridge, JsRequest request) throws JsBridgeException {
        JsResponse jsResponse = null;
        String cmd = request.getCmd();
        Context context = webView.getContext();
        JSONObject params = request.getParams();
        if ("openNativeWebPage".equals(cmd)) {
            openInWebActivity(context, params);
        } else if ("openPage".equals(cmd)) {
            String target = params.optString("target", "");
            String url = params.optString("url", "");
            // Target defaults to "", so a missing target falls to default and nothing is opened.
            switch (target) {
                case "self":
                    webView.loadUrl(url);
                    break;
                case "blank":
                    openInWebActivity(context, params);
                    break;
                case "native":
                    // The BROWSABLE category limits the intent to activities that accept links
                    // opened from a browser.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                    break;
                default:
                    break;
            }
        }
        jsResponse = new JsResponse(request.getId());
        return jsResponse;
    }

    private void openInWebActivity(Context context, JSONObject params) {
        // optString with no fallback returns "" when the key is absent, so the model never gets a
        // null url or title from here.
        String url = params.optString("url");
        String title = params.optString("title");
        WebViewModel webViewModel = new WebViewModel();
        webViewModel.url = url;
        webViewModel.title = title;
        Intent intent = new Intent(context, WebActivity.class);
        // This extra key must match the key WebActivity reads to restore the model.
        intent.putExtra("__web_view_model", webViewModel);
        context.startActivity(intent);
    }

}
