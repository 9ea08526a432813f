/*
 * Lazily created shared player that preloads the driver-arriving sound into a SoundPool of two
 * streams; soundIds maps each raw resource id to the sample id SoundPool returned for it.
 */
package com.melnodex.passenger.bussiness.common;

import android.media.AudioManager;
import android.media.SoundPool;

import com.melnodex.passenger.R;
import com.melnodex.passenger.base.App;

import java.util.HashMap;

public class ArrivalSoundPlayer {

    private static ArrivalSoundPlayer INSTANCE = null;

    private HashMap<Integer, Integer> soundIds = new HashMap<Integer, Integer>();
    private SoundPool pool;

    private ArrivalSoundPlayer() {
        pool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        soundIds.put(R.raw.car_driver_coming, pool.load(App.getInstance(), R.raw.car_driver_coming, 0));

    }

    public static ArrivalSoundPlayer getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ArrivalSoundPlayer();
        }
        return INSTANCE;
    }

    public void playDriverComing() {
        play(R.raw.car_driver_coming);
    }

    public void play(int resId) {
        // Plays at full left and right volume, priority 1, no loop and normal rate.
        pool.play(soundIds.get(resId), 1, 1, 1, 0, 1);
    }
}
