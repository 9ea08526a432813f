package com.didi.one.login.net;

/**
 * Tells LoginUrlConfig which login environment the host runs in.
 */
public interface DevModeListener {

    enum LoginEnvironment {
        Release, Debug, Undefine, PreRelease
    }

    LoginEnvironment getLoginEnvironment();
}
