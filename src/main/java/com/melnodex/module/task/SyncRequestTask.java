/*
 * Sends a request map off the main thread and passes the raw reply to a SyncRequestCallback.
 * Command 101 is posted through SignedHttpSender to the Sync_URL from the config response. Every
 * other command goes through HttpManager.requestApi, which receives only the map. Exceptions turn
 * the result into null and thus into onError.
 */
package com.melnodex.module.task;

import android.os.AsyncTask;

import java.util.HashMap;

import com.melnodex.global.AppState;
import com.melnodex.net.http.HttpManager;
import com.melnodex.net.http.SignedHttpSender;
import com.melnodex.utils.Logger;

public class SyncRequestTask extends AsyncTask<Object, Object, Object> {

    private static final String TAG = SyncRequestTask.class.getSimpleName();
    private SyncRequestCallback listener;
    private int commandId;

    /**
     * @param params[0] requestMap
     * @param params[1] commandId
     * @param params[2] SyncRequestCallback
     */
    @Override
    protected Object doInBackground(Object... params) {
        String responseString = null;
        HashMap<String, String> hashMap = (HashMap<String, String>) params[0];
        commandId = (Integer) params[1];
        listener = (SyncRequestCallback) params[2];
        try {
            if (commandId == 101) {
                if (AppState.getInstance().configResponse != null) {
                    responseString = SignedHttpSender.post(AppState.getInstance().configResponse.Sync_URL, hashMap);
                } else {
                    // Without a config response the result is an empty string, not null, so the
                    // callback gets onResult with "" rather than onError.
                    responseString = "";
                }
            } else {
                responseString = HttpManager.getInstance().requestApi(hashMap, false);
            }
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
            // A non-null reply, empty or not, reaches onResult; exceptions thrown by either
            // callback method are printed and swallowed.
            if (result != null) {
                this.listener.onResult(commandId, result);
            } else {
                SyncRequestTaskErrorHolder holder = new SyncRequestTaskErrorHolder(this);
                holder.code = -1;
                listener.onError();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
