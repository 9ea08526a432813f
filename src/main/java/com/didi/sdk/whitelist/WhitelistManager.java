/*
 * Process-wide singleton holding one WhitelistProvider; setProvider replaces it, and the volatile
 * field makes the new provider visible to other threads.
 */
package com.didi.sdk.whitelist;

/** Holds the app's module whitelist provider. */
public class WhitelistManager {
    private static final WhitelistManager INSTANCE = new WhitelistManager();
    private volatile WhitelistProvider provider;

    public static WhitelistManager getInstance() {
        return INSTANCE;
    }

    public void setProvider(WhitelistProvider provider) {
        this.provider = provider;
    }
}
