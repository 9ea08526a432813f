package com.didi.sdk.webview;

import java.io.Serializable;

/**
 * What a web page screen opens: the URL, the title to show until the page gives its own, the
 * product line (added to the user agent) and the loading switches.
 */
public class WebViewModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public String url;
    public String title;
    public String product;
    /** Whether the page's own title may replace {@link #title}. */
    public boolean canChangeWebViewTitle = true;
    /** Whether the page may come from the web cache. */
    public boolean isSupportCache = true;
    /** Whether the common parameters (token, ids, location) are added to the URL. */
    public boolean isPostBaseParams = true;
    public boolean isCommonModel = false;
    public boolean isAddCommonParam = false;
    /** Whether the page may call the JS bridge. */
    public boolean isSuportJs = true;
    /** Class name of the page plugin (a WebPlugin) the page container loads, if any. */
    public String pluginClassName;

    public String getPluginClassName() {
        return pluginClassName;
    }

    @Override
    public String toString() {
        return "WebViewModel{url=" + url + ", title=" + title + ", product=" + product + "}";
    }
}
