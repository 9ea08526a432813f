package com.quarevio.require;

/**
 * Animation numbers of the Tuna animations the user center uses.
 */
public final class k {
    public static final int b = 1;
    public static final int d = 3;
    public static final int e = 4;

    private k() {
    }
}
