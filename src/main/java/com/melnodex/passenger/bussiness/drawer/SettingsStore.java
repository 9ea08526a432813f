/*
 * Key-value settings backed by a private SharedPreferences file and an in-memory map of string
 * forms. Each key comes from a TradeProvider: getTradeId names the entry and getTradeDesc gives
 * its default as text. Writers commit to disk and then update the map. Readers return the cached
 * string converted to the requested type; on a miss they read the preference with the default and
 * cache the result.
 */
package com.melnodex.passenger.bussiness.drawer;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melnodex.passenger.bussiness.drawer.entity.TradeProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SettingsStore {
	/**
	 * Holds every value as text whatever its stored type, with booleans as "1" or "0".
	 * ConcurrentHashMap lets threads read and write it without locking.
	 */
	private Map<String, String> cache_;
	private SharedPreferences prefs_;

	public SettingsStore(Context context, String prefersName) {
		cache_ = new ConcurrentHashMap<String, String>();
		prefs_ = context.getSharedPreferences(prefersName, Context.MODE_PRIVATE);	
	}

	public void putString(TradeProvider sideBarConfiger, String value) {
		// commit writes synchronously, so the value is on disk before the cache is updated.
		SharedPreferences.Editor editor = prefs_.edit();
		editor.putString(sideBarConfiger.getTradeId(), value);
		editor.commit();
		cache_.put(sideBarConfiger.getTradeId(), value);	
	}

	public void putLong(TradeProvider sideBarConfiger, long value) {
		SharedPreferences.Editor editor = prefs_.edit();
		editor.putLong(sideBarConfiger.getTradeId(), value);
		editor.commit();
		cache_.put(sideBarConfiger.getTradeId(), String.valueOf(value));
	}

	public void putInt(TradeProvider sideBarConfiger, int value) {
		SharedPreferences.Editor editor = prefs_.edit();
		editor.putInt(sideBarConfiger.getTradeId(), value);
		editor.commit();
		cache_.put(sideBarConfiger.getTradeId(), String.valueOf(value));	
	}

	public void putBoolean(TradeProvider sideBarConfiger, boolean value) {		
		SharedPreferences.Editor editor = prefs_.edit();
		editor.putBoolean(sideBarConfiger.getTradeId(), value);
		editor.commit();
		cache_.put(sideBarConfiger.getTradeId(), value ? "1" : "0");
	}

	public String getString(TradeProvider sideBarConfiger) {
		String val = "";
		if (cache_.containsKey(sideBarConfiger.getTradeId())) {
			val = cache_.get(sideBarConfiger.getTradeId());
		} else {
			try {
				// If the stored value has another type, SharedPreferences throws
				// ClassCastException and the result stays the empty string.
				val = prefs_.getString(sideBarConfiger.getTradeId(), sideBarConfiger.getTradeDesc());
			} catch (Exception e) {

			}
			// A null result (a null default with nothing stored) is not cached, so the next call
			// reads preferences again.
			if (val != null)
				cache_.put(sideBarConfiger.getTradeId(), val);
		}
		return val;
	}

	public int getInt(TradeProvider sideBarConfiger) {
		int val = 0;
		if (cache_.containsKey(sideBarConfiger.getTradeId())) {
			val = Integer.parseInt(cache_.get(sideBarConfiger.getTradeId()));
		} else {
			try {
				// Example: default "" becomes "0" and gives 0. Default "5" with nothing stored
				// gives and caches 5. A non-numeric default leaves 0.
				String defaultValue = sideBarConfiger.getTradeDesc();
				if (TextUtils.isEmpty(defaultValue))
					defaultValue = "0";
				val = Integer.parseInt(defaultValue);
			} catch (Exception e) {

			}
			try {
				val = prefs_.getInt(sideBarConfiger.getTradeId(), val);
			} catch (Exception e) {

			}
			cache_.put(sideBarConfiger.getTradeId(), String.valueOf(val));
		}
		return val;
	}

	public long getLong(TradeProvider sideBarConfiger) {
		long val = 0;
		if (cache_.containsKey(sideBarConfiger.getTradeId())) {
			val = Long.parseLong(cache_.get(sideBarConfiger.getTradeId()));
		} else {
			try {
				String defaultValue = sideBarConfiger.getTradeDesc();
				if (TextUtils.isEmpty(defaultValue))
					defaultValue = "0";
				val = Long.parseLong(defaultValue);
			} catch (Exception e) {

			}
			try {
				val = prefs_.getLong(sideBarConfiger.getTradeId(), val);
			} catch (Exception e) {

			}
			cache_.put(sideBarConfiger.getTradeId(), String.valueOf(val));
		}
		return val;
	}

	public boolean getBoolean(TradeProvider sideBarConfiger) {
		boolean val = false;
		if (cache_.containsKey(sideBarConfiger.getTradeId())) {
			val = "1".equalsIgnoreCase(cache_.get(sideBarConfiger.getTradeId()));
		} else {
			try {
				// The default is true only when getTradeDesc is exactly "1".
				val = prefs_.getBoolean(sideBarConfiger.getTradeId(), "1".equals(sideBarConfiger.getTradeDesc()));
			} catch (Exception e) {
			}
			cache_.put(sideBarConfiger.getTradeId(), val ? "1" : "0");
		}
		return val;
	}
}
