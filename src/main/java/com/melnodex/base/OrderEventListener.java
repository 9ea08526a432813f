package com.melnodex.base;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.melnodex.global.AppState;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one location listener (MelnodexMapApp.registerListener): stores each fix in
 * AppState.bdLocation and hands it to the screens that take locations.
 */
public final class OrderEventListener implements BDLocationListener {
	private static final List<AbsBaseActivity> screens = new ArrayList<AbsBaseActivity>();

	static void attach(AbsBaseActivity screen) {
		// screens of an application instance that is gone no longer get fixes
		for (AbsBaseActivity old : new ArrayList<AbsBaseActivity>(screens)) {
			if (old.getApplication() != screen.getApplication()) {
				screens.remove(old);
			}
		}
		if (!screens.contains(screen)) {
			screens.add(screen);
		}
	}

	static void detach(AbsBaseActivity screen) {
		screens.remove(screen);
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			return;
		}
		AppState.getInstance().bdLocation = location;
		for (AbsBaseActivity screen : new ArrayList<AbsBaseActivity>(screens)) {
			screen.onLocationChanged(location);
		}
	}

	@Override
	public void onReceivePoi(BDLocation location) {
	}
}
