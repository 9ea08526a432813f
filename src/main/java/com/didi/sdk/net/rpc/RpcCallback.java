package com.didi.sdk.net.rpc;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

/**
 * Result of an asynchronous RPC. The client calls the two-argument forms with the call's tag;
 * by default they hand on to the one-argument forms. {@link #getType()} is the type the response
 * is decoded into: the T a subclass fixes, or, for a raw callback, the one the RPC method's
 * callback parameter names.
 */
public abstract class RpcCallback<T> {

    private Type type;

    public RpcCallback() {
        type = resolveType(getClass());
    }

    public void onSuccess(Object tag, T result) {
        onSuccess(result);
    }

    public void onFailure(Object tag, Throwable error) {
        onFailure(error);
    }

    public void onSuccess(T result) {
    }

    public void onFailure(Throwable error) {
    }

    public Type getType() {
        return type;
    }

    /** Used by {@link RpcFactory} when the subclass leaves T open. */
    void setTypeIfUnknown(Type fallback) {
        if (type == null) {
            type = fallback;
        }
    }

    /** T as fixed along the class chain from {@code c} up to RpcCallback, or null if left open. */
    static Type resolveType(Class<?> c) {
        Map<TypeVariable<?>, Type> bindings = new HashMap<TypeVariable<?>, Type>();
        Class<?> current = c;
        while (current != null && current != RpcCallback.class) {
            Type superType = current.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                ParameterizedType p = (ParameterizedType) superType;
                Class<?> raw = (Class<?>) p.getRawType();
                TypeVariable<?>[] vars = raw.getTypeParameters();
                Type[] args = p.getActualTypeArguments();
                for (int i = 0; i < vars.length && i < args.length; i++) {
                    Type arg = args[i];
                    if (arg instanceof TypeVariable && bindings.containsKey(arg)) {
                        arg = bindings.get(arg);
                    }
                    bindings.put(vars[i], arg);
                }
                current = raw;
            } else if (superType instanceof Class) {
                current = (Class<?>) superType;
            } else {
                return null;
            }
        }
        if (current == null) {
            return null;
        }
        Type t = bindings.get(RpcCallback.class.getTypeParameters()[0]);
        return isConcrete(t) ? t : null;
    }

    static boolean isConcrete(Type t) {
        if (t instanceof Class) {
            return true;
        }
        if (t instanceof ParameterizedType) {
            for (Type arg : ((ParameterizedType) t).getActualTypeArguments()) {
                if (!isConcrete(arg)) {
                    return false;
                }
            }
            return true;
        }
        if (t instanceof GenericArrayType) {
            return isConcrete(((GenericArrayType) t).getGenericComponentType());
        }
        return false;
    }
}
