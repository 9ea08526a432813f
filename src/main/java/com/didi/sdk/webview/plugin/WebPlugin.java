package com.didi.sdk.webview.plugin;

import android.content.Intent;
import android.os.Bundle;

import com.didi.sdk.webview.plugin.model.PluginParam;

/** Code a page loads into its screen; it follows the screen's lifecycle. */
public interface WebPlugin {
    void onCreate(PluginParam param);

    void onStart();

    void onResume();

    void onPause();

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onStop();

    void onDestroy();

    void onRelease();
}
