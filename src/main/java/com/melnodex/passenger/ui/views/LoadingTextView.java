/*
 * Animates a text with trailing dots. startLoading sets the base text and schedules a tick at once
 * and then every 700 ms; each tick posts a UI-thread update that appends nextDots, and stopLoading
 * cancels the timer. For the base text Matching, the view shows Matching., Matching..,
 * Matching..., then Matching. again.
 */
package com.melnodex.passenger.ui.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melnodex.passenger.R;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingTextView extends TextView {
    private Timer timer;
    boolean running;
    String text = getResources().getString(R.string.dialog_car_match);
    short frame = 1;
    /**
     * This cast runs when the view is built, so the context must be an Activity or construction
     * throws ClassCastException.
     */
    Activity activity = (Activity) getContext();

    private class LoadingTickTask extends TimerTask {

        @Override
        public void run() {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    LoadingTextView.this.setText(text + nextDots(LoadingTextView.this));
                }
            });

        }
    }

    // Returns ".", ".." or "..." for the current frame and advances the frame.
    static String nextDots(LoadingTextView view) {
        String dots = view.frame == 1 ? "." : view.frame == 2 ? ".." : "...";
        view.frame++;
        if (view.frame >= 4) {
            view.frame = 1;
        }
        return dots;
    }

    public final void stopLoading() {
        if (timer != null)
            timer.cancel();
        running = false;
    }

    public LoadingTextView(Context context) {
        super(context);
    }

    public LoadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void startLoading(String text) {
        this.text = text;
        setText(this.text);
        // A cancelled Timer cannot schedule again, so each start creates a new one. Cancelling the
        // old timer keeps two tick streams from interleaving.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new LoadingTickTask(), 0, 700);
        running = true;
    }
}
