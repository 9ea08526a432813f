package com.didi.sdk.net.rpc;

import com.didi.sdk.codec.BodySerializer;
import com.didi.sdk.codec.ResponseDecoder;
import com.didi.sdk.net.http.HttpMethod;
import com.didi.sdk.net.rpc.annotation.BodyParameter;
import com.didi.sdk.net.rpc.annotation.CallbackThread;
import com.didi.sdk.net.rpc.annotation.Delete;
import com.didi.sdk.net.rpc.annotation.Deserialization;
import com.didi.sdk.net.rpc.annotation.POST;
import com.didi.sdk.net.rpc.annotation.Path;
import com.didi.sdk.net.rpc.annotation.Post;
import com.didi.sdk.net.rpc.annotation.Put;
import com.didi.sdk.net.rpc.annotation.QueryParam;
import com.didi.sdk.net.rpc.annotation.ResponseFormatterClass;
import com.didi.sdk.net.rpc.annotation.ResponseParser;
import com.didi.sdk.net.rpc.annotation.RpcParamName;
import com.didi.sdk.net.rpc.annotation.Serialization;
import com.didi.sdk.net.rpc.annotation.TargetThread;
import com.didi.sdk.net.rpc.annotation.ThreadType;
import com.didi.sdk.net.rpc.http.annotation.HttpDelete2;
import com.didi.sdk.net.rpc.http.annotation.HttpForm;
import com.didi.sdk.net.rpc.http.annotation.HttpHead2;
import com.didi.sdk.net.rpc.http.annotation.HttpPatch2;
import com.didi.sdk.net.rpc.http.annotation.HttpPost2;
import com.didi.sdk.net.rpc.http.annotation.HttpPut2;
import com.didi.sdk.parser.JsonResponseParser;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Method;

/**
 * The one reading of the RPC annotations: some roles are written with several annotations; this
 * returns what was set.
 */
public final class RpcAnnotations {

    private RpcAnnotations() {
    }

    /** The path of an interface or method, or null when none is given. */
    public static String path(AnnotatedElement element) {
        Path path = element.getAnnotation(Path.class);
        if (path != null) {
            return path.value();
        }
        return null;
    }

    /** The response decoder of a method; JsonResponseParser when none is named. */
    public static Class<? extends ResponseDecoder<?>> responseParser(Method method) {
        ResponseParser parser = method.getAnnotation(ResponseParser.class);
        if (parser != null) {
            return parser.value();
        }
        Deserialization deserialization = method.getAnnotation(Deserialization.class);
        if (deserialization != null) {
            return deserialization.value();
        }
        return JsonResponseParser.class;
    }

    /** The body serializer a method names, or null for the default. */
    @SuppressWarnings("rawtypes")
    public static Class<? extends BodySerializer> formatter(Method method) {
        ResponseFormatterClass formatter = method.getAnnotation(ResponseFormatterClass.class);
        if (formatter != null) {
            return formatter.value();
        }
        Serialization serialization = method.getAnnotation(Serialization.class);
        return serialization != null ? serialization.value() : null;
    }

    /** POST, PUT, DELETE, HEAD or PATCH as marked (first match in that order); GET otherwise. */
    public static HttpMethod httpMethod(Method method) {
        if (method.isAnnotationPresent(POST.class) || method.isAnnotationPresent(HttpPost2.class)
                || method.isAnnotationPresent(Post.class)
                || method.isAnnotationPresent(com.didi.sdk.net.rpc.http.annotation.Post.class)
                || method.isAnnotationPresent(HttpForm.class)) {
            return HttpMethod.POST;
        } else if (method.isAnnotationPresent(Put.class) || method.isAnnotationPresent(HttpPut2.class)) {
            return HttpMethod.PUT;
        } else if (method.isAnnotationPresent(Delete.class) || method.isAnnotationPresent(HttpDelete2.class)) {
            return HttpMethod.DELETE;
        } else if (method.isAnnotationPresent(HttpHead2.class)) {
            return HttpMethod.HEAD;
        } else if (method.isAnnotationPresent(HttpPatch2.class)) {
            return HttpMethod.PATCH;
        }
        return HttpMethod.GET;
    }

    /** The thread a parameter's annotations ask for, or null when they name none. */
    public static ThreadType callbackThread(Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof CallbackThread) {
                return ((CallbackThread) annotation).value();
            } else if (annotation instanceof TargetThread) {
                return ((TargetThread) annotation).value();
            }
        }
        return null;
    }

    /** The query name of a parameter ("" = spread a Map), or null when it is not a query one. */
    public static String queryName(Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof QueryParam) {
                return ((QueryParam) annotation).value();
            }
        }
        return null;
    }

    /** The body name of a parameter ("" = spread a Map), or null when it is not a body one. */
    public static String bodyName(Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof RpcParamName) {
                return ((RpcParamName) annotation).value();
            } else if (annotation instanceof BodyParameter) {
                return ((BodyParameter) annotation).value();
            }
        }
        return null;
    }
}
