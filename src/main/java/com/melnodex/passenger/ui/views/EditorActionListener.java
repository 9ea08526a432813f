/*
 * Handles the keyboard's action key by moving focus to the given next view and consuming the key.
 * With no next view it returns false, so the default action handling runs.
 */
package com.melnodex.passenger.ui.views;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The keyboard's action key moves on to the next field.
 */
final class EditorActionListener implements TextView.OnEditorActionListener {
    private final ViewCustomEditText view;
    private final View next;

    EditorActionListener(ViewCustomEditText view, View next) {
        this.view = view;
        this.next = next;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (next != null) {
            next.requestFocus();
            return true;
        }
        return false;
    }
}
