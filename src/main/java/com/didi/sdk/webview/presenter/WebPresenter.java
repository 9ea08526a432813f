package com.didi.sdk.webview.presenter;

import android.content.Intent;
import android.os.Bundle;

/**
 * The web screen's lifecycle as a presenter sees it. A WebPresenter with a delegate hands each
 * call to it (the screen keeps one presenter and swaps implementations).
 */
public class WebPresenter {
    private WebPresenter delegate;

    public void setDelegate(WebPresenter delegate) {
        this.delegate = delegate;
    }

    public void onCreate() {
        if (delegate != null) delegate.onCreate();
    }

    public void onStart() {
        if (delegate != null) delegate.onStart();
    }

    public void onRestart() {
        if (delegate != null) delegate.onRestart();
    }

    public void onResume() {
        if (delegate != null) delegate.onResume();
    }

    public void onPause() {
        if (delegate != null) delegate.onPause();
    }

    public void onStop() {
        if (delegate != null) delegate.onStop();
    }

    public void onDestroy() {
        if (delegate != null) delegate.onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (delegate != null) delegate.onActivityResult(requestCode, resultCode, data);
    }

    public void onSaveInstanceState(Bundle outState) {
        if (delegate != null) delegate.onSaveInstanceState(outState);
    }

    public void release() {
        if (delegate != null) {
            delegate.release();
            delegate = null;
        }
    }
}
