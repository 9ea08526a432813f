/*
 * UpdateManager.checkUpdate calls onStart on the caller's thread, then posts one of the other
 * three methods to the main thread.
 */
package com.didi.sdk.update;

import com.didi.sdk.push.http.BaseObject;

public interface UpdateCallback {

    void onStart();

    void onFailure(BaseObject resp);

    void onUpdate(UpdateResponse response);

    void onNoUpdate();
}
