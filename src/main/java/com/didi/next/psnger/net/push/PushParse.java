/*
 * Converts raw push payload bytes into a model object, or null per the annotation.
 */
package com.didi.next.psnger.net.push;

import android.support.annotation.Nullable;

import com.didi.sdk.push.http.BaseObject;

/**
 * 类型扭转的接口
 * @param <T>
 */
public interface PushParse<T extends BaseObject> {
    @Nullable
    T parseByte(byte[] data);
}
