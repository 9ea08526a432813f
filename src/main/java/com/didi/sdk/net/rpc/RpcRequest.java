package com.didi.sdk.net.rpc;

import android.net.Uri;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * One call of an RPC method, as {@link RpcFactory} read it from the method's annotations and
 * arguments: where it goes, what it sends and the tag that names it.
 */
public class RpcRequest {

    private final Uri uri;
    private final Map<String, String> metadata;
    private final Method method;
    private final Class<? extends RpcApi> apiClass;
    private final Object[] args;
    private final Map<String, Object> pathParams;
    private final Map<String, Object> queryParams;
    private final Map<String, Object> cookies;
    private final Object body;
    private final Object[] extraArgs;
    private final Object tag;

    public RpcRequest(Uri uri, Map<String, String> metadata, Method method, Class<? extends RpcApi> apiClass,
                      Object[] args, Map<String, Object> pathParams, Map<String, Object> queryParams,
                      Map<String, Object> cookies, Object body, Object[] extraArgs, Object tag) {
        this.uri = uri;
        this.metadata = metadata;
        this.method = method;
        this.apiClass = apiClass;
        this.args = args;
        this.pathParams = pathParams;
        this.queryParams = queryParams;
        this.cookies = cookies;
        this.body = body;
        this.extraArgs = extraArgs;
        this.tag = tag;
    }

    /** The base URL; the paths of the interface and the method are appended to it. */
    public Uri getUri() {
        return uri;
    }

    /** Headers and client settings (rpc.http.*.timeout in ms, rpc.certificate.verification). */
    public Map<String, String> getMetadata() {
        return metadata;
    }

    public Method getMethod() {
        return method;
    }

    public Class<? extends RpcApi> getApiClass() {
        return apiClass;
    }

    public Object[] getArgs() {
        return args;
    }

    /** Named parameters, substituted for {name} in a path template. */
    public Map<String, Object> getPathParams() {
        return pathParams;
    }

    public Map<String, Object> getQueryParams() {
        return queryParams;
    }

    public Map<String, Object> getCookies() {
        return cookies;
    }

    /** The body fields (a Map), written by the method's body serializer. */
    public Object getBody() {
        return body;
    }

    /** Arguments with no parameter annotation. */
    public Object[] getExtraArgs() {
        return extraArgs;
    }

    public Object getTag() {
        return tag;
    }
}
