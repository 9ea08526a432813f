/*
 * Animates a view open or shut by stepping its layout height over 300 ms, with optional per-frame
 * and end callbacks. expand measures the target height, starts from zero and finishes at
 * WRAP_CONTENT; collapse shrinks from the last measured height and ends by making the view GONE.
 */
package com.melnodex.passenger.bussiness.common;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ViewAnimations {

    public static void expand(View v) {
        expand(v, null);
    }

    public static void expand(final View v, final AnimationCallback callback) {
        // Measuring at the parent's exact width with unlimited height gives the wrapped height the
        // content will need, which is the animation's target; without a View parent the width is
        // left unconstrained.
        final int widthSpec = v.getParent() instanceof View
                ? View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int finalHeight = v.getMeasuredHeight();

        // Zeroed before the view becomes visible so it does not show at full size for a frame;
        // this also undoes any height a previous collapse left behind.
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Example: finalHeight 200 gives 100 px at time 0.5; on the last frame
                // WRAP_CONTENT replaces the fixed number so later content changes still resize the
                // view.
                v.getLayoutParams().height = (interpolatedTime == 1)
                        ? LayoutParams.WRAP_CONTENT
                        : (int)(finalHeight * interpolatedTime);
                v.requestLayout();
                if (callback != null) {
                    if (interpolatedTime == 1) {
                        callback.onEnd();
                    } else {
                        callback.onProgress();
                    }
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(300);// change duration here (in milliseconds)
        v.startAnimation(a);
    }

    public static void collapse(View v) {
        collapse(v, null);
    }

    public static void collapse(final View v, final AnimationCallback callback) {
        final int initialHeight = v.getMeasuredHeight();
        Animation a = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1){
                    v.setVisibility(View.GONE);
                } else {
                    // Example: initialHeight 200 at time 0.25 gives 200 - 50 = 150 px; the last
                    // frame sets GONE instead of a zero height.
                    v.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    v.requestLayout();
                }
                if (callback != null) {
                    if (interpolatedTime == 1) {
                        callback.onEnd();
                    } else {
                        callback.onProgress();
                    }
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration(300);// change duration here (in milliseconds)
        v.startAnimation(a);
    }

    public interface AnimationCallback {
        void onProgress();
        void onEnd();
    }
}
