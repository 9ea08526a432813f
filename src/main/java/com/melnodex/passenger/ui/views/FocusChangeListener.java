package com.melnodex.passenger.ui.views;

import android.view.View;

/**
 * The clear button shows while the field has focus and text.
 */
final class FocusChangeListener implements View.OnFocusChangeListener {
    private final ViewCustomEditText view;

    FocusChangeListener(ViewCustomEditText view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        view.clearButton.setVisibility(hasFocus && view.editText.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
