/*
 * Generic envelope for a reply with a "com" block and a typed "data" block. fromJson and toJson
 * give Gson the concrete data class through ParameterizedTypeImpl.
 */
package com.melnodex.entity.vip;

import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class VipJsonParser<T> implements Serializable {

    private static final long serialVersionUID = -9052632139499854793L;

    public static <T> VipJsonParser<T> fromJson(String data, Class<T> cls) {
        return new Gson().fromJson(data, type(VipJsonParser.class, cls));
    }

    /**
     * Given VipJsonParser.class and a data class such as PGetBalance.RespData, this builds the
     * type VipJsonParser<PGetBalance.RespData>.
     */
    static ParameterizedType type(final Class raw, final Type... args) {
        return new ParameterizedTypeImpl(raw, args);
    }

    /**
     * Gson matches fields by name, so the JSON keys must be "com" and "data".
     */
    private VIPResponse.CommonPara com;

    private T data;

    public VIPResponse.CommonPara getCommon() {
        return com;
    }

    @SuppressWarnings("unchecked")
	public String toJson(Class<T> cls) {
        return new Gson().toJson(this, type(VipJsonParser.class, cls));
    }

    public T getData() {
        return data;
    }
    
}
