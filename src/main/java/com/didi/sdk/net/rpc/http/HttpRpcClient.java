/*
 * Turns an RpcRequest into an OkHttp 2 call and returns or delivers its decoded result. execute2
 * takes the cached OkHttpClient for the request's API class (getClient) and clones it. It then
 * applies TLS and timeout overrides read from the request metadata and hands off to executeCall.
 * executeCall builds the Request with buildRequest: base URI plus class and method paths, template
 * values, query params, filtered headers, cookies and a serialized body. It then either runs the
 * call synchronously and decodes the body, or, when the last argument is an RpcCallback, enqueues
 * it and reports through dispatchSuccess/dispatchFailure. Every cached client shares one
 * Dispatcher, which is how cancel(tag) reaches calls from any API class.
 */
package com.didi.sdk.net.rpc.http;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;

import com.didi.sdk.codec.BodySerializer;
import com.didi.sdk.codec.StreamDecoder;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LogDispatcher;
import com.didi.sdk.net.http.HttpMethod;
import com.didi.sdk.net.rpc.RpcClient;
import com.didi.sdk.net.rpc.RpcException;
import com.didi.sdk.net.rpc.RpcTimeoutException;
import com.didi.sdk.net.rpc.RpcRequest;
import com.didi.sdk.net.rpc.RpcApi;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.net.rpc.RpcAnnotations;
import com.didi.sdk.net.rpc.annotation.ThreadType;
import com.didi.sdk.net.rpc.annotation.Put;
import com.didi.sdk.net.rpc.annotation.POST;
import com.didi.sdk.net.rpc.annotation.Delete;
import com.didi.sdk.net.rpc.annotation.Path;
import com.didi.sdk.net.rpc.annotation.CallbackThread;
import com.didi.sdk.net.rpc.annotation.ResponseFormatterClass;
import com.didi.sdk.net.rpc.annotation.ResponseParser;
import com.didi.sdk.net.rpc.http.annotation.HttpPost2;
import com.didi.sdk.net.rpc.http.annotation.HttpPut2;
import com.didi.sdk.net.rpc.http.annotation.HttpDelete2;
import com.didi.sdk.net.rpc.http.annotation.HttpHead2;
import com.didi.sdk.net.rpc.http.annotation.HttpPatch2;
import com.didi.sdk.net.http.HttpClient;
import com.didi.sdk.net.PropertyStore;
import com.didi.sdk.codec.TypedBodySerializer;
import com.didi.sdk.codec.MapBodySerializer;
import com.didi.sdk.codec.ResponseDecoder;
import com.didi.sdk.net.ssl.SdkHostnameVerifier;
import com.didi.sdk.util.NetworkUtil;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.squareup.okhttp.logging.HttpLoggingInterceptor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.CookieManager;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okio.Buffer;
import okio.BufferedSink;

class HttpRpcClient extends RpcClient implements HttpClient {

  /**
   * Fallback returned by getAvailableSpace when StatFs fails: 32 * 1024 * 1024 = 33,554,432 bytes.
   */
  private static final long DEFAULT_CACHE_SIZE = 32 * 1024 * 1024; // 32M
  
  // 对HttpClient使用平台默认的SSL证书验证
  private static final HostnameVerifier HOSTNAME_VERIFIER = new SdkHostnameVerifier();
  /**
   * Holds the platform's default X509 trust manager, resolved once at class initialization, so a
   * failure in platformTrustManager surfaces as an error while loading this class; it is read only
   * by the "disable" branch of execute2.
   */
  private static final X509TrustManager TRUST_ALL_MANAGER = platformTrustManager();

  /**
   * Initializing the factory with a null KeyStore makes it use the platform's default trust store;
   * the first X509TrustManager it offers is returned, and having none is an IllegalStateException.
   */
  private static X509TrustManager platformTrustManager() {
    try {
      TrustManagerFactory factory = TrustManagerFactory.getInstance(
          TrustManagerFactory.getDefaultAlgorithm());
      factory.init((KeyStore) null);
      for (TrustManager manager : factory.getTrustManagers()) {
        if (manager instanceof X509TrustManager) {
          return (X509TrustManager) manager;
        }
      }
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException(e);
    }
    throw new IllegalStateException("No X509TrustManager available");
  }

