package com.didi.one.login.helper;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.didi.one.login.util.KeyCache;

/**
 * Watches a password field: reports when it is emptied, when the text turns valid or invalid
 * (KeyCache's rule, 6 to 16 characters), and when it grows past the longest valid password.
 */
public class PasswordTextWatcher implements TextWatcher {

    public interface Callback {
        void onTextCleared();

        void onValidityChanged(boolean inputValid);

        void onTextInvalid();
    }

    private static final int MAX_LENGTH = 16;

    private Callback callback;
    private Boolean valid;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (callback == null) {
            return;
        }
        String text = s.toString();
        if (TextUtils.isEmpty(text)) {
            callback.onTextCleared();
        } else if (text.length() > MAX_LENGTH) {
            callback.onTextInvalid();
        }
        boolean nowValid = KeyCache.isValidPassword(text);
        if (valid == null || valid != nowValid) {
            valid = nowValid;
            callback.onValidityChanged(nowValid);
        }
    }
}
