/*
 * A TextWatcher for a ViewCustomEditText that acts only after a change. The clear button shows
 * while the field has focus and holds text, and the listener, if one is set, gets the new text as
 * a String.
 */
package com.melnodex.passenger.ui.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * After each change the clear button follows the text and the listener is told.
 */
final class EditTextWatcher implements TextWatcher {
    private final ViewCustomEditText view;

    EditTextWatcher(ViewCustomEditText view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Focus is required, so text set while the field is not focused leaves the button hidden.
        view.clearButton.setVisibility(view.editText.hasFocus() && s.length() > 0 ? View.VISIBLE : View.GONE);
        if (view.listener != null) {
            view.listener.onTextChanged(s.toString());
        }
    }
}
