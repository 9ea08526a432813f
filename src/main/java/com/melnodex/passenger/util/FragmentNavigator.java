package com.melnodex.passenger.util;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Shows the DHF screens that sit above the main layout: a dialog fragment as a dialog, any other
 * fragment added full-screen over the activity's content. One tag holds one screen at a time.
 */
public final class FragmentNavigator {

    private FragmentNavigator() {
    }

    public static void show(FragmentManager fm, Fragment fragment, String tag) {
        showFragment(fm, fragment, tag);
    }

    public static void showFragment(FragmentManager fm, Fragment fragment, String tag) {
        if (fm == null || fragment == null) {
            return;
        }
        Fragment old = fm.findFragmentByTag(tag);
        if (old != null && old != fragment) {
            fm.beginTransaction().remove(old).commitNowAllowingStateLoss();
        }
        if (fragment.isAdded()) {
            return;
        }
        if (fragment instanceof DialogFragment) {
            fm.beginTransaction().add(fragment, tag).commitAllowingStateLoss();
        } else {
            fm.beginTransaction().add(android.R.id.content, fragment, tag).commitAllowingStateLoss();
        }
    }

    public static void dismissFragment(FragmentManager fm, String tag) {
        if (fm == null) {
            return;
        }
        Fragment f = fm.findFragmentByTag(tag);
        if (f instanceof DialogFragment) {
            ((DialogFragment) f).dismissAllowingStateLoss();
        } else if (f != null) {
            fm.beginTransaction().remove(f).commitAllowingStateLoss();
        }
    }
}
