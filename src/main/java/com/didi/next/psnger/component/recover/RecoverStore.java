/*
 * Singleton that asks the server for the user's running order and rebroadcasts a found order
 * locally. orderRecover stores the application context and action for fetchCallback, then calls
 * NextRequest.getRunningOrder only when a login token exists. Errno 0 goes to onSuccess, which
 * broadcasts oid, msg and type when the oid is non-empty; other codes are logged by onFail.
 */
package com.didi.next.psnger.component.recover;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.didi.next.psnger.net.rpc.NextRequest;
import com.didi.next.psnger.net.rpc.ResponseListener;
import com.didi.next.psnger.utils.LogUtil;
import com.didi.one.login.LoginFacade;
import com.didi.sdk.cache.CacheStore;
import com.didi.sdk.cache.ResultCallback;
import com.didi.sdk.logging.LogDispatcher;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.util.SingletonHolder;

/**
 * 订单恢复DataStore
 *
 */
public class RecoverStore extends CacheStore {
    public static final int ERROR_NETWORK_EXCEPT = -1000; //网络异常;

    private static Logger log = LogDispatcher.getLogger("RecoverStore");
    /**
     * mAction and mContext are shared with fetchCallback. Each orderRecover call overwrites them,
     * so a reply is broadcast with the action of the latest call.
     */
    private String mAction;
    private Context mContext;

    private ResultCallback<NextRecoverInfo> fetchCallback = new ResultCallback<NextRecoverInfo>() {
        @Override
        public void onSuccess(NextRecoverInfo sceneInfo) {
            if (TextUtils.isEmpty(sceneInfo.oid)) {
                LogUtil.d(" no oid ");
            } else {
                Intent intent = new Intent();
                intent.setAction(mAction);
                intent.putExtra("oid", sceneInfo.oid);
                intent.putExtra("msg", sceneInfo.msg);
                intent.putExtra("type", sceneInfo.type);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        }

        @Override
        public void onFail(int errorNo) {
            log.error("errorNo: %d", errorNo);
        }
    };

    public static RecoverStore getInstance() {
        return SingletonHolder.getInstance(RecoverStore.class);
    }

    private RecoverStore() {
        super("framework-RecoverStore");
    }

    public void orderRecover(Context context, String action) {
        // The application context is kept rather than the caller's, since this singleton stays
        // alive past any one screen.
        mContext = context.getApplicationContext();
        mAction = action;
        String token = LoginFacade.getToken();
        // the token itself is never written to the log
        log.info("token: %s\nKDToken: %s\nuid: %s", TextUtils.isEmpty(token) ? "" : "***", "", "");
        // Without a token no request is made and no broadcast follows, so listeners hear nothing.
        if (!TextUtils.isEmpty(token)) {
            NextRequest.getRunningOrder(context, new ResponseListener<NextRecoverInfo>() {
                @Override
                public void onFinish(NextRecoverInfo nextRecoverInfo) {
                    super.onFinish(nextRecoverInfo);
                    LogUtil.d(" nextRecoverInfo "+nextRecoverInfo.toString());
                    // Parsing turns a missing errno into -1, so only an explicit 0 counts as
                    // success.
                    if (nextRecoverInfo.errno == 0) {
                        fetchCallback.onSuccess(nextRecoverInfo);
                    } else {
                        fetchCallback.onFail(nextRecoverInfo.errno);
                    }
                }
            });
        }
    }
}
