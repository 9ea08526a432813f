package com.melnodex.passenger.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * The VIP order screen's name for showing a dialog: {@link FragmentNavigator#showFragment}.
 */
public final class DialogShower {
	private DialogShower() {
	}

	public static void show(FragmentManager fm, Fragment dialog, String tag) {
		FragmentNavigator.showFragment(fm, dialog, tag);
	}
}
