/*
 * Turns org.json arrays into Java lists in three ways. parseObjectList fills BaseObject instances
 * by cloning a prototype the caller supplies. parseStringList copies each element as a string, and
 * parseJsonArrayItems pulls the raw elements of a named array out of an object.
 */
package com.melnodex.passenger.lib.utils;

import com.didi.sdk.push.http.BaseObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析json数组的工具类
 *
 */
public class JsonListParser<T extends BaseObject> {

    /**
     * 解析json对象数组的类
     *
     * @param jsonArray
     * @param t
     * @return
     */
    public ArrayList<T> parseObjectList(JSONArray jsonArray, T t) {
        // A null or empty array yields an empty list, never null, unlike parseStringList.
        ArrayList<T> list = new ArrayList<T>();
        if (jsonArray == null || jsonArray.length() == 0) {
            return list;
        }

        int length = jsonArray.length();
        // Element 0 is parsed into the passed object itself, and each later element gets a clone
        // of t taken after that; every clone therefore starts with the fields set from element 0.
        T obj = t;
        for (int i = 0; i < length; i++) {
            JSONObject json = jsonArray.optJSONObject(i);
            // With a non-null prototype, an element that is not an object skips parsing but is
            // still added, so the list is as long as the array.
            if (json != null) {
                obj.parse(json.toString());
            }
            if (obj != null) {
                list.add(obj);
            }
            obj = (T) t.clone();
        }
        return list;
    }

    /**
     * 解析json字符串数组的类
     *
     * @param jsonArray
     * @return
     */
    public static ArrayList<String> parseStringList(JSONArray jsonArray) {
        // Returns null for a null array; each element is added in the string form optString gives
        // it.
        if (jsonArray == null) {
            return null;
        }
        final int length = jsonArray.length();
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < length; i++) {
            String item = jsonArray.optString(i);
            list.add(item);
        }
        return (ArrayList<String>) list;
    }

    /**
     * 从json串中提取对象数组,用<br>
     * <code>new ArrayList<T>()</code>
     *
     * @param root json串
     * @param key  属性值的key
     * @return
     */
    public static ArrayList<? extends Object> parseJsonArrayItems(JSONObject root, String key) {
        ArrayList<? extends Object> list = new ArrayList<Object>();
        // root must be non-null, and a missing key yields an empty list; elements are added as get
        // returns them, so nested objects and arrays stay org.json types.
        if (root.has(key)) {
            JSONArray array = root.optJSONArray(key);
            try {
                for (int i = 0; i < array.length(); i++) {
                    ((ArrayList<Object>) list).add(array.get(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
