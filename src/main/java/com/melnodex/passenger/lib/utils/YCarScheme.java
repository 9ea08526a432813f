/*
 * Builds and parses the app's own scheme URIs. The static builders fill the string resource
 * ycar_scheme_format with a path text from another resource and an optional query. SchemeURI holds
 * prebuilt URIs for a few fixed paths. SchemeModel goes the other way: it splits a received URI
 * into scheme, host, port, path and query parameters, checks whether the path is the webview path,
 * and builds the target web URL from the "url" parameter.
 */
package com.melnodex.passenger.lib.utils;

import android.net.Uri;

import com.melnodex.passenger.R;
import com.melnodex.passenger.base.App;

import java.io.Serializable;
import java.util.HashMap;

public class YCarScheme {

    /**
     * URL参数名
     */
    private static final String URL_KEY = "url";

    public static class SchemeModel implements Serializable {

        public String url;
        public String scheme;
        public String host;
        public int port;
        public String query;
        private String path;
        /**
         * Holds each parameter's value as getQueryParameter returns it, which is decoded; for a
         * repeated name only the first value is kept.
         */
        public HashMap<String, Object> hashMapQuerys = new HashMap<String, Object>();

        public SchemeModel(String url) {
            Uri baseUri = Uri.parse(url);

            this.url = url;
            scheme = baseUri.getScheme();
            host = baseUri.getHost();
            // getPort returns -1 when the URI names no port.
            port = baseUri.getPort();
            path = baseUri.getPath();
            query = baseUri.getQuery();
            // getQueryParameterNames throws UnsupportedOperationException for a non-hierarchical
            // URI.
            for (String name : baseUri.getQueryParameterNames()) {
                if (baseUri.getQueryParameter(name) != null) {
                    hashMapQuerys.put(name, baseUri.getQueryParameter(name));
                }
            }
        }

        /**
         * 返回小写的path
         *
         * @return
         */
        public String getLowerCasePath() {
            return path.toLowerCase();
        }

        /**
         * 获取目标网址
         */
        public String getTargetUrl() {
            if (hashMapQuerys.containsKey(URL_KEY)) {
                // Passes the "url" parameter as the base, together with the whole parameter map
                // including "url", to UriBuilder.buildUrl.
                return    UriBuilder.buildUrl(hashMapQuerys.get(URL_KEY).toString(),hashMapQuerys);
            } else {
                // With no "url" parameter, a fixed default address is returned.
                return "http://www.company.example/index/index"; // 没有配置默认跳转到官网
            }
        }
        

        /**
         * 判断是不是跳webview
         * @return
         */
        public boolean isWebViewPath() {
            String webViewPath = App.getInstance().getString(R.string.ycar_scheme_path_webview);
            // Exact, case-sensitive match against the resource text, unlike getLowerCasePath.
            return webViewPath.equals(path);
        }
    }

    /****************** 基础方法 ****************/

    private static String buildSchemeWithQuery(int titleId, HashMap<String, Object> querys) {
        StringBuilder builder = new StringBuilder();
        // Pairs are joined with "&" in HashMap iteration order, so {a=1, b=2} may give "a=1&b=2"
        // or "b=2&a=1"; values are appended via toString().
        for (String key : querys.keySet()) {
            String encodedVal = querys.get(key).toString();
            if (builder.length() == 0) {
                builder.append(key).append("=").append(encodedVal);
            } else {
                builder.append("&").append(key).append("=").append(encodedVal);
            }
        }
        // The format takes two string arguments: the text of the titleId resource, then the query.
        return String.format(App.getInstance().getString(R.string.ycar_scheme_format),
                App.getInstance().getString(titleId),
                builder.toString());
    }

    public static String buildScheme(int titleId) {
        return String.format(App.getInstance().getString(R.string.ycar_scheme_format),
                App.getInstance().getString(titleId),
                "");
    }

    /**
     * 跳转webview，打开网页
     *
     * @param url
     * @return
     */
    public static String buildSchemeWithUrl(int titleId, String url) {
        // The query becomes "url=" followed by the url exactly as passed.
        return String.format(App.getInstance().getString(R.string.ycar_scheme_format),
                App.getInstance().getString(titleId),
                URL_KEY + "=" + url);
    }


    public enum SchemeURI{
        /**
         * Each constant is built when SchemeURI is first used, which needs App.getInstance() to
         * return the context by then.
         */
        HISTORYLIST(buildScheme(R.string.ycar_scheme_path_history)),
        SETTING(buildScheme(R.string.ycar_scheme_path_setting)),
        YCarWebView(buildScheme(R.string.ycar_scheme_path_webview));

        private String uri = "";

        private SchemeURI(String uri){
            this.uri = uri;
        }

        public String getUri() {
            return uri;
        }
    }
    
}
