/*
 * Turns calls on an interface proxy into RpcRequests: each argument is sorted by its parameter
 * annotations into query fields, body fields or extra arguments, and a trailing RpcCallback marks
 * the call as asynchronous. Every call gets a fresh Long tag from a shared counter. The transports
 * are created lazily by reflection once per factory, and the first one whose scheme list contains
 * the URL's lowercased scheme runs the request. Synchronous calls return the client's result and
 * let its exceptions propagate; for asynchronous calls, an exception thrown by the client goes to
 * the callback, on the main thread unless the callback parameter asks otherwise.
 */
package com.didi.sdk.net.rpc;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.didi.sdk.net.rpc.annotation.ThreadType;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Builds RPC services: an implementation of an {@link RpcApi} interface bound to a base URL (and
 * optional metadata: headers and rpc.http.* settings). Each call of a service method becomes an
 * {@link RpcRequest} run by the {@link RpcClient} of the base URL's scheme; an asynchronous call
 * returns its tag (a Long), which names it to {@link #cancel(Object)}.
 * {@code create}, {@code newRpcService} and {@code createService} are the same operation.
 */
public class RpcFactory {

    /** The transports, by class name (they are package-private in their own packages). */
    private static final String[] CLIENT_CLASSES = {"com.didi.sdk.net.rpc.http.HttpRpcClient"};

    /**
     * Shared by all factories, so tags are unique across them within the process; the first tag is
     * 1.
     */
    private static final AtomicLong TAGS = new AtomicLong();

    /** A context seen earlier, for factories made with none. */
    private static volatile Context lastContext;

    /**
     * Null only if no factory has yet been given a non-null context; passed to each transport
     * constructor.
     */
    private final Context context;
    /**
     * Built by clients() on first need and then reused; guarded by that method's lock.
     */
    private List<RpcClient> clients;

    public RpcFactory(Context context) {
        if (context != null) {
            // Stores the application context when there is one, so later factories built with null
            // share it.
            Context app = context.getApplicationContext();
            lastContext = app != null ? app : context;
        }
        this.context = context != null ? context : lastContext;
    }

    public <T> T create(Class<T> api, String baseUrl) {
        return create(api, baseUrl, null);
    }

    public <T> T create(Class<T> api, String baseUrl, Map<String, String> metadata) {
        // Copies the metadata so later changes by the caller do not reach requests; a null map
        // becomes empty.
        final Map<String, String> meta = metadata == null ? new HashMap<String, String>()
                : new HashMap<String, String>(metadata);
        final String url = baseUrl;
        final Class<T> apiClass = api;
        Object proxy = Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, new InvocationHandler() {
            @Override
            public Object invoke(Object self, Method method, Object[] args) throws Throwable {
                // equals, hashCode and toString are answered locally, with no request.
                if (method.getDeclaringClass() == Object.class) {
                    return invokeObjectMethod(self, method, args, apiClass, url);
                }
                // The proxy passes null args for a method with no parameters; the empty array
                // keeps args.length in call() from failing.
                return call(apiClass, url, meta, method, args == null ? new Object[0] : args);
            }
        });
        return api.cast(proxy);
    }

    public <T> T newRpcService(Class<T> api, String baseUrl) {
        return create(api, baseUrl, null);
    }

    public <T> T newRpcService(Class<T> api, String baseUrl, Map<String, String> metadata) {
        return create(api, baseUrl, metadata);
    }

    public <T> T createService(Class<T> api, String baseUrl) {
        return create(api, baseUrl, null);
    }

    /** Cancels the call with this tag. */
    public void cancel(Object tag) {
        for (RpcClient client : clients()) {
            client.cancel(tag);
        }
    }

    @SuppressWarnings("unchecked")
    private Object call(Class<?> api, String baseUrl, Map<String, String> metadata, Method method, Object[] args)
            throws Throwable {
        Annotation[][] annotations = method.getParameterAnnotations();
        Map<String, Object> query = new LinkedHashMap<String, Object>();
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        Map<String, Object> named = new LinkedHashMap<String, Object>();
        List<Object> extra = new ArrayList<Object>();
        RpcCallback<Object> callback = null;
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            // Only the last argument can be the callback; an RpcCallback in any other position is
            // treated like an ordinary argument.
            if (i == args.length - 1 && arg instanceof RpcCallback) {
                callback = (RpcCallback<Object>) arg;
                callback.setTypeIfUnknown(callbackType(method));
                continue;
            }
            String queryName = RpcAnnotations.queryName(annotations[i]);
            String bodyName = RpcAnnotations.bodyName(annotations[i]);
            // Arguments with neither a query nor a body annotation go to extra, in order.
            if (queryName == null && bodyName == null) {
                extra.add(arg);
                continue;
            }
            // A parameter carrying both kinds of annotation is put into both maps.
            if (queryName != null) {
                put(query, queryName, arg, named);
            }
            if (bodyName != null) {
                put(body, bodyName, arg, named);
            }
        }
        Object tag = TAGS.incrementAndGet();
        Uri uri = Uri.parse(String.valueOf(baseUrl));
        // Cookies are always empty here; named holds the non-spread query and body values and
        // serves as the path parameters.
        RpcRequest request = new RpcRequest(uri, metadata, method, (Class<? extends RpcApi>) api, args, named,
                query, Collections.<String, Object>emptyMap(), body, extra.toArray(), tag);
        // Synchronous: the client's result or exception goes straight to the caller.
        if (callback == null) {
            return clientFor(uri.getScheme()).execute2(request);
        }
        try {
            Object handle = clientFor(uri.getScheme()).execute2(request);
            // If the client returns null, the tag is returned when the method's return type can
            // hold it.
            return handle != null ? handle : returnValue(method, tag);
        } catch (Throwable error) {
            // The failure reaches the callback instead of being thrown, and the caller still gets
            // the tag.
            deliverFailure(callback, tag, method, error);
            return returnValue(method, tag);
        }
    }

    /**
     * Null values are dropped. An empty name spreads a Map: each entry with a non-null key and
     * value is added under String.valueOf(key), so {1: "a", "b": null} adds only "1"="a". A
     * non-Map value with an empty name is dropped, and spread entries never go into named.
     */
    private static void put(Map<String, Object> into, String name, Object value, Map<String, Object> named) {
        if (value == null) {
            return;
        }
        if (name.isEmpty()) {
            if (value instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    if (e.getKey() != null && e.getValue() != null) {
                        into.put(String.valueOf(e.getKey()), e.getValue());
                    }
                }
            }
            return;
        }
        into.put(name, value);
        named.put(name, value);
    }

    /** The T of the method's callback parameter, String when it names none. */
    private static Type callbackType(Method method) {
        Type[] params = method.getGenericParameterTypes();
        // Example: a last parameter RpcCallback<List<String>> gives List<String>; a raw
        // RpcCallback, RpcCallback<?> or RpcCallback<T> with T a type variable gives String.
        if (params.length > 0 && params[params.length - 1] instanceof ParameterizedType) {
            Type t = ((ParameterizedType) params[params.length - 1]).getActualTypeArguments()[0];
            if (RpcCallback.isConcrete(t)) {
                return t;
            }
        }
        return String.class;
    }

    private static Object returnValue(Method method, Object tag) {
        Class<?> type = method.getReturnType();
        if (type == void.class || type == Void.class) {
            return null;
        }
        // A long or Long return type gets the tag, and so does any type that accepts a Long
        // instance, such as Object or Number; other types, such as String, get null.
        if (type == long.class || type == Long.class || type.isInstance(tag)) {
            return tag;
        }
        return null;
    }

    private static void deliverFailure(final RpcCallback<Object> callback, final Object tag, Method method,
                                       final Throwable error) {
        Annotation[][] annotations = method.getParameterAnnotations();
        // The thread annotation comes from the last parameter, which holds the callback; with no
        // annotation or with MAIN the failure is posted to the main looper, otherwise it runs on
        // the calling thread.
        ThreadType thread = annotations.length == 0 ? null
                : RpcAnnotations.callbackThread(annotations[annotations.length - 1]);
        if (thread == null || thread == ThreadType.MAIN) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(tag, error);
                }
            });
        } else {
            callback.onFailure(tag, error);
        }
    }

    private RpcClient clientFor(String scheme) {
        for (RpcClient client : clients()) {
            // The scheme is lowercased before lookup, so a transport's schemes must be listed in
            // lowercase to match; a URL with no scheme, such as "/path", always ends in
            // IllegalArgumentException.
            if (scheme != null && client.getSchemes().contains(scheme.toLowerCase())) {
                return client;
            }
        }
        throw new IllegalArgumentException("No RPC client for scheme " + scheme);
    }

    /**
     * A reflective failure throws IllegalStateException and leaves clients null, so the next call
     * tries again.
     */
    private synchronized List<RpcClient> clients() {
        if (clients == null) {
            List<RpcClient> list = new ArrayList<RpcClient>();
            for (String name : CLIENT_CLASSES) {
                try {
                    Constructor<?> constructor = Class.forName(name).getDeclaredConstructor(Context.class);
                    // Lets this package construct the transport through its declared constructor,
                    // even though the transport class is package-private in its own package.
                    constructor.setAccessible(true);
                    list.add((RpcClient) constructor.newInstance(context));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create RPC client " + name, e);
                }
            }
            clients = list;
        }
        return clients;
    }

    /**
     * equals is identity and hashCode is the identity hash; toString gives the interface name, "@"
     * and the base URL.
     */
    private static Object invokeObjectMethod(Object self, Method method, Object[] args, Class<?> api, String url) {
        String name = method.getName();
        if ("equals".equals(name)) {
            return self == args[0];
        } else if ("hashCode".equals(name)) {
            return System.identityHashCode(self);
        }
        return api.getName() + "@" + url;
    }
}
