/*
 * Holds one public integer trip tag, with no logic around it.
 */
package com.melnodex.passenger.model.account;

public class LocalStatus {
    public int tripTag;
}
