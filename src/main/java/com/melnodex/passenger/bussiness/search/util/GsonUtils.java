/*
 * Parses JSON with Gson into one object of a given class, or into a List of that class.
 * fromJsonList hands Gson a hand-built ParameterizedType for List<clazz>, so each element becomes
 * clazz rather than a generic map.
 */
package com.melnodex.passenger.bussiness.search.util;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;

public class GsonUtils {

    public static <T> List<T> fromJsonList(String json, Class<T> clazz) throws JSONException {
        return (List<T>) new Gson().fromJson(json, new ListParameterizedType(clazz));
    }

    public static <T> T fromJson(String json, Class<T> clazz) throws JSONException {
        return new Gson().fromJson(json, clazz);
    }


    /**
     * Describes the generic type List<wrapped> at runtime. Type erasure leaves a plain Class
     * unable to say what the list holds.
     */
    private static class ListParameterizedType<X> implements ParameterizedType {
        private Class<?> wrapped;
        public ListParameterizedType(Class<X> wrapper) {
            this.wrapped = wrapper ;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{wrapped};
        }

        @Override
        public Type getOwnerType() {
            // Null marks List as a top-level type, not a nested one.
            return null;
        }

        @Override
        public Type getRawType() {
            return List.class;
        }
    }
}
