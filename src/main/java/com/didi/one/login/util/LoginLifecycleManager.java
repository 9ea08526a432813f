/*
 * A process-wide singleton holding the application context of whichever screen last attached. init
 * and attachContext do the same thing and release clears the context. playSound reads it, so
 * sounds play only between an attach and a release.
 */
package com.didi.one.login.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * The context the login screens share while one is open, and the click sound they play.
 */
public class LoginLifecycleManager {

    private static final LoginLifecycleManager INSTANCE = new LoginLifecycleManager();

    private Context context;

    public static LoginLifecycleManager getInstance() {
        return INSTANCE;
    }

    public void attachContext(Context context) {
        // Keeping the application context rather than the screen itself means no Activity is held
        // past its lifetime; passing null clears it like release.
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void init(Context context) {
        attachContext(context);
    }

    public Context getContext() {
        return context;
    }

    public void release() {
        context = null;
    }

    /** Plays a raw sound once; nothing while no screen is attached. */
    public void playSound(int rawId) {
        if (context == null) {
            return;
        }
        try {
            // MediaPlayer.create returns null when the resource cannot be prepared, and that case
            // plays nothing.
            MediaPlayer player = MediaPlayer.create(context, rawId);
            if (player != null) {
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Each player frees itself after one play, so no reference to it is kept
                        // here.
                        mp.release();
                    }
                });
                player.start();
            }
        } catch (RuntimeException e) {
            // A failure to play is only logged and the caller carries on.
            Log.d("LoginLifecycleManager", "playSound: " + e);
        }
    }
}
