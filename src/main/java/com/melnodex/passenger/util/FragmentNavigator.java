package com.melnodex.passenger.util;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Shows the DHF screens that sit above the main layout: a dialog fragment as a dialog, any other
 * fragment added full-screen over the activity's content or, given a fragment's own (child)
 * manager, over that fragment's view. One tag holds one screen at a time.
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
            fm.beginTransaction().add(containerOf(fm), fragment, tag).commitAllowingStateLoss();
        }
    }

    /**
     * The view a full-screen screen goes into: a child manager looks views up in its host
     * fragment's view only, so there the screen covers that view (its root's id); an activity's
     * manager uses the window's content.
     */
    private static int containerOf(FragmentManager fm) {
        try {
            java.lang.reflect.Field parent = fm.getClass().getDeclaredField("mParent");
            parent.setAccessible(true);
            Fragment host = (Fragment) parent.get(fm);
            if (host != null && host.getView() != null && host.getView().getId() != android.view.View.NO_ID) {
                return host.getView().getId();
            }
        } catch (ReflectiveOperationException e) {
            // not the support library's manager: an activity's
        }
        return android.R.id.content;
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
