/*
 * Checked failure a handler throws; JsBridge.handlePrompt reports it to the page as errno 2001
 * with its message.
 */
package com.didi.sdk.jsbridge_v5;

public class JsBridgeException extends Exception {

    public JsBridgeException() {
    }

    public JsBridgeException(String msg) {
        super(msg);
    }

    public JsBridgeException(String msg, Throwable t) {
        super(msg, t);
    }

    public JsBridgeException(Throwable t) {
        super(t);
    }

}
