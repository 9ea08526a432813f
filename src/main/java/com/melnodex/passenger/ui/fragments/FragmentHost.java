package com.melnodex.passenger.ui.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The order screens an activity shows: the current one is the last added that is visible.
 */
public class FragmentHost {
    private final FragmentManager fragmentManager;

    public FragmentHost(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public BaseFragment getCurrentFragment() {
        List<Fragment> fragments = fragmentManager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof BaseFragment && f.isVisible()) {
                return (BaseFragment) f;
            }
        }
        return null;
    }
}
