/*
 * Fragment subclass with no members of its own, adding nothing.
 */
package com.didi.one.login.fragments;

import android.support.v4.app.Fragment;

public class PlaceholderFragment extends Fragment {
}
