/*
 * Keeps a single preference store on the "imconfig" file. When it is first built in a process, it
 * checks a stored config version and moves old red-point values to their current keys. Cached
 * reads and committed writes come from SettingsStore.
 */
package com.melnodex.passenger.bussiness.drawer;

import android.content.Context;

import com.melnodex.passenger.bussiness.drawer.entity.SideBarConfiger;

public class ImConfig extends SettingsStore {
	private static ImConfig instance = null;
	private final int version = 1; 

	private ImConfig(Context context) {
		super(context, "imconfig");
		upgradeConfig();
	}

	/**
	 * Synchronized, so concurrent first calls build only one instance. Only the first call's
	 * Context is used.
	 */
	public synchronized static ImConfig getInstance(Context context) {
		if (null == instance) {
			instance = new ImConfig(context);
		}
		return instance;
	}

	private void upgradeConfig() {
		// version < 1
		if (getInt(SideBarConfiger.CONFIG_VERSION) < 1) {
			// The version is written before migrating, so migration runs at most once, even when
			// it throws.
			putInt(SideBarConfiger.CONFIG_VERSION, 1);
			// invite 和 game 红点 修正
			migrateRedPoints();
		}
	}

	private void migrateRedPoints() {
		try {
			// invite 挪个位置
			if (!getBoolean(SideBarConfiger.OLD_invite_red_point)) {
				putString(SideBarConfiger.Red_invite_red_point, getString(SideBarConfiger.inviteItemVersion));
			}

			// game_id
			if (!getBoolean(SideBarConfiger.OLD_game_show_redpoint)) {
				putString(SideBarConfiger.GAME_game_id_local, getString(SideBarConfiger.GAME_game_id));
			}
		} catch (Exception e) {

		}
	}
}
