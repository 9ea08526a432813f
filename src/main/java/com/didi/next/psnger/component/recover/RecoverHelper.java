/*
 * Listens on a caller-chosen local broadcast action for an order to recover and hands its order id
 * to a listener. startListen registers the receiver, then asks RecoverStore to look up a running
 * order, which broadcasts that action on success; stopListen unregisters. Only the first matching
 * broadcast is acted on, and the listener is called on a background task thread.
 */
package com.didi.next.psnger.component.recover;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import com.didi.sdk.util.StringUtil;

public class RecoverHelper extends BroadcastReceiver {
    private Context mContext;
    /**
     * Set on the first matching broadcast and never reset, so later broadcasts to this instance
     * are ignored, even after stopListen and startListen again.
     */
    private boolean isSendBroadcast = false;
    private String mAction;

    private IRecoveryListener mListener;

    public RecoverHelper(Context context, @NonNull String action, IRecoveryListener listener) {
        mContext = context;
        mAction = action;

        setRecoveryListener(listener);
    }

    public void startListen() {
        // Registration comes first so the receiver is in place before the lookup can broadcast its
        // result.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(this, new IntentFilter(mAction));
        RecoverStore.getInstance().orderRecover(mContext, mAction);
    }

    public void stopListen() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        String action = intent.getAction();
        if (mAction.equalsIgnoreCase(action) && !isSendBroadcast) {
            isSendBroadcast = true;
            new ASync().execute(intent);
        }
    }


    private final class ASync extends AsyncTask<Intent, Void, Void> {

        @Override
        protected Void doInBackground(Intent... params) {
            Intent intent = params[0];
            requestHisOrder(intent);
            return null;
        }
    }

    private void requestHisOrder(Intent intent) {
        String oid = null;
        if (intent != null) {
            oid = intent.getStringExtra("oid");
            // A missing or empty oid produces no callback.
            if (!StringUtil.isEmpty(oid)) {
                if (mListener != null) {
                    mListener.recoveryByOid(oid);
                }
            }
        }
    }

    public void setRecoveryListener(IRecoveryListener listener) {
        mListener = listener;
    }

    public interface IRecoveryListener {
        void recoveryByOid(String oid);

    }
}
