package com.didi.sdk.whitelist;

/** Holds the app's module whitelist provider and answers whether a module is on it. */
public class WhitelistManager {
    private static final WhitelistManager INSTANCE = new WhitelistManager();
    private volatile WhitelistProvider provider;

    public static WhitelistManager getInstance() {
        return INSTANCE;
    }

    public void setProvider(WhitelistProvider provider) {
        this.provider = provider;
    }

    public String[] getWhitelist() {
        WhitelistProvider p = provider;
        String[] names = p == null ? null : p.getWhitelist();
        return names == null ? new String[0] : names;
    }

    public boolean isWhitelisted(String module) {
        if (module == null) {
            return false;
        }
        for (String name : getWhitelist()) {
            if (module.equals(name)) {
                return true;
            }
        }
        return false;
    }
}
