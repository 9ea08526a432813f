/*
 * Stand-in for the Tuna views library (com.tunasashimi.tuna): runs a named entrance animation on
 * a view. The stand-in shows the view at once and reports the end.
 */
package com.tunasashimi.tuna;

import android.view.View;

public final class TunaAnimator {

    private TunaAnimator() {
    }

    public static void animate(View view, Object animType, boolean reverse, bl listener) {
        if (view != null) {
            view.setVisibility(reverse ? View.INVISIBLE : View.VISIBLE);
        }
        if (listener != null) {
            listener.a();
        }
    }
}
