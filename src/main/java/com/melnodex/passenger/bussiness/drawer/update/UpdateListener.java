/*
 * Callbacks for one update check; UpdateDownloader calls onStart on the caller's thread and the
 * others on the main thread.
 */
package com.melnodex.passenger.bussiness.drawer.update;

import com.didi.sdk.push.http.BaseObject;

public interface UpdateListener {
    void onStart();

    void onError(BaseObject obj);

    void onNoUpdate();

    void onUpdateAvailable(UpdateResponse response);
}
