package com.didi.one.login.helper;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.AutoCompleteTextView;

import com.didi.one.login.globalization.ECountryCode;
import com.didi.one.login.util.LoginSessionHelper;

/**
 * Watches an account (phone number) field for the given country: reports when it is emptied, when
 * it becomes or stops being a whole number (11 digits starting with 1 in China, 10 digits in the
 * USA), and when it holds more digits than a number of that country can have.
 */
public class AccountTextWatcher implements TextWatcher {

    public interface Callback {
        void onTextCleared();

        void onValidityChanged(boolean inputValid);

        void onTextInvalid();
    }

    private final ECountryCode country;
    private Callback callback;
    private Boolean valid;

    public AccountTextWatcher(ECountryCode country, AutoCompleteTextView input) {
        this.country = country == null ? ECountryCode.CHINA : country;
    }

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
        String digits = LoginSessionHelper.normalizePhone(s.toString());
        int length = country == ECountryCode.CHINA ? 11 : 10;
        if (TextUtils.isEmpty(digits)) {
            callback.onTextCleared();
        } else if (digits.length() > length) {
            callback.onTextInvalid();
        }
        boolean nowValid = digits.length() == length
                && (country != ECountryCode.CHINA || digits.startsWith("1"));
        if (valid == null || valid != nowValid) {
            valid = nowValid;
            callback.onValidityChanged(nowValid);
        }
    }
}
