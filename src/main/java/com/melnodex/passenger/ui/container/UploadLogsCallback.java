package com.melnodex.passenger.ui.container;

import com.melnodex.passenger.core.ApiResponse;
import com.melnodex.passenger.core.request.RequestCallback;
import com.melnodex.passenger.core.request.StatusEvent;

/**
 * Once the server took a batch of the request log, the batch is deleted and the next one sent.
 */
final class UploadLogsCallback implements RequestCallback {
    private final DHFMainActivity activity;

    UploadLogsCallback(DHFMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response.status.code == 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DHFMainActivity.onLogsUploaded(activity);
                }
            }).start();
        }
    }

    @Override
    public void onError(StatusEvent error) {
        // the rows stay for the next round
    }
}
