/*
 * Reformats an editable phone field after each edit: it strips spaces, runs the country's
 * PhoneFormatter and replaces the whole text with the result. The formatter is rebuilt only when
 * the country actually changes. For countries the factory has no formatter for, it is null and the
 * text is left as typed.
 */
package com.didi.one.login.phoneformat;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.didi.one.login.globalization.ECountryCode;

public class PhoneFormatTextWatcher implements TextWatcher {
    private static final String TAG = "PhoneFormatTextWatcher";
    private ECountryCode countryCode;
    private PhoneFormatter formatter;

    public PhoneFormatTextWatcher() {
        countryCode = ECountryCode.CHINA;
        updateFormatter();
    }

    public PhoneFormatTextWatcher(@NonNull ECountryCode countryCode) {
        this.countryCode = countryCode;
        updateFormatter();
    }

    public void setCountryCode(@NonNull ECountryCode countryCode) {
        if (countryCode != this.countryCode) {
            this.countryCode = countryCode;
            updateFormatter();
        }
    }

    private void updateFormatter() {
        formatter = PhoneFormatterFactory.create(countryCode);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    private static int maxLength = 10;
    private static int maxChinaLength = 11;
    /**
     * Set around the replace call, because editing s inside afterTextChanged fires
     * afterTextChanged again; the flag makes that nested call do nothing.
     */
    boolean formatting = false;
    @Override
    public void afterTextChanged(Editable s) {
        if (!formatting && formatter != null) {
            String normalPhone = s.toString().replaceAll(" ", "");
            Log.d(TAG, "normal :" + normalPhone);
            // A number that fails validation formats to "", so the replace below empties the
            // field.
            String phoneWithBlank = formatter.format(normalPhone);
            Log.d(TAG, "formatted :" + phoneWithBlank);
            formatting = true;
            s.replace(0, s.length(), phoneWithBlank, 0, phoneWithBlank.length());
            formatting = false;
        }
    }
}
