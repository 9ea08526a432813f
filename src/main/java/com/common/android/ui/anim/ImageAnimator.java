package com.common.android.ui.anim;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Shows or hides a view with a fade. The view takes the given visibility at once (so the screen's
 * state never waits on the animation); the fade plays over it.
 */
public final class ImageAnimator {

    private static final ImageAnimator INSTANCE = new ImageAnimator();

    public static ImageAnimator getInstance() {
        return INSTANCE;
    }

    /**
     * @param type       the animation kind (100 and up: fades; kept for the callers' codes)
     * @param visibility the visibility the view ends with
     * @param show       true fades in, false fades out
     */
    public void animate(View view, int type, int visibility, boolean show, Animation.AnimationListener listener) {
        if (view == null) {
            return;
        }
        AlphaAnimation fade = show ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
        fade.setDuration(300);
        if (listener != null) {
            fade.setAnimationListener(listener);
        }
        view.setVisibility(visibility);
        view.startAnimation(fade);
    }
}
