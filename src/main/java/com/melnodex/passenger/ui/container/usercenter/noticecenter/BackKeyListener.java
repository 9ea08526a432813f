/*
 * Handles the back key for the activity page: it first steps back in the web view's history, and
 * only when there is none does it call the fragment's back handling.
 */
package com.melnodex.passenger.ui.container.usercenter.noticecenter;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back in the activity page goes back in the page first, then closes it.
 */
final class BackKeyListener implements DialogInterface.OnKeyListener {
    private final MessageActivityDetailDialogFragment fragment;

    BackKeyListener(MessageActivityDetailDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Other keys return false, and a back key-down returns true so it is consumed, which means
        // only the key-up acts and a press acts once.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
            return keyCode == KeyEvent.KEYCODE_BACK;
        }
        if (fragment.webView != null && fragment.webView.canGoBack()) {
            fragment.webView.goBack();
        } else {
            fragment.onBackPressed();
        }
        return true;
    }
}
