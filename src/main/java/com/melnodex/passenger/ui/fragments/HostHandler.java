package com.melnodex.passenger.ui.fragments;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The Handler an order screen's host gives it. Messages sent to it reach the host's
 * {@link Handler.Callback}; {@link #onMessage(Message)} and the message handler's
 * {@link MessageHandler#handle(Message)} hand one over at once, in the caller's turn. A host with a
 * map (its callback is a {@link MapController}) is reached through {@link #getMapController()}.
 */
public class HostHandler extends Handler {

    /** Hands a message to the host at once. */
    public interface MessageHandler {
        void handle(Message msg);
    }

    /** The host's map. */
    public interface MapController {
        void moveTo(Location location);
    }

    private final Handler.Callback hostCallback;

    public HostHandler(Handler.Callback hostCallback) {
        super(Looper.getMainLooper(), hostCallback);
        this.hostCallback = hostCallback;
    }

    public MapController getMapController() {
        return hostCallback instanceof MapController ? (MapController) hostCallback : null;
    }

    /** Hands the message to the host at once. */
    public void onMessage(Message msg) {
        hostCallback.handleMessage(msg);
    }

    public MessageHandler getMessageHandler() {
        return new MessageHandler() {
            @Override
            public void handle(Message msg) {
                onMessage(msg);
            }
        };
    }
}
