/*
 * Sends a request map for a command id through EncryptedHttpClient off the main thread and passes
 * the raw reply to an HttpRequestCallback. A failed call leaves the result null, which becomes
 * onError. Any non-null reply, empty or not, goes to onResult unparsed.
 */
package com.melnodex.module.task;

import android.os.AsyncTask;

import java.util.HashMap;

import org.json.JSONException;

import com.melnodex.net.http.EncryptedHttpClient;
import com.melnodex.utils.Logger;

/**
 * General http request task, results go to HttpRequestCallback
 */
public class HttpRequestTask extends AsyncTask<Object, Object, Object> {

    private static final String TAG = HttpRequestTask.class.getSimpleName();
    private HttpRequestCallback listener;
    private int commandId;

    /**
     * @param params[0] requestMap
     * @param params[1] commandId
     * @param params[2] HttpRequestCallback
     */
    @Override
    protected Object doInBackground(Object... params) {
        String responseString = null;
        HashMap<String, String> hashMap = (HashMap<String, String>) params[0];
        commandId = (Integer) params[1];
        // The casts run before the try, so wrong parameter types throw rather than reaching
        // onError.
        listener = (HttpRequestCallback) params[2];
        try {
            responseString = EncryptedHttpClient.request(commandId, hashMap);
            Logger.log(TAG, "get responseString -> " + responseString);
        } catch (Exception e) {
            e.printStackTrace();
            responseString = null;
        }
        return responseString;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (this.listener == null) {
            return;
        }
        try {
            // Exceptions thrown by the callback, including JSONException from onResult, are only
            // printed, so the caller gets no onError for them.
            if (result != null) {
                this.listener.onResult(commandId, result);
            } else {
                HttpRequestTaskErrorHolder holder = new HttpRequestTaskErrorHolder(this);
                holder.code = -1;
                listener.onError();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
