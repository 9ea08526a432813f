/*
 * Stand-in for the Tuna views library (com.tunasashimi.tuna, obfuscated build): the canned view
 * animations, by number. The stand-in applies each animation's end state at once (a "hide"
 * animation hides the view) and then calls the end callback.
 */
package com.tunasashimi.tuna;

import android.content.Context;
import android.view.View;

public final class c_2 {
    public static final int a = 0;
    public static final int b = 1;
    public static final int c = 2;
    public static final int d = 3;
    public static final int e = 4;
    public static final int h = 7;
    public static final int s = 18;
    public static final int w = 22;
    public static final int x = 23;
    public static final int y = 24;
    public static final int z = 25;

    private c_2() {
    }

    public static void a(View view, int anim) {
        a(view, anim, false, null);
    }

    public static void a(View view, int anim, bl listener) {
        a(view, anim, false, listener);
    }

    public static void a(View view, int anim, boolean hideAtEnd, bl listener) {
        if (view != null && hideAtEnd) {
            view.setVisibility(View.INVISIBLE);
        }
        if (listener != null) {
            listener.a();
        }
    }

    public static void a(Context context, View view, int anim, bl listener) {
        a(view, anim, false, listener);
    }

    public static void a(View[] views, int anim, bl listener) {
        if (listener != null) {
            listener.a();
        }
    }
}
