package com.melnodex.passenger.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * The name the order screens use for {@link FragmentNavigator}.
 */
public final class FragmentHelper {

    private FragmentHelper() {
    }

    public static void show(FragmentManager fm, Fragment fragment, String tag) {
        FragmentNavigator.showFragment(fm, fragment, tag);
    }

    public static void showFragment(FragmentManager fm, Fragment fragment, String tag) {
        FragmentNavigator.showFragment(fm, fragment, tag);
    }

    public static void showDialog(FragmentManager fm, Fragment fragment, String tag) {
        FragmentNavigator.showFragment(fm, fragment, tag);
    }
}
