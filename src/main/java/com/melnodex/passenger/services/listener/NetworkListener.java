package com.melnodex.passenger.services.listener;

import android.net.NetworkInfo;

/**
 * Told about the active network when the connectivity changes (null when there is none).
 */
public interface NetworkListener {
    void onNetworkChanged(NetworkInfo info);
}
