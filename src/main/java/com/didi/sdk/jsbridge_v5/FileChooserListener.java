package com.didi.sdk.jsbridge_v5;

import android.net.Uri;
import android.webkit.ValueCallback;

/** Asked to let the user pick a file for a page's file input; the callback gets the pick (or null). */
public interface FileChooserListener {
    void openFileChooser(ValueCallback<Uri> filePathCallback);
}
