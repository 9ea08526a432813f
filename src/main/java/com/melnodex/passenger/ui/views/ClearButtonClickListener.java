/*
 * Clicking the clear button sets the field's editText to an empty string; any text watcher on the
 * field sees this like a typed change.
 */
package com.melnodex.passenger.ui.views;

import android.view.View;

/**
 * The clear button empties the field.
 */
final class ClearButtonClickListener implements View.OnClickListener {
    private final ViewCustomEditText view;

    ClearButtonClickListener(ViewCustomEditText view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.editText.setText("");
    }
}
