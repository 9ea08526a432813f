package com.didi.sdk.whitelist;

/** Gives the names of the modules the app lets run. */
public interface WhitelistProvider {
    String[] getWhitelist();
}
