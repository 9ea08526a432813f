package com.melnodex.passenger.bussiness.drawer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.one.login.LoginFacade;
import com.melnodex.passenger.bussiness.order.OrderTestSupport;
import com.melnodex.passenger.testing.Backend;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the side menu screen tests. */
final class DrawerTesting {
    private DrawerTesting() {
    }

    /** Starts the backend stand-in and signs in afresh with the phone against it. */
    static Backend signedIn(String phone) throws Exception {
        Backend backend = Backend.start(RuntimeEnvironment.getApplication());
        LoginFacade.release();
        OrderTestSupport.logIn(backend.server, phone);
        return backend;
    }

    /** The texts of the shown TextViews under root, in layout order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
