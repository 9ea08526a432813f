package com.didi.sdk.webview_v5;

/** Same role as {@link BaseWebViewClient}. */
public class SimpleWebViewClient extends BaseWebViewClient {
}
