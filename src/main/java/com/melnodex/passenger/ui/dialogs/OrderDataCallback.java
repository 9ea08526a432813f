package com.melnodex.passenger.ui.dialogs;

import android.os.Bundle;

import com.melnodex.passenger.net.RequestCallback;

/**
 * An order screen that sends rating requests and takes back the rating dialog's result.
 */
public interface OrderDataCallback extends RequestCallback {
    void restoreRatingState(Bundle data);
}