  /**
   * Metadata header names that buildRequest may forward; lookup is exact and case-sensitive, so
   * "content-type" is dropped while "Content-Type" passes, and names starting with "X-" or "x-"
   * pass regardless.
   */
  private static final Set<String> ALLOWED_HEADERS;

  static {
    Set<String> sets = new HashSet<String>();
    sets.add("Accept");
    sets.add("Accept-Charset");
    sets.add("Accept-Encoding");
    sets.add("Accept-Language");
    sets.add("Authorization");
    sets.add("Cache-Control");
    sets.add("Content-Disposition");
    sets.add("Content-Encoding");
    sets.add("Content-Length");
    sets.add("Content-Location");
    sets.add("Content-Transfer-Encoding");
    sets.add("Content-Type");
    sets.add("Cookie");
    sets.add("Date");
    sets.add("Etag");
    sets.add("Expires");
    sets.add("Host");
    sets.add("If-Match");
    sets.add("If-Modified-Since");
    sets.add("If-None-Match");
    sets.add("If-Unmodified-Since");
    sets.add("Last-Modified");
    sets.add("Set-Cookie");
    sets.add("User-Agent");
    sets.add("Vary");
    sets.add("WWW-Authenticate");

    ALLOWED_HEADERS = Collections.unmodifiableSet(sets);
  }
  private static final Logger LOG = LogDispatcher.getLogger(HttpRpcClient.class);
  /**
   * One Dispatcher installed on every cached client, so cancel(tag) can find calls enqueued
   * through any API class's client; it runs on the executorService reached through this class.
   */
  private static final Dispatcher CANCEL_HELPER = new Dispatcher(HttpRpcClient.executorService);
  /**
   * Keyed by API interface class; entries are created lazily in getClient and never removed.
   */
  private static final Map<Class<? extends RpcApi>, OkHttpClient> CLIENT_CACHE = new ConcurrentHashMap<Class<? extends RpcApi>, OkHttpClient>();

  private final PropertyStore properties;
  /**
   * Bound to the main looper; dispatchSuccess and dispatchFailure post to it when the callback
   * asks for ThreadType.MAIN.
   */
  private final Handler mainHandler;

  public HttpRpcClient(Context context) {
    super(context, "http", "https");
    properties = new RpcPropertyStore(context);
    mainHandler = new Handler(Looper.getMainLooper());
  }

  @Override
  public PropertyStore getProperties() {
    return properties;
  }

  @Override
  public Object execute2(RpcRequest request) throws Throwable {
    // The cached client is cloned below so the socket factory, hostname verifier and timeouts set
    // for this request stay on the copy and don't change later requests of the same API class.
    OkHttpClient client;
    String scheme = request.getUri().getScheme();
    Map<String, String> http_metadata = request.getMetadata();
    // get OkHttpClient
    client = getClient(request).clone();

    // configure certificate verification for HTTPs
    if ("https".equalsIgnoreCase(scheme)) {
      String disable_verification = http_metadata.get("rpc.certificate.verification");

      // Only the exact value "disable" takes this branch; it builds a fresh TLS context around the
      // platform default trust manager and pairs it with SdkHostnameVerifier.
      if ("disable".equals(disable_verification)) {
        LOG.warn("Using platform certificate verification");
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, new TrustManager[] { TRUST_ALL_MANAGER },
            new SecureRandom());
        client.setSslSocketFactory(sslContext.getSocketFactory());
        client.setHostnameVerifier(HOSTNAME_VERIFIER);
      }
    }

