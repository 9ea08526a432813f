package com.melnodex.passenger.core;

import com.melnodex.passenger.ui.base.BaseFragment;

/**
 * The host activity of the DHF fragments.
 */
public interface ActivityCallback {
    BaseFragment getCurrentFragment();
}
