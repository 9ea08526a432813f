package com.melnodex.passenger.ui.views;

/**
 * Told the text of a {@link ViewCustomEditText} after each change.
 */
public interface EditTextChangeListener {
    void onTextChanged(String text);
}
