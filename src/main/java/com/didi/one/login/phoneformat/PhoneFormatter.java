/*
 * Turns a phone number without spaces into its display form for one country.
 */
package com.didi.one.login.phoneformat;

public interface PhoneFormatter {
    String format(String phone);
}