    // config attributes
    if (http_metadata.containsKey("rpc.http.connection.timeout")) {
      String connectionTimeout = http_metadata.get("rpc.http.connection.timeout");
      try {
        client.setConnectTimeout(Long.parseLong(connectionTimeout), TimeUnit.MILLISECONDS);
      } catch (NumberFormatException ignored) {
        LOG.warnFormat("Illegal value of property %s: %s", "rpc.http.connection.timeout",
            connectionTimeout);
      }
    }

    if (http_metadata.containsKey("rpc.http.read.timeout")) {
      String readTimeout = http_metadata.get("rpc.http.read.timeout");
      try {
        client.setReadTimeout(Long.parseLong(readTimeout), TimeUnit.MILLISECONDS);
      } catch (NumberFormatException ignored) {
        LOG.warnFormat("Illegal value of property %s: %s", "rpc.http.read.timeout", readTimeout);
      }
    }

    if (http_metadata.containsKey("rpc.http.write.timeout")) {
      String writeTimeout = http_metadata.get("rpc.http.write.timeout");
      try {
        client.setWriteTimeout(Long.parseLong(writeTimeout), TimeUnit.MILLISECONDS);
      } catch (NumberFormatException ignored) {
        LOG.warnFormat("Illegal value of property %s: %s", "rpc.http.write.timeout", writeTimeout);
      }
    }

