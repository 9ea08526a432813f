/*
 * Stand-in for the IM SDK (com.didi.beatles.im), which is not published: receives IM payloads from the host's push channels.
 */
package com.didi.beatles.im.access.core;

public interface IMNotifyLister {

    /** data is the pushed text; channel tells where it came from (104 long link, 102 GeTui, 103 Xiaomi). */
    void onPushArrive(String data, int channel);
}
