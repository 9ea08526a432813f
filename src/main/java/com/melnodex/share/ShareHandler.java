package com.melnodex.share;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.melnodex.passenger.R;

/**
 * Runs on the thread of the ShareActivity that created it and turns posting results into a toast
 * and a finished activity. Code 1 shows the success text and code 2 shows the failure text.
 */
@SuppressLint("HandlerLeak")
final class ShareHandler extends Handler {
    final ShareActivity activity;
    
    ShareHandler(ShareActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(final Message msg) {
        // Progress is hidden for any message. Codes other than 1 and 2 do only this and leave the
        // disabled controls as they are.
        activity.progressBar.setVisibility(View.GONE);
        switch (msg.what) {
        case 1:
            Toast.makeText(activity, activity.getResources().getString(R.string.hint_send_success), Toast.LENGTH_LONG)
                    .show();
            activity.finish();
            break;

        case 2:
            Toast.makeText(activity, activity.getResources().getString(R.string.hint_send_fail), Toast.LENGTH_LONG)
                    .show();
            activity.finish();
            break;
        }
    }
    
}
