/*
 * Callback that receives a LoginContext when a login result is reported.
 */
package com.didi.one.login.listener;

public interface LoginListener {
    void onResult(LoginContext loginContext);
}
