package com.didi.sdk.jsbridge_v5;

import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * Asked to let the user pick a file for a page's file input; the callback gets the pick (or null).
 * Implementations override one of the two names callers use; the chrome client asks
 * {@link #openFileChooser(ValueCallback)}.
 */
public interface FileChooserListener {
    default void openFileChooser(ValueCallback<Uri> filePathCallback) {
        onFileChooser(filePathCallback);
    }

    default void onFileChooser(ValueCallback<Uri> filePathCallback) {
        filePathCallback.onReceiveValue(null);
    }
}
