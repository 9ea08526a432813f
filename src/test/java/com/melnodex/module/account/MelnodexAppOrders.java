package com.melnodex.module.account;

import android.os.Bundle;

import com.melnodex.OldV1Env;
import com.melnodex.global.AppState;
import com.melnodex.module.ui.container.MelnodexMainContainer;

import org.robolectric.Robolectric;

/** Places a taxi order through the waiting page of the main container, as a passenger does. */
public final class MelnodexAppOrders {
    /** The main container, its waiting page opened for a taxi from 人民广场 to the given place (the page places the order). */
    public static MelnodexMainContainer openWaitingPage(String to) {
        MelnodexMainContainer main = Robolectric.buildActivity(MelnodexMainContainer.class).setup().get();
        Bundle order = new Bundle();
        order.putInt("ordertype", 1);
        order.putString("longitude", "121.473701");
        order.putString("latitude", "31.230416");
        order.putString("startposition", "人民广场");
        order.putString("endposition", to);
        main.openPage(1002, order);
        return main;
    }

    static void place(OldV1Env env, String to) throws Exception {
        openWaitingPage(to);
        env.await(() -> AppState.getInstance().currentOrderId != null);
    }
}
