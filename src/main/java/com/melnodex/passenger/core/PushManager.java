package com.melnodex.passenger.core;

/**
 * The connection the server pushes the passenger's order messages on. The DHF line of this build
 * opens none (its screens poll the order), so there is nothing to release.
 */
public class PushManager {

    public void release() {
    }
}
