/*
 * Finishes the ShareActivity it was built with whenever the view it is attached to is clicked.
 */
package com.melnodex.share;

import android.view.View;

/**
 * 关闭activity
 */
final class CloseClickListener implements View.OnClickListener {
    final ShareActivity activity;
    
    CloseClickListener(ShareActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        activity.finish();
    }
    
}
