/*
 * Serializable airport list carrying a version string, which defaults to "0", and the airports
 * themselves. Each airport holds a city id, coordinates and its name in simplified, traditional
 * and English forms. getDisplayName picks among those names using the language type from
 * PayDialogFragment.
 */
package com.melnodex.passenger.model.data;

import android.text.TextUtils;

import com.melnodex.passenger.ui.PayDialogFragment;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 机场列表数据类。
 */
public final class AirportList implements Serializable {
	private static final long serialVersionUID = 1L;

	public String version = "0";
	
	public ArrayList<AirportInfo> airports;
	
	
	/**
	 * 机场信息
	 */
	public static final class AirportInfo  implements Serializable {
		private static final long serialVersionUID = 1L;

		public int aid;
		
		public int cityId;
		
		public String name;
		public String tradName;
		public String enName;
		public String airportCode;
		
		/**
		 * 经度。
		 */
		public double lng;
		
		
		/**
		 * 纬度。
		 */
		public double lat;
		
		/**
		 * 按当前语言（1简体，2/3繁体，4英文）返回显示名，缺失时退回简体名。
		 */
		public final String getDisplayName() {
			// Example: with language type 3 and tradName empty, the result is name, and any type
			// outside 1 to 4 also gives name.
			switch (PayDialogFragment.getLanguageType()) {
			case 1:
				return name;
			case 2:
			case 3:
				return TextUtils.isEmpty(tradName) ? name : tradName;
			case 4:
				return TextUtils.isEmpty(enName) ? name : enName;
			default:
				return name;
			}
		}
	}
}
