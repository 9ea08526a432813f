package com.melnodex.passenger.globe;

public final class Globals {
    /** Trips per history page; a shorter page means there are no more. */
    public static final int PAGE_SIZE = 15;

    private Globals() {
    }
}
