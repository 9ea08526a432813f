package com.didi.one.login.helper;

/**
 * Keeps, for this process only, the identity proof a driver gave on the identity page (the ID-card
 * number). The code page sends it as the ticket of the identity check together with the SMS code.
 */
public class IdentityTicketCache {

    private static String ticket;

    public static void saveTicket(String value) {
        ticket = value;
    }

    public static String getTicket() {
        return ticket;
    }

    public static void clear() {
        ticket = null;
    }
}
