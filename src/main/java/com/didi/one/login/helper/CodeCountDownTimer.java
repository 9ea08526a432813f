package com.didi.one.login.helper;

import android.os.CountDownTimer;

import java.lang.ref.WeakReference;

/**
 * Countdown of a code page before a code may be requested again. It only hands each tick and the
 * end to its listener, held weakly so a pending tick does not keep a closed page alive.
 */
public class CodeCountDownTimer extends CountDownTimer {

    public interface CountDownListener {
        void onCountDownTick(long millis);

        void onCountDownFinish();
    }

    private final WeakReference<CountDownListener> listenerRef;

    public CodeCountDownTimer(long millisInFuture, long countDownInterval, CountDownListener listener) {
        super(millisInFuture, countDownInterval);
        listenerRef = new WeakReference<CountDownListener>(listener);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        CountDownListener listener = listenerRef.get();
        if (listener != null) {
            listener.onCountDownTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        CountDownListener listener = listenerRef.get();
        if (listener != null) {
            listener.onCountDownFinish();
        }
    }
}
