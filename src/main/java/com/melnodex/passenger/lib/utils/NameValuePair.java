package com.melnodex.passenger.lib.utils;

/**
 * A name with its value. BasicNameValuePair allows the value to be null.
 */
public interface NameValuePair {
    /**
     * Returns name of this NameValuePair.
     *
     * @return name
     */
    String getName();

    /**
     * Returns value of this NameValuePair.
     *
     * @return value
     */
    String getValue();

}