    // RuntimeException, RpcException and RpcTimeoutException reach the caller unchanged; any other
    // Exception, such as an IOException from a synchronous execute, is wrapped as RpcException
    // with code -1.
    try {
      return executeCall(client, request);
    }
    catch (RuntimeException | RpcException | RpcTimeoutException re) {
      throw re;
    }
    catch (Exception e) {
      throw new RpcException(-1, e.getMessage(), e);
    }
  }

  @Override
  public void cancel(Object tag) {
    // Cancels queued and running calls whose OkHttp tag equals tag; buildRequest sets that tag
    // from request.getTag().
    CANCEL_HELPER.cancel(tag);
  }

  // region Protected

  @SuppressWarnings("unchecked")
  protected Object executeCall(OkHttpClient client, final RpcRequest request)
      throws Throwable {
    // The raw Class is used, so a declared return type such as List<Foo> is decoded as plain List
    // in the synchronous path.
    Class<?> returnType = request.getMethod().getReturnType();
    final ThreadType threadType = getThreadType(request);

    final RpcCallback<Object> callback = getCallback(request);
    // Whether a callback exists decides the mode, and buildRequest is told so that the trailing
    // callback is not counted as a body argument.
    final Request okRequest = buildRequest(request, callback != null);

    Object result = null;
    if (callback != null) {
      // requestSent and requestEnded bracket every call; in this asynchronous branch requestEnded
      // runs inside whichever callback OkHttp fires.
      NetworkUtil.requestSent();
      client.newCall(okRequest).enqueue(new Callback() {
        @Override
        public void onFailure(Request request, IOException e) {
          NetworkUtil.requestEnded();
          dispatchFailure(callback, request, threadType, e);
        }

        @Override
        public void onResponse(Response response) throws IOException {
          NetworkUtil.requestEnded();
          // The response is decoded to the callback's own type, not to the method's return type.
          final Type returnTypeTemp = callback.getType();
          try {
            Object result = parseResponse(request, response, returnTypeTemp);
            // A null from parseResponse becomes an RpcException with code -1 instead of a success
            // with a null value.
            if (result != null) {
              dispatchSuccess(callback, okRequest, threadType, result);
            } else {
              dispatchFailure(callback, okRequest, threadType, new RpcException(
                  -1, "Initialize " + returnTypeTemp.getClass().getName() + " failed"));
            }
          } catch (Exception e) {
            dispatchFailure(callback, okRequest, threadType, e);
          } finally {
            // The body is closed whatever the outcome so the connection is released.
            ResponseBody rb = response.body();
            if (rb != null) {
              try {
                rb.close();
              } catch (IOException ignored) {
              }
            }
          }
        }
      });

      // For a non-void method called with a callback, the return value is the request's tag, the
      // same object cancel(tag) matches, so the caller can cancel the call later.
      if (!void.class.isAssignableFrom(returnType)
          && !Void.class.isAssignableFrom(returnType)) {
        result = okRequest.tag();
      } 
    } else {
      Response response;
      NetworkUtil.requestSent();
      try {
        response = client.newCall(okRequest).execute();
      } finally {
        NetworkUtil.requestEnded();
      }

      try {
        // Any non-2xx status becomes an RpcException with the HTTP code and message, for example a
        // 404 reply becomes RpcException(404, "Not Found"), before any decoding.
        if (!response.isSuccessful()) {
          throw new RpcException(response.code(), response.message());
        }

        result = parseResponse(request, response, returnType);
      } finally {
        ResponseBody rb = response.body();
        if (rb != null) {
          try {
            rb.close();
          } catch (IOException ignored) {
          }
        }
      }
    }

    return result;
  }

  /**
   * Each new client uses the default CookieManager and the shared CANCEL_HELPER. It gets an HTTP
   * logging interceptor only if debug logging is on when it is built: BODY level under trace,
   * otherwise BASIC. It then gets every Interceptor found by ServiceLoader through the context's
   * class loader. If loading interceptors throws, the error is logged and the client is still
   * cached with whatever was added before the failure.
   */
  OkHttpClient getClient(RpcRequest request) {
    Class<? extends RpcApi> beanKey = request.getApiClass();
    OkHttpClient client;
    if (CLIENT_CACHE.containsKey(beanKey)) {
      client = CLIENT_CACHE.get(beanKey);
    } else {
      synchronized (CLIENT_CACHE) {
        client = new OkHttpClient();
        client.setCookieHandler(CookieManager.getDefault());
        client.setDispatcher(CANCEL_HELPER);
        if (LOG.isDebugEnabled()) {
          HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
          if (LOG.isTraceEnabled()) {
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
          } else {
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
          }
          client.interceptors().add(logging);
        }
        try {
          ServiceLoader<Interceptor> interceptorLoader = ServiceLoader.load(
              Interceptor.class, getContext().getClassLoader());
          for (Interceptor interceptor : interceptorLoader) {
            if (null != interceptor) {
              client.interceptors().add(interceptor);
            }
          }
        } catch (Exception e) {
          LOG.error(e.getMessage(), e);
        }
        CLIENT_CACHE.put(beanKey, client);
      }
    }
    return client;
  }

  Request buildRequest(RpcRequest request, boolean async) throws Throwable {
    Class<? extends RpcApi> api = request.getApiClass();
    Method method = request.getMethod();
    Object[] args = request.getArgs();

    // URL
    Uri baseUri = request.getUri();
    Uri.Builder uriBuilder = new Uri.Builder();
    uriBuilder.scheme(baseUri.getScheme());
    uriBuilder.encodedAuthority(baseUri.getEncodedAuthority());
    uriBuilder.encodedPath(baseUri.getEncodedPath());
    uriBuilder.encodedQuery(baseUri.getEncodedQuery());

    if (RpcAnnotations.path(api) != null) {
      String path = RpcAnnotations.path(api).replaceAll("^/+", "");
      uriBuilder.appendEncodedPath(path);
    }

    if (RpcAnnotations.path(method) != null) {
      String path = RpcAnnotations.path(method).replaceAll("^/+", "");
      uriBuilder.appendEncodedPath(path);
    }
    // {uri_template}
    Uri uri = uriBuilder.build();
    String check = uri.getEncodedPath();
    // only substitute when the path contains a template
    if (-1 != check.indexOf("{") && -1 != check.indexOf("}")) {
      Map<String, Object> paths = request.getPathParams();
      String templatePath = uri.getEncodedPath();
      for (Map.Entry<String,Object> e: paths.entrySet()) {
        templatePath = templatePath.replace("{" + e.getKey() + "}", Uri.encode(String.valueOf(e.getValue())));
        uriBuilder.encodedPath(templatePath);
      }
    }

    // HTTP URL
    HttpUrl.Builder httpUrlBuilder = HttpUrl.parse(uriBuilder.build().toString()).newBuilder();

    Request.Builder builder = new Request.Builder();

    // Query params are added after any query already on the base URI, and values go through
    // String.valueOf, so a null value is sent as "null".
    for (Map.Entry<String, Object> queryParam : request.getQueryParams().entrySet()) {
      httpUrlBuilder.addQueryParameter(queryParam.getKey(), String.valueOf(queryParam.getValue()));
    }

    // Headers
    builder.addHeader("Accept-Language", Locale.getDefault().getLanguage());
    // Both default headers are added before the metadata loop, and addHeader appends, so metadata
    // carrying "User-Agent" or "Accept-Language" yields a second header rather than replacing
    // these.
    builder.addHeader("User-Agent", String.valueOf(getProperties()));

    // Metadata also carries the rpc.* settings read by execute2; those names match neither rule
    // below and are never sent as headers.
    Map<String, String> headers = request.getMetadata();
    for (Map.Entry<String, String> header : headers.entrySet()) {
      String name = header.getKey();
      String value = header.getValue();

      // Skip empty names or values
      if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
        continue;
      }

      // Skip headers that are neither allowed nor X- headers
      if (!(ALLOWED_HEADERS.contains(name) || name.startsWith("X-") || name.startsWith("x-"))) {
        continue;
      }

      builder.addHeader(name, value);
    }

    // Cookie
    StringBuilder cookies = new StringBuilder();
    // Pairs are URL-encoded and joined with "&" in map iteration order, so {a: "1 2", b: 3} gives
    // "a=1+2&b=3"; an empty map adds no Cookie header.
    Set<Map.Entry<String, Object>> cookieSet = request.getCookies().entrySet();
    for (Iterator<Map.Entry<String, Object>> it = cookieSet.iterator(); it.hasNext();) {
      Map.Entry<String, Object> cookie = it.next();
      try {
        cookies.append(URLEncoder.encode(cookie.getKey(), "UTF-8"));
        cookies.append("=");
        cookies.append(URLEncoder.encode(String.valueOf(cookie.getValue()), "UTF-8"));
      } catch (UnsupportedEncodingException ignored) {
      }

      if (it.hasNext()) {
        cookies.append("&");
      }
    }
    if (cookies.length() > 0) {
      builder.addHeader("Cookie", cookies.toString());
    }

    // Method & Body
    HttpMethod httpMethod = resolveHttpMethod(request);

    // A body is built only for methods that permit one and when arguments exist beyond the
    // trailing callback: at least 2 in async mode, at least 1 otherwise; every other case sends no
    // body.
    if (httpMethod.permitsRequestBody()) {
      if (args.length > (async ? 1 : 0)) {
        BodySerializer<Object> serializer;
        MediaType mediaType = null;

        // user custom request body serializer
        if (RpcAnnotations.formatter(method) != null) {
          Class<? extends BodySerializer> clazz = RpcAnnotations.formatter(method);
          if (TypedBodySerializer.class.isAssignableFrom(clazz)) {
            Type type = new TypeToken<Map<String, Object>>() {
            }.getType();
            try {
              // invoke new Serializer(Type type, Object[] args);
              Constructor<? extends BodySerializer> cons3 = clazz.getConstructor(Type.class, Object[].class);
              serializer = cons3.newInstance(type, request.getExtraArgs());
            } catch (NoSuchMethodException ne3) {
              LOG.debug("Constructor <init>(java.lang.reflect.Type, java.lang.Object[]) of " + clazz + " not found", ne3);
              // invoke new Serializer(Type type);
              try {
                Constructor<? extends BodySerializer> cons1 = clazz.getConstructor(Type.class);
                serializer = cons1.newInstance(type);
              } catch (NoSuchMethodException ne1) {
                LOG.debug("Constructor <init>(java.lang.reflect.Type) of " + clazz + " not found", ne1);
                throw ne1;
              }
            }
            mediaType = MediaType.parse(((TypedBodySerializer) serializer).getContentType());
          } else {
            // user custom serializer without a content type
            serializer = clazz.newInstance();
          }
        } else {
          Type type = new TypeToken<Map<String, Object>>() {}.getType();
          serializer = new MapBodySerializer(type);
          mediaType = MediaType.parse(((TypedBodySerializer) serializer).getContentType());
        }

        // What gets serialized is request.getBody(), not the raw argument array.
        InputStream inputStream = serializer.serialize(request.getBody());
        try {
          // The whole serialized stream is read into memory so the body has a known length and can
          // be replayed; the stream itself is closed in finally.
          final Buffer source = new Buffer().readFrom(inputStream);
          final MediaType contentType = mediaType;

          builder.method(httpMethod.name(), new RequestBody() {

            @Override
            public MediaType contentType() {
              return contentType;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
              // write a clone so the body can be written more than once
              sink.write(source.clone(), source.size());
            }
            // Returning the buffered size lets OkHttp send a Content-Length header instead of
            // chunking.
            @Override public long contentLength() {
              return source.size();
            }
          });
        } finally {
          try {
            inputStream.close();
          } catch (IOException e) {
          }
        }
      } else {
        builder.method(httpMethod.name(), null);
      }
    } else {
      builder.method(httpMethod.name(), null);
    }

    // The tag set here is what cancel(tag) matches against.
    // OkHttp 2 leaves '{', '}' and '|' raw in query values (JSON strings); a URI may not hold them.
    String url = httpUrlBuilder.build().toString().replace("{", "%7B").replace("}", "%7D").replace("|", "%7C");
    // The URL string is rebuilt with '{', '}' and '|' escaped, so any unsubstituted "{id}" goes
    // out as "%7Bid%7D".
    return builder.url(url).tag(request.getTag()).build();
  }

  private HttpMethod resolveHttpMethod(RpcRequest request) {
    return RpcAnnotations.httpMethod(request.getMethod());
  }

  // void 或 Void 类型不解析 Response，直接返回 null
  @SuppressWarnings("unchecked")
  public Object parseResponse(RpcRequest request, Response response,
      Type metadataType) throws Exception {
    Object result = null;

    // The check compares Class objects, so only void.class or Void.class skips decoding, and the
    // body is then left for the caller's finally block to close.
    if (void.class.equals(metadataType) || Void.class.equals(metadataType)) {
      return result;
    }

    // The decoder named by the method's @ResponseParser (or @Deserialization); a method without one
    // is decoded by JsonResponseParser.
    Class<? extends ResponseDecoder<?>> decoderClass = RpcAnnotations.responseParser(request.getMethod());
    // The body stream is closed in finally whether or not decoding succeeds.
    final InputStream inputStream = response.body().byteStream();
    try {
      // A StreamDecoder gets the target type through its (Type, Object[]) constructor with the
      // extra args, or failing that through (Type); if neither exists, the NoSuchMethodException
      // propagates. Any other decoder is built with its no-arg constructor and never sees
      // metadataType.
      if (StreamDecoder.class.isAssignableFrom(decoderClass)) {
        ResponseDecoder<Object> decoder;
        try {
          // type and extra arguments as params
          Constructor<? extends ResponseDecoder<?>> contructor3 = (Constructor<? extends ResponseDecoder<?>>) decoderClass
              .getConstructor(Type.class, Object[].class);
          decoder = (ResponseDecoder<Object>) contructor3.newInstance(
              metadataType, request.getExtraArgs());
        } catch (NoSuchMethodException e1) {
          // type as only param
          Constructor<? extends ResponseDecoder<?>> contructor2 = (Constructor<? extends ResponseDecoder<?>>) decoderClass
              .getConstructor(Type.class);
          decoder = (ResponseDecoder<Object>) contructor2.newInstance(metadataType);
        }

        result = decoder.decode(inputStream);
      } else {
        ResponseDecoder<Object> decoder = (ResponseDecoder<Object>) decoderClass.newInstance();

        result = decoder.decode(inputStream);
      }
    } finally {
      try {
        inputStream.close();
      } catch (IOException e) {
      }
    }

    return result;
  }

  private void dispatchSuccess(final RpcCallback<Object> callback,
      final Request request, ThreadType threadType, final Object result) {
    // MAIN posts to the main looper; every other ThreadType calls back directly on the thread that
    // delivered the OkHttp response.
    switch (threadType) {
    case MAIN: {
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          callback.onSuccess(request.tag(), result);
        }
      });
      break;
    }
    default: {
      callback.onSuccess(request.tag(), result);
      break;
    }
    }
  }

  private void dispatchFailure(final RpcCallback<Object> callback,
      final Request request, ThreadType threadType, final Exception exception) {
    // Same thread routing as dispatchSuccess; the callback receives the OkHttp request's tag and
    // the exception unchanged.
    switch (threadType) {
    case MAIN: {
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          callback.onFailure(request.tag(), exception);
        }
      });
      break;
    }
    default: {
      callback.onFailure(request.tag(), exception);
      break;
    }
    }
  }

  // endregion

  // region static

  @SuppressWarnings("unchecked")
  static RpcCallback<Object> getCallback(RpcRequest request) {
    // An empty argument list yields null, which selects synchronous execution; a non-empty list
    // must end with a non-null RpcCallback or an IllegalArgumentException is thrown.
    RpcCallback<Object> callback = null;

    Object[] args = request.getArgs();

    if (args.length > 0) {
      Object lastArg = args[args.length - 1];
      if (lastArg == null) { // 最后一个参数必须是回调
        throw new IllegalArgumentException("Expected "
            + RpcCallback.class.getName() + ", but null found");
      }

      if (!(lastArg instanceof RpcCallback<?>)) {
        throw new IllegalArgumentException("Expected "
            + RpcCallback.class.getName() + ", but "
            + lastArg.getClass() + " found");
      }

      callback = (RpcCallback<Object>) lastArg;
    }

    return callback;
  }

  static ThreadType getThreadType(RpcRequest request) {
    // MAIN is the default. Otherwise the last parameter must hold the callback and carry
    // annotations. The first of those annotations that RpcAnnotations.callbackThread maps to a
    // non-null ThreadType decides the result.
    ThreadType threadType = null;

    Object[] args = request.getArgs();

    if (null == args || 0>= args.length) {
        threadType = ThreadType.MAIN;
    } else {
      Object lastArg = args[args.length - 1];

      if (lastArg instanceof RpcCallback<?>) {
        Annotation[][] annotations = request.getMethod().getParameterAnnotations();

        if (null != annotations && 0 < annotations.length) {
          Annotation[] annsForLastParameter = annotations[annotations.length - 1];

          if (null != annsForLastParameter
              && 0 < annsForLastParameter.length) {
            for (Annotation annotation : annsForLastParameter) {
              threadType = RpcAnnotations.callbackThread(new Annotation[] {annotation});
              if (null != threadType) {
                break;
              }
            }

            if (null == threadType) {
              threadType = ThreadType.MAIN;
            }
          } else {
            threadType = ThreadType.MAIN;
          }
        } else {
          threadType = ThreadType.MAIN;
        }
      } else {
        threadType = ThreadType.MAIN;
      }
    }

    return threadType;
  }

  /**
   * Below API 18 the size is available blocks times block size, computed in long so that 1,000,000
   * blocks of 4096 bytes give 4,096,000,000 instead of overflowing int. From API 18 on,
   * getAvailableBytes is called reflectively. Any exception falls back to DEFAULT_CACHE_SIZE.
   */
  static long getAvailableSpace(File target) {
    try {
      StatFs fs = new StatFs(target.getAbsolutePath());
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
        return (long) fs.getAvailableBlocks() * fs.getBlockSize();
      } else {
        Method method = fs.getClass().getMethod("getAvailableBytes");
        return (Long) method.invoke(fs);
      }
    } catch (Exception ignored) {}

    return DEFAULT_CACHE_SIZE;
  }
  // endregion
}
