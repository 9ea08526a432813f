/*
 * Runs one command as an encrypted POST off the main thread and delivers the parsed reply to a
 * VipResponseCallback. doInBackground takes the request string, command id and callback, picks an
 * API URL from app state and posts. onPostExecute parses a non-empty reply using the response type
 * registered for the command in MAP_RESP_MAP. The id and callback live in fields set by
 * doInBackground, so one instance serves one request.
 */
package com.melnodex.module.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.melnodex.entity.vip.VIPCMDConstant;
import com.melnodex.entity.vip.VipJsonParser;
import com.melnodex.global.AppState;
import com.melnodex.global.AppState2;
import com.melnodex.net.http.EncryptedHttpPoster;
import com.melnodex.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import vip.data.Ver;

public class HttpAsyncTaskForVip extends AsyncTask<Object, Object, Object> implements VIPCMDConstant {

    private static final String TAG = HttpAsyncTaskForVip.class.getSimpleName();
    private static final String REQUEST_URL = "http://api.vip.example/WBot/userapp/api";
    private VipResponseCallback mListener;
    private int commdID;

    /**
     * @param params[0] requestString
     * @param params[1] commandId
     * @param params[2] VipResponseCallback
     */
    @Override
    protected Object doInBackground(Object... params) {
        // Stays null when no URL is found, so no request is sent and onPostExecute reports an
        // error.
        String responseString = null;
        String requestString = (String) params[0];
        // These casts sit outside the try, so a wrong type or a null id throws here instead of
        // yielding an error callback.
        commdID = (Integer) params[1];
        mListener = (VipResponseCallback) params[2];
        try {
            //request sender infomation
            Map<String, Object> headerMap = new HashMap<String, Object>();
            headerMap.put("appversion", AppState2.currentCity);
            headerMap.put("apiversion", Ver.ver);
            String apiUrl = null;
            // Commands 114, 115 and 119 use AppState2.currentApiUrl. All others use the city
            // config link whenever fromCityInfo exists, and fall back to configUrls only when it
            // has a non-empty link.
            if (commdID == 114 || commdID == 115 || commdID == 119) {
                apiUrl = AppState2.currentApiUrl;
            } else {
                //从缓存获取
                if (AppState.getInstance().fromCityInfo != null) {
                    apiUrl = AppState.getInstance().fromCityInfo.conf.api_link_v;
                } else {
                    if (AppState.getInstance().configUrls != null && !TextUtils.isEmpty(AppState.getInstance().configUrls.api_link_v)) {
                        apiUrl = AppState.getInstance().configUrls.api_link_v;
                    }
                }
            }
            if (!TextUtils.isEmpty(apiUrl)) {
                Logger.log(TAG, "request url ->" + apiUrl + "  get requestString -> " + requestString);
                responseString = EncryptedHttpPoster.postEncrypted(apiUrl, requestString, headerMap);
                Logger.log(TAG, "get responseString -> " + responseString);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(TAG, "请求网络异常 -> " + e.getMessage());
            // A failed post yields an empty string, which onPostExecute treats the same as a
            // missing URL.
            responseString = "";
        }
        return responseString;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // An inactive callback gets neither onResult nor onError.
        if (mListener == null || !mListener.isActive()) {
            return;
        }
        try {
            if (!TextUtils.isEmpty((CharSequence) result)) {
                VipJsonParser parser = VipJsonParser.fromJson((String) result,
                        VIPCMDConstant.MAP_RESP_MAP.get(commdID));
                mListener.onResult(commdID, parser.getCommon(), parser.getData());
            } else {
                VipRequestTaskErrorHolder holder = new VipRequestTaskErrorHolder(this);
                holder.code = -1;
                mListener.onError(commdID);
                Logger.log(TAG, "get result -> " + result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(TAG, "数据解析异常 -> " + e.getMessage());
            mListener.onError(commdID);
        }

    }
}
