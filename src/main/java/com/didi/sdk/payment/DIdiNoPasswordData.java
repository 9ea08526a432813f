/*
 * Parameters for the no-password flow, placed in the launch intent under NO_PASSWORD_PARAM_KEY,
 * plus a static flag defaulting to false.
 */
package com.didi.sdk.payment;

import android.app.Activity;

import java.io.Serializable;

/**
 * 免密开启相关数据结构
 */
public class DIdiNoPasswordData {

    public static final String NO_PASSWORD_PARAM_KEY = "noPasswordParam";

    public static class Param implements Serializable {
        public static final int DEFAULT_BIND_TYPE = 0x05;
        /**
         * 用户Token
         */
        public String token;
        /**
         * 开启免密后，结束Activity的函数接口
         */
        public INoPasswordFinishListener listener;
        public int bindType;
        public String suuid;
        /**
         * 设备号
         */
        public String deviceId;
    }

    /**
     * 开启免密后，结束Activity的函数接口
     */
    public interface INoPasswordFinishListener extends Serializable {
        /**
         * 结束当前activity
         *
         * @param activity 当前activity
         */
        public void onFinish(Activity activity);
    }

    public static boolean noPasswordEnabled = false;
}
